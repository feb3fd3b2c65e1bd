package com.evvenix.tracksecurity.bean;

/**
 * One saved machine-check count of packagerate/list (the list of my counts).
 */
public class PassBagBean {
    public String uploaddate;//yyyy-MM-dd
    public String uploadtime;//小时
    public String point_num;
    public String checkcount;
}
