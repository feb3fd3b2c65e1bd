/*
 * Pairs a role name with a public selection flag that starts as false.
 */
package com.evvenix.tracksecurity.bean;

public class RoleInfoBean {
    public boolean is_select =false;
    public String roleName;
}
