/*
 * Holds one repair record as plain mutable fields, each read and written through a matching getter
 * and setter with no checks, defaults or conversion. Text fields start as null and int fields
 * start at 0 until set, so an unset id, dealer, status or press count reads the same as a real 0.
 * No call order is needed; any setter may run at any time and more than once, and the last value
 * wins.
 */
package com.evvenix.tracksecurity.bean;

public class ReportBean {

    private String repairReason;
    private String dealerName;
    private String checkpointNum;
    /**
     * Kept as a String here, while ReportListBean declares a field of the same name as int, so
     * copying between the two beans needs an explicit conversion.
     */
    private String repairUserId;
    private String line;
    /**
     * confirmTime, repairTime, begin and end are all raw strings, so no date format and no order
     * between them is checked here.
     */
    private String confirmTime;
    private String equipmentNum;
    private String team;
    private String confirmUser;
    private String repairTime;
    private String repairUser;
    private String station;
    /**
     * dealer is an int, while dealerName is a separate String; each has its own setter, so nothing
     * keeps the two matching.
     */
    private int dealer;
    private String model;
    private String repairImg;
    private String end;
    private int id;
    private String callNum;
    private String cancelReason;
    private String othersReason;
    private String begin;
    /**
     * Any int is accepted; this class defines no allowed status values.
     */
    private int status;
    /**
     * pressCount and pressLatestTime are only changed through their setters; nothing in this class
     * increments the count or stamps the time when the count changes.
     */
    private int pressCount;
    private String pressLatestTime;

    /**
     * Returns the stored count unchanged, which is 0 if setPressCount was never called.
     */
    public int getPressCount() {
        return pressCount;
    }

    public void setPressCount(int pressCount) {
        this.pressCount = pressCount;
    }

    public String getPressLatestTime() {
        return pressLatestTime;
    }

    public void setPressLatestTime(String pressLatestTime) {
        this.pressLatestTime = pressLatestTime;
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

    public void setRepairUserId(String repairUserId) {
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

    public void setOthersReason(String othersReason) {
        this.othersReason = othersReason;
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

    public String getRepairUserId() {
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

    public String getOthersReason() {
        return othersReason;
    }

    public String getBegin() {
        return begin;
    }

    public int getStatus() {
        return status;
    }
}
