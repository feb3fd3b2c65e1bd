/*
 * Five public strings and an is_select flag, which the constructor explicitly sets to false.
 */
package com.evvenix.tracksecurity.bean;

public class DangerInfoBean {
    public String id;
    public String pid;
    public String unitname;
    public String unittype;
    public String name;
    public boolean is_select;

    public DangerInfoBean() {
        is_select = false;
    }
}
