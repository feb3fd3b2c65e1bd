/*
 * Public-field holder for one history entry; detailslist nests DangerDetailListBean items, and the
 * constructor starts is_select at false.
 */
package com.evvenix.tracksecurity.bean;

import java.util.List;

public class DangerHistoryListBean {
    public int id;
    public String usernum;
    public String username;
    public String jobNumber;
    public String rolename;
    public String orderno;
    /**
     * The constructor does not create this list, so it stays null until assigned and a caller must
     * check it before iterating.
     */
    public List<DangerDetailListBean> detailslist;
    public String happentime;
    public String operatingCompany;
    public String cooperateCompany;
    public String station;
    public String team;
    public String line;
    public String precinct;
    public String pointNum;
    public String createdate;
    public String createuser;
    public String img;
    public boolean is_select;

    public DangerHistoryListBean() {
        is_select =false;
    }
}
