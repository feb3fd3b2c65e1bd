/*
 * Plain holder of fourteen private fields, each with a setter and getter that store and return the
 * value unchanged, with no validation or defaults beyond null and 0.
 */
package com.evvenix.tracksecurity.bean;

public class EquipmentBean {
    private String line;//线路名称

    private String equipmentNum;//设备编号

    private String team;//班组

    private String equipmentType;//设备类型

    private String division;//分部

    /**
     * Stored as a string, so no date or duration parsing happens here.
     */
    private String warrantyPeriod;//保修期

    /**
     * Set only by the caller through setCreateTime; this class never fills it in itself.
     */
    private String createTime;//创建时间

    private String station;//站点

    /**
     * An int, while dealerName is a separate string; the two setters are independent, so nothing
     * keeps the dealer number and the name consistent.
     */
    private int dealer;//经销商ID

    private String model;//型号

    /**
     * Reads 0 until setId is called, the same as dealer.
     */
    private int id;

    private String callNum;//呼号

    /**
     * Null until setDealerName is called; it is not derived from dealer.
     */
    private String dealerName;
    private String pointNum;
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

    public void setDivision(String division) {
        this.division = division;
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

    public String getDivision() {
        return division;
    }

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
