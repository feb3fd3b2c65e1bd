/*
 * Carries the same fields as EquipmentBean except division: eleven strings and two ints. Each
 * field has a plain setter and getter that store and return the value unchanged.
 */
package com.evvenix.tracksecurity.bean;

public class EquipmentListAllBean {
    /**
     * All eleven strings are null until set; warrantyPeriod and createTime are kept as text and
     * never parsed here.
     */
    private String line,equipmentNum,team,equipmentType,warrantyPeriod,createTime,station,model,callNum,pointNum,dealerName;

    /**
     * Both ints default to 0; dealer is a number, while dealerName is a separate string set on its
     * own, so the two can disagree.
     */
    private int id,dealer;

    /**
     * The setters can be called in any order, since none reads or changes another field.
     */
    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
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

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public void setWarrantyPeriod(String warrantyPeriod) {
        this.warrantyPeriod = warrantyPeriod;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public String getDealerName() {
        return dealerName;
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

    public String getEquipmentType() {
        return equipmentType;
    }


    /**
     * Returns the stored text as given, for example whatever string setWarrantyPeriod last
     * received, or null.
     */
    public String getWarrantyPeriod() {
        return warrantyPeriod;
    }

    public String getCreateTime() {
        return createTime;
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

    public int getId() {
        return id;
    }

    public String getCallNum() {
        return callNum;
    }

    public String getPointNum() {
        return pointNum;
    }
}
