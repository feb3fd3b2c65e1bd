package com.evvenix.tracksecurity.bean;

/**
 * Posted to app/login.
 */
public class LoginBean {
    public String phone;
    public String pwd;
}
