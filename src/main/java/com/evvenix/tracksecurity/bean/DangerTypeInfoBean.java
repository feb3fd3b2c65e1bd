/*
 * Four public strings and an is_select flag, which the constructor explicitly sets to false.
 */
package com.evvenix.tracksecurity.bean;

public class DangerTypeInfoBean {
    public String id;
    public String name;
    public String updatedate;
    public String updateuser;
    public boolean is_select;

    public DangerTypeInfoBean() {
        is_select = false;
    }
}
