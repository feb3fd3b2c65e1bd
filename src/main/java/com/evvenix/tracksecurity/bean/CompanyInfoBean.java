/*
 * Four public strings and an is_select flag, which the constructor sets to false.
 */
package com.evvenix.tracksecurity.bean;

public class CompanyInfoBean {
    public String id;
    public String name;
    public String updatedate;
    public String updateuser;
    public boolean is_select ;

    public CompanyInfoBean() {
        is_select =false;
    }
}
