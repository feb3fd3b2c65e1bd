/*
 * Groups header data for one submission as public String fields, plus a list of child entries that
 * callers read and write directly.
 */
package com.evvenix.tracksecurity.bean;

import java.util.List;

public class SubmitDangerEntity {

    public String username;
    public String team;
    public String line;
    public String station;
    public String precinct;
    public String cooperateCompany;
    public String operatingCompany;
    public String happentime;
    public String jobNumber;
    public String rolename;
    public String orderno;
    public String img;
    public String pointNum;

    /**
     * A public reference that starts as null; the class never creates or copies the list.
     */
    public List<ChildSubmitEntity> detailslist;

}
