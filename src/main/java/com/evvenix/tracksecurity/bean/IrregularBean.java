package com.evvenix.tracksecurity.bean;

/**
 * One dangerous goods kind in the secret check's multiple choice; isCheck is its tick.
 */
public class IrregularBean {
    private int id;
    private String title;
    private boolean isCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
