package com.evvenix.tracksecurity.bean;

/**
 * New password and its repeat, posted when a first login sets the password.
 */
public class ChangePswBean {
    public String pwd;
    public String surePwd;
}
