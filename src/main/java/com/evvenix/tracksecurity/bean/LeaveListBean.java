/*
 * Holds one leave request as listed, with the same fields as LeaveDetailBean except that
 * existNextApprover and currentApproverRole are strings instead of ints. Setters store values and
 * getters return them unchanged. Nothing is parsed, checked or defaulted beyond Java's null and 0.
 */
package com.evvenix.tracksecurity.bean;

public class LeaveListBean {
    private String procedureDay;
    /**
     * Times are kept as strings; no format is parsed, and the end is not checked against the
     * start.
     */
    private String procedureEndTime;
    /**
     * Null when unset; nothing checks the value's form.
     */
    private String sickImage;
    private String commitTime;
    private String procedureHour;
    private String procedureStartTime;
    /**
     * type and status are int codes that are 0 until set, with no allowed values defined here.
     */
    private int type;
    private int id;
    private String commitUser;
    private int commitUserId;
    private int status;
    private String rejectedReason;
    private String procedureReason;
    /**
     * A string here, so a numeric comparison needs parsing by the caller. Integer.parseInt would
     * throw on null or non-numeric text, for example an unset field.
     */
    private String existNextApprover;//是否有下级审批人
    /**
     * Also a string here, unlike commitUserRole below, which is an int. Comparing the two roles
     * needs a conversion first.
     */
    private String currentApproverRole;//当前审批人的角色
    private int commitUserRole;//申请人的角色


    public String getProcedureDay() {
        return procedureDay;
    }

    public void setProcedureDay(String procedureDay) {
        this.procedureDay = procedureDay;
    }

    public void setProcedureEndTime(String procedureEndTime) {
        this.procedureEndTime = procedureEndTime;
    }

    public void setExistNextApprover(String existNextApprover) {
        this.existNextApprover = existNextApprover;
    }

    public void setCurrentApproverRole(String currentApproverRole) {
        this.currentApproverRole = currentApproverRole;
    }

    public void setCommitUserRole(int commitUserRole) {
        this.commitUserRole = commitUserRole;
    }

    public void setProcedureReason(String procedureReason) {
        this.procedureReason = procedureReason;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSickImage(String sickImage) {
        this.sickImage = sickImage;
    }

    public void setCommitUser(String commitUser) {
        this.commitUser = commitUser;
    }

    public void setProcedureHour(String procedureHour) {
        this.procedureHour = procedureHour;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public void setProcedureStartTime(String procedureStartTime) {
        this.procedureStartTime = procedureStartTime;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCommitUserId(int commitUserId) {
        this.commitUserId = commitUserId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getProcedureEndTime() {
        return procedureEndTime;
    }

    /**
     * Returns the raw string, possibly null, with no conversion to the int form used in
     * LeaveDetailBean.
     */
    public String getExistNextApprover() {
        return existNextApprover;
    }

    /**
     * Returns the raw string; callers must not assume it holds digits.
     */
    public String getCurrentApproverRole() {
        return currentApproverRole;
    }

    public int getCommitUserRole() {
        return commitUserRole;
    }

    public String getProcedureReason() {
        return procedureReason;
    }

    public int getType() {
        return type;
    }

    public String getSickImage() {
        return sickImage;
    }

    public String getCommitUser() {
        return commitUser;
    }

    public String getProcedureHour() {
        return procedureHour;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getProcedureStartTime() {
        return procedureStartTime;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public int getId() {
        return id;
    }

    public int getCommitUserId() {
        return commitUserId;
    }

    public int getStatus() {
        return status;
    }
}
