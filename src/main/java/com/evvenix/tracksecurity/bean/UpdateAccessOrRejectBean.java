/*
 * Holds a reject reason, an id and a status for one update. All three must be given to the
 * constructor, and setters can change them afterwards.
 */
package com.evvenix.tracksecurity.bean;

public class UpdateAccessOrRejectBean {

    private String rejectedReason;
    private int id;
    private int status;

    /**
     * The only constructor, so every instance starts with all three values; no no-argument
     * constructor exists.
     */
    public UpdateAccessOrRejectBean(String rejectedReason, int id, int status) {
        this.rejectedReason = rejectedReason;
        this.id = id;
        this.status = status;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
