/*
 * Mutable holder for the details of one leave request: timing and length, reason, an optional sick
 * image, the submitter, a status, a rejection reason and approval-chain fields. Values are stored
 * and returned unchanged, with ints defaulting to 0 and strings to null. Unlike LeaveListBean,
 * existNextApprover and currentApproverRole are ints here, so code reading those getters cannot be
 * shared between the two beans.
 */
package com.evvenix.tracksecurity.bean;

public class LeaveDetailBean {
    /**
     * procedureDay and procedureHour are strings that are stored, not computed. No length is
     * derived here from procedureStartTime and procedureEndTime, so keeping them consistent is
     * left to whoever sets them.
     */
    private String procedureDay;
    private String procedureEndTime;
    /**
     * Null when no image was set; nothing here checks its form.
     */
    private String sickImage;
    private String commitTime;
    private String procedureHour;
    private String procedureStartTime;
    /**
     * Bare int code that is 0 until set; no values are defined here.
     */
    private int type;
    private int id;
    private String commitUser;
    /**
     * commitUserId, commitUser and commitUserRole are set separately, and none is derived from
     * another.
     */
    private int commitUserId;
    /**
     * Bare int code with no values or allowed transitions defined in this class.
     */
    private int status;
    /**
     * Not cleared or checked when status changes, because the two fields are set separately.
     */
    private String rejectedReason;
    private String procedureReason;
    /**
     * An int here that is 0 until set; this class fixes no meaning for 0 or any other value.
     */
    private int existNextApprover;//是否有下级审批人
    private int currentApproverRole;//当前审批人的角色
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

    public void setExistNextApprover(int existNextApprover) {
        this.existNextApprover = existNextApprover;
    }

    public void setCurrentApproverRole(int currentApproverRole) {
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
     * Returns the raw int, unlike LeaveListBean, whose getter of the same name returns a String.
     */
    public int getExistNextApprover() {
        return existNextApprover;
    }

    public int getCurrentApproverRole() {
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
