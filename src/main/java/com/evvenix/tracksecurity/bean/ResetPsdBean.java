package com.evvenix.tracksecurity.bean;

/**
 * Posted to change the password: the old one, the new one and its repeat.
 */
public class ResetPsdBean {
    private String oldPwd;
    private String pwd;
    private String surePwd;

    public String getOldPwd() {
        return oldPwd;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSurePwd() {
        return surePwd;
    }

    public void setSurePwd(String surePwd) {
        this.surePwd = surePwd;
    }
}
