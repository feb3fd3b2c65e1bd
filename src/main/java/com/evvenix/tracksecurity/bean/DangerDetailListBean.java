/*
 * Eight public string fields with no accessors or defaults, so each is null until assigned.
 */
package com.evvenix.tracksecurity.bean;

public class DangerDetailListBean {
    public String id;
    public String pid;
    public String dangerous;
    public String subdangerous;
    public String num;
    public String name;
    public String unitname;
    public String unittype;
}
