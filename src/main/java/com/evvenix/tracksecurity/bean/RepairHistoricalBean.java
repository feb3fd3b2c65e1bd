/*
 * Holds a repair record with the same core fields as RepairDetailBean, plus service-side fields:
 * service user and user id, and service start, end, confirm and cancel values. Unlike
 * RepairDetailBean, it keeps both entity lists as plain Strings instead of typed lists. Each
 * getter and setter touches one field directly, and nothing here parses, validates or splits the
 * list Strings into entries. Every field is a String or an int, and the class implements
 * Serializable, so the whole record can be written with Java serialization.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

public class RepairHistoricalBean implements Serializable {
    private String repairReason;
    private String checkpointNum;
    private String line;
    private String equipmentNum;
    private String serviceCancelReason;
    /**
     * The service time and reason Strings stay null until set, so a caller cannot tell an unset
     * time from an explicit setServiceStartTime(null).
     */
    private String serviceStartTime;
    /**
     * A single String, not a collection. Whatever text is stored is returned unchanged by
     * getRepairPartsEntityList; the same holds for repairProcessEntityList at the end of the field
     * list.
     */
    private String repairPartsEntityList;
    private String station;
    private String warranty;
    private String model;
    private int id;
    private String cancelReason;
    private String othersReason;
    private String serviceEndTime;
    private String dealerName;
    /**
     * An int here, as in RepairInfoBean, while RepairDetailBean keeps repairUserId as a String.
     * Moving a value between them needs an explicit conversion such as Integer.parseInt, which
     * throws NumberFormatException on non-numeric text.
     */
    private int repairUserId;
    private String confirmTime;
    private String team;
    private String confirmUser;
    private String serviceUser;
    /**
     * An int, so it reads 0 until setServiceUserId runs, and that 0 cannot be told apart from an
     * explicit zero id.
     */
    private int serviceUserId;
    private String repairTime;
    private String repairUser;
    private String serviceConfirmTime;
    /**
     * Numeric dealer value kept beside the dealerName String. The two are set independently, and
     * nothing here ties one to the other.
     */
    private int dealer;
    private String repairImg;
    private String callNum;
    /**
     * Plain int status, 0 on a fresh instance; no mapping of its values is defined in this class.
     */
    private int status;
    private String repairProcessEntityList;

    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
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

    public void setServiceCancelReason(String serviceCancelReason) {
        this.serviceCancelReason = serviceCancelReason;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    /**
     * Replaces the stored text whole; there is no append, so callers must pass the complete text
     * each time.
     */
    public void setRepairPartsEntityList(String repairPartsEntityList) {
        this.repairPartsEntityList = repairPartsEntityList;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setOthersReason(String othersReason) {
        this.othersReason = othersReason;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setRepairUserId(int repairUserId) {
        this.repairUserId = repairUserId;
    }

    public void setRepairProcessEntityList(String repairProcessEntityList) {
        this.repairProcessEntityList = repairProcessEntityList;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setConfirmUser(String confirmUser) {
        this.confirmUser = confirmUser;
    }

    public void setServiceUser(String serviceUser) {
        this.serviceUser = serviceUser;
    }

    public void setServiceUserId(int serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public void setRepairUser(String repairUser) {
        this.repairUser = repairUser;
    }

    public void setServiceConfirmTime(String serviceConfirmTime) {
        this.serviceConfirmTime = serviceConfirmTime;
    }

    public void setDealer(int dealer) {
        this.dealer = dealer;
    }

    public void setRepairImg(String repairImg) {
        this.repairImg = repairImg;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRepairReason() {
        return repairReason;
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

    public String getServiceCancelReason() {
        return serviceCancelReason;
    }

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public String getRepairPartsEntityList() {
        return repairPartsEntityList;
    }

    public String getStation() {
        return station;
    }

    public String getWarranty() {
        return warranty;
    }

    public String getModel() {
        return model;
    }

    /**
     * Returns the int id, which is 0 until setId runs.
     */
    public int getId() {
        return id;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getOthersReason() {
        return othersReason;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public String getDealerName() {
        return dealerName;
    }

    public int getRepairUserId() {
        return repairUserId;
    }

    /**
     * Returns the text exactly as stored, or null if setRepairProcessEntityList was never called.
     */
    public String getRepairProcessEntityList() {
        return repairProcessEntityList;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getTeam() {
        return team;
    }

    public String getConfirmUser() {
        return confirmUser;
    }

    public String getServiceUser() {
        return serviceUser;
    }

    public int getServiceUserId() {
        return serviceUserId;
    }

    public String getRepairTime() {
        return repairTime;
    }

    public String getRepairUser() {
        return repairUser;
    }

    public String getServiceConfirmTime() {
        return serviceConfirmTime;
    }

    public int getDealer() {
        return dealer;
    }

    public String getRepairImg() {
        return repairImg;
    }

    public String getCallNum() {
        return callNum;
    }

    public int getStatus() {
        return status;
    }


}
