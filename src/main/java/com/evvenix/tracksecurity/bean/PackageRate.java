package com.evvenix.tracksecurity.bean;

/**
 * The machine-check count form: posted to packagerate/save and kept as fastjson text in SPUtil
 * until it is sent. status is "1" saved, "2" submitted.
 */
public class PackageRate {
    public String name;
    public String job_number;
    public String point_num;
    public String team;
    public String line;
    public String station;
    public String precinct;//工区
    public String operatingCompany;
    public int checkcount;
    public String img;
    public String uploaddate;//yyyy-MM-dd
    public String uploadtime;//小时
    public String status;
}
