/*
 * Six public strings and an int position, which reads 0 until it is assigned.
 */
package com.evvenix.tracksecurity.bean;

public class ChildSubmitEntity {

    public String dangerous;
    public  String subdangerous;

    public  String unitname;
    public String unittype;
    public  String num;
    public String  selectPid;
    public int position;
}
