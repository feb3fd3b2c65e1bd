/*
 * Plain data holder of twenty string fields and three ints, dealer, id and status. Each has a
 * setter and getter that store and return the value unchanged, with no cross-field checks.
 */
package com.evvenix.tracksecurity.bean;

public class EquipmentRepairListBean {
    /**
     * All times, including confirmTime, repairTime, begin and end, are strings, so nothing here
     * checks that begin precedes end or that a confirmation follows the repair.
     */
    private String line,confirmTime,equipmentNum,team,
    confirmUser,repairTime,repairUser,station,warranty,model,repairImg,end,callNum,cancelReason,othersReason,begin,dealerName,checkpointNum,repairUserId,repairReason;

    /**
     * All three ints read 0 until set, so an unset status cannot be told apart from a status
     * explicitly set to 0.
     */
    private int dealer,id,status;

    /**
     * repairReason, cancelReason and othersReason are separate fields; setting one does not clear
     * or change the others.
     */
    public void setRepairReason(String repairReason) {
        this.repairReason = repairReason;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setCheckpointNum(String checkpointNum) {
        this.checkpointNum = checkpointNum;
    }

    /**
     * A string, while id and dealer are ints, so a caller comparing it with a numeric id has to
     * convert it first.
     */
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

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Kept as a single string; no splitting into several images happens here.
     */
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

    /**
     * begin and end are set independently, so a caller can store an end earlier than begin without
     * any error.
     */
    public void setBegin(String begin) {
        this.begin = begin;
    }

    /**
     * Writes status directly and accepts any int; no other field, such as confirmTime or
     * cancelReason, changes with it, and no order between status values is enforced.
     */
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

    public String getWarranty() {
        return warranty;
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

    /**
     * Returns the raw int last set, or 0 if setStatus was never called.
     */
    public int getStatus() {
        return status;
    }
}
