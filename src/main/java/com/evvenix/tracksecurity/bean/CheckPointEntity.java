/*
 * Eight public string fields, read and written directly with no accessors; each is null until
 * assigned.
 */
package com.evvenix.tracksecurity.bean;

/**
 * 签到点实体类
 */
public class CheckPointEntity {
    public String id;
    public String num;
    public String precinct;//工区
    public String station;
    public String line;
    public String team;
    public String callNum;
    public String operatingCompany;
}
