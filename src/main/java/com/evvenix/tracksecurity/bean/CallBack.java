package com.evvenix.tracksecurity.bean;

/**
 * One feedback entry of app/feedback/list with the reply, if any. Read by CallBackActivity.
 */
public class CallBack {
    public String userName;
    public String contents;
    public String backcontents;//回复内容
    public String createTime;
    public String backdate;//回复时间
}
