/*
 * Holds the fields submitted for a new repair as Strings, each with a getter and a setter and no
 * validation. It carries a subset of ReportBean's names, all as text. Every field starts as null,
 * and setters may run in any order.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape, and adding, removing or retyping a field changes it.
 */
public class SubmitReportBean implements Serializable {

    private String repairReason;
    private String checkpointNum;
    /**
     * repairTime is free text; no date format is enforced.
     */
    private String repairTime;
    private String line;
    private String station;
    /**
     * dealer is a String here but an int in ReportBean and ReportListBean, so moving it between
     * them needs conversion, and a non-numeric value would fail to parse.
     */
    private String dealer;
    private String model;
    private String repairImg;
    private String equipmentNum;
    private String team;
    private String callNum;
    /**
     * othersReason is stored next to repairReason, and the two are set separately.
     */
    private String othersReason;

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public void setCheckpointNum(String checkpointNum) {
        this.checkpointNum = checkpointNum;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRepairImg(String repairImg) {
        this.repairImg = repairImg;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public void setOthersReason(String othersReason) {
        this.othersReason = othersReason;
    }

    public String getRepairReason() {
        return repairReason;
    }

    public String getCheckpointNum() {
        return checkpointNum;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public String getLine() {
        return line;
    }

    public String getStation() {
        return station;
    }

    public String getDealer() {
        return dealer;
    }

    public String getModel() {
        return model;
    }

    public String getRepairImg() {
        return repairImg;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public String getTeam() {
        return team;
    }

    public String getCallNum() {
        return callNum;
    }

    public String getOthersReason() {
        return othersReason;
    }
}
