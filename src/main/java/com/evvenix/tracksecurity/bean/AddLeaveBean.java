/*
 * Plain data holder with private fields and a setter and getter for each, which store and return
 * values unchanged and check nothing. The three time values, the reason and sickImage are kept as
 * strings, so no date parsing or format check happens here.
 */
package com.evvenix.tracksecurity.bean;

public class AddLeaveBean {
    private String procedureEndTime, commitTime, procedureStartTime,
            procedureReason, sickImage;

    /**
     * A double, so a fractional count such as 0.5 can be stored; it reads 0.0 until
     * setProcedureDay is called.
     */
    private double procedureDay;
    /**
     * Any int is accepted without a range check; it reads 0 until setType runs.
     */
    private int type;

    public void setProcedureEndTime(String procedureEndTime) {
        this.procedureEndTime = procedureEndTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public void setProcedureStartTime(String procedureStartTime) {
        this.procedureStartTime = procedureStartTime;
    }

    public void setProcedureDay(double procedureDay) {
        this.procedureDay = procedureDay;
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

    public String getProcedureEndTime() {
        return procedureEndTime;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public String getProcedureStartTime() {
        return procedureStartTime;
    }

    public double getProcedureDay() {
        return procedureDay;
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
}
