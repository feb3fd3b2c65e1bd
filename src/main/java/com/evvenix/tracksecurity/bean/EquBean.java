/*
 * Serializable holder of one set of readings: five double Mp values, two int status codes, an
 * arrival time string, location strings and ids. Each field has a getter and setter that store and
 * return the value unchanged without validation.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; changing
 * the fields changes that id and breaks reading instances serialized before.
 */
public class EquBean implements Serializable {
    private String checkPoint;//签到点
    /**
     * The five Mp fields are doubles with no range check; each reads 0.0 until set, which a reader
     * cannot tell apart from a set value of 0.0.
     */
    private double entranceMp;//进站电量
    private double exportMp;//出站电量
    private double passengerMp;//乘客电量
    private double operatorMp;//运营电量
    private double deviceMp;//设备电量
    /**
     * Kept as a string, so no time parsing or format check happens in this class.
     */
    private String arriveTime;//门控时间
    /**
     * Both status fields default to 0 and their setters accept any int; nothing here checks which
     * codes are meaningful.
     */
    private int radioStatus;//电台状态
    private int videoStatus;//监控状态
    /**
     * id and userId read 0 until their setters run.
     */
    private int id;//标识
    private String team;
    private String division;
    private String line;
    private String station;
    private String callNum;
    private int userId;
    /**
     * An int rather than a boolean, so it defaults to 0 and setAbnormal accepts any value, not
     * just two states.
     */
    private int abnormal;//标记是否第一次上传数据

    public String getCheckPoint() {
        return checkPoint;
    }

    public void setCheckPoint(String checkPoint) {
        this.checkPoint = checkPoint;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public double getEntranceMp() {
        return entranceMp;
    }

    public void setEntranceMp(double entranceMp) {
        this.entranceMp = entranceMp;
    }

    public double getExportMp() {
        return exportMp;
    }

    public void setExportMp(double exportMp) {
        this.exportMp = exportMp;
    }

    public double getPassengerMp() {
        return passengerMp;
    }

    public void setPassengerMp(double passengerMp) {
        this.passengerMp = passengerMp;
    }

    public double getOperatorMp() {
        return operatorMp;
    }

    public void setOperatorMp(double operatorMp) {
        this.operatorMp = operatorMp;
    }

    public double getDeviceMp() {
        return deviceMp;
    }

    public void setDeviceMp(double deviceMp) {
        this.deviceMp = deviceMp;
    }

    public int getRadioStatus() {
        return radioStatus;
    }

    public void setRadioStatus(int radioStatus) {
        this.radioStatus = radioStatus;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(int abnormal) {
        this.abnormal = abnormal;
    }
}
