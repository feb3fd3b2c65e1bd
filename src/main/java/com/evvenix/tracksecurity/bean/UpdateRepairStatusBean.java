/*
 * Carries an int id, a cancel reason and an int status, the same names as ReportUpdateBean but
 * with id and status as int rather than String.
 */
package com.evvenix.tracksecurity.bean;

public class UpdateRepairStatusBean {

    private int id;
    private String cancelReason;
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public int getStatus() {
        return status;
    }
}
