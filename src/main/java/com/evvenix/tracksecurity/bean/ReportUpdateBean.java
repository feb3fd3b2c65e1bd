/*
 * Carries an id, a cancel reason and a status, all as Strings, unlike UpdateRepairStatusBean,
 * which holds the same three names with id and status as int.
 */
package com.evvenix.tracksecurity.bean;

public class ReportUpdateBean {

    private String id;
    private String cancelReason;
    private String status;

    public void setId(String id) {
        this.id = id;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getStatus() {
        return status;
    }
}
