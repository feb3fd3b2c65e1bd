package com.evvenix.tracksecurity.bean;

/**
 * One fault reason or maintenance item in a tick list.
 */
public class RepairReasonBean {
    private String content;
    private boolean checked;

    public RepairReasonBean(String content, boolean checked) {
        this.content = content;
        this.checked = checked;
    }

    public String getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
