/*
 * Serializable data holder of fourteen string fields, each with a setter and getter. Setters store
 * the value exactly as passed and getters return it, so a null set is a null read.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding, removing or renaming a field changes that id, and instances serialized
 * earlier no longer deserialize.
 */
public class AddMaintenanceBean implements Serializable{
    /**
     * Every value is a plain string, including maintainStartTime, warranty and dealer, and nothing
     * here parses a time or a number, so any format checking is up to the caller. All fields are
     * null until their setters run.
     */
    private String img,checkpointNum,line,equipmentNum,team,
    type,content,maintainStartTime,advise,station,dealer,warranty,model,callNum;

    public void setImg(String img) {
        this.img = img;
    }

    public void setCheckpointNum(String checkpointNum) {
        this.checkpointNum = checkpointNum;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stored as given; a value such as an empty string or a malformed time is accepted the same as
     * a valid one.
     */
    public void setMaintainStartTime(String maintainStartTime) {
        this.maintainStartTime = maintainStartTime;
    }

    public void setAdvise(String advise) {
        this.advise = advise;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public String getImg() {
        return img;
    }

    public String getCheckpointNum() {
        return checkpointNum;
    }

    public String getLine() {
        return line;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public String getTeam() {
        return team;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getMaintainStartTime() {
        return maintainStartTime;
    }

    public String getAdvise() {
        return advise;
    }

    public String getStation() {
        return station;
    }

    public String getDealer() {
        return dealer;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getModel() {
        return model;
    }

    public String getCallNum() {
        return callNum;
    }
}
