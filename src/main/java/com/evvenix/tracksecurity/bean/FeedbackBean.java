package com.evvenix.tracksecurity.bean;

/**
 * Posted to feedback/save: the text and its kind (btype, for example 情况反馈).
 */
public class FeedbackBean {
    private String contents;
    private String btype;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }
}
