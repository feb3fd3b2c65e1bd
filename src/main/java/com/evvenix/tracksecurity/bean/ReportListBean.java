/*
 * Holds one repair record for list display as plain mutable fields, with a getter and setter for
 * each and no validation. Most fields match ReportBean by name. The differences are that it adds
 * division and warranty, stores repairUserId as int rather than String, and has no othersReason or
 * press fields. Strings default to null and ints to 0 until set. Setters may be called in any
 * order, and the last value wins.
 */
package com.evvenix.tracksecurity.bean;

public class ReportListBean {

    private String repairReason;
    private String dealerName;
    private String checkpointNum;
    /**
     * This is an int here but a String in ReportBean; an unset value reads as 0.
     */
    private int repairUserId;
    private String line;
    private String confirmTime;
    private String equipmentNum;
    private String team;
    private String confirmUser;
    /**
     * division and warranty have no counterpart in ReportBean, so they are lost if data is copied
     * into that class field by field.
     */
    private String division;
    private String repairTime;
    private String repairUser;
    private String station;
    /**
     * dealer is an int, separate from the dealerName text; the two are set independently and are
     * not checked against each other.
     */
    private int dealer;
    private String model;
    private String repairImg;
    private String end;
    private int id;
    private String callNum;
    private String cancelReason;
    /**
     * begin and end are stored as plain strings, so their format and their order are not checked.
     */
    private String begin;
    private int status;
    /**
     * A plain String with no parsing; null until setWarranty is called.
     */
    private String warranty;

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setCheckpointNum(String checkpointNum) {
        this.checkpointNum = checkpointNum;
    }

    public void setRepairUserId(int repairUserId) {
        this.repairUserId = repairUserId;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setConfirmUser(String confirmUser) {
        this.confirmUser = confirmUser;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public void setRepairUser(String repairUser) {
        this.repairUser = repairUser;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setDealer(int dealer) {
        this.dealer = dealer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRepairImg(String repairImg) {
        this.repairImg = repairImg;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRepairReason() {
        return repairReason;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getCheckpointNum() {
        return checkpointNum;
    }

    public int getRepairUserId() {
        return repairUserId;
    }

    public String getLine() {
        return line;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public String getTeam() {
        return team;
    }

    public String getConfirmUser() {
        return confirmUser;
    }

    public String getDivision() {
        return division;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public String getRepairUser() {
        return repairUser;
    }

    public String getStation() {
        return station;
    }

    public int getDealer() {
        return dealer;
    }

    public String getModel() {
        return model;
    }

    public String getRepairImg() {
        return repairImg;
    }

    public String getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public String getCallNum() {
        return callNum;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getBegin() {
        return begin;
    }

    public int getStatus() {
        return status;
    }
}
