/*
 * Holds one set of submitted fields as Strings: place fields (checkPoint, team, division, station,
 * line, callNum), an arriveTime, five fields ending in Mp, and radio and video status. Each field
 * has a getter and a setter with no checks. All fields start as null, and setters may be called in
 * any order.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM computes one from the fields, and
 * changing the field list alters it.
 */
public class SubmitSbBean implements Serializable {
    private String checkPoint;
    private String team;
    private String division;
    private String station;
    private String line;
    private String callNum;
    /**
     * arriveTime is free text; no time format is parsed or checked.
     */
    private String arriveTime;
    /**
     * entranceMp, exportMp, passengerMp, operatorMp and deviceMp are all plain Strings, so no
     * allowed values are enforced here.
     */
    private String entranceMp;
    private String exportMp;
    private String passengerMp;
    private String operatorMp;
    private String deviceMp;
    /**
     * radioStatus and videoStatus are Strings, not booleans or ints, so any text is accepted.
     */
    private String radioStatus;
    private String videoStatus;

    public String getCheckPoint() {
        return checkPoint;
    }

    public void setCheckPoint(String checkPoint) {
        this.checkPoint = checkPoint;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getStation() {
        return station;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public String getCallNum() {
        return callNum;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getEntranceMp() {
        return entranceMp;
    }

    public void setEntranceMp(String entranceMp) {
        this.entranceMp = entranceMp;
    }

    public String getExportMp() {
        return exportMp;
    }

    public void setExportMp(String exportMp) {
        this.exportMp = exportMp;
    }

    public String getPassengerMp() {
        return passengerMp;
    }

    public void setPassengerMp(String passengerMp) {
        this.passengerMp = passengerMp;
    }

    public String getOperatorMp() {
        return operatorMp;
    }

    public void setOperatorMp(String operatorMp) {
        this.operatorMp = operatorMp;
    }

    public String getDeviceMp() {
        return deviceMp;
    }

    public void setDeviceMp(String deviceMp) {
        this.deviceMp = deviceMp;
    }

    public String getRadioStatus() {
        return radioStatus;
    }

    public void setRadioStatus(String radioStatus) {
        this.radioStatus = radioStatus;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }
}
