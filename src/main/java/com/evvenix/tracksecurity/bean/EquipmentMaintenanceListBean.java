/*
 * Carries one maintenance record as plain fields with getters and setters and no logic of its own.
 * Because it is Serializable, it and its subclasses can travel whole inside an Intent or Bundle,
 * so each field has to stay serializable. The details bean adds fields on top of these, and the
 * history bean adds none.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

/**
 * One maintenance record as maintain/list gives it. type 0 季保, 1 年保; status 0 未审核, 1 已审核.
 * The detail and per-equipment history beans are the same record with more fields.
 */
public class EquipmentMaintenanceListBean implements Serializable {
    private int id;
    private String maintainStartTime;
    /**
     * Primitive ints default to 0, so a record whose answer lacks type reads as 季保 and one lacking
     * status reads as 未审核; a missing value cannot be told apart from a real 0.
     */
    private int type;
    private int status;
    private String model;
    /**
     * The checkpoint number and the equipment number are kept apart, and both are strings, so
     * leading zeros or letters stay exactly as given.
     */
    private String checkpointNum;
    private String equipmentNum;
    private String line;
    private String station;
    private String team;
    private String dealerName;
    private String warranty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaintainStartTime() {
        return maintainStartTime;
    }

    public void setMaintainStartTime(String maintainStartTime) {
        this.maintainStartTime = maintainStartTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCheckpointNum() {
        return checkpointNum;
    }

    public void setCheckpointNum(String checkpointNum) {
        this.checkpointNum = checkpointNum;
    }

    public String getEquipmentNum() {
        return equipmentNum;
    }

    public void setEquipmentNum(String equipmentNum) {
        this.equipmentNum = equipmentNum;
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

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }
}
