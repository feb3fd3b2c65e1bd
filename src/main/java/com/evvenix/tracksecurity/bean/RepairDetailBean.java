/*
 * Carries one repair record as Strings and ints, plus two nested lists: one of parts entries and
 * one of process entries, each typed by an inner class declared here. Every accessor reads or
 * writes one field directly, with no validation or conversion. The class and both inner classes
 * implement Serializable, so the whole record, list contents included, can be written with Java
 * serialization.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairDetailBean implements Serializable {
    private String repairReason;
    private String checkpointNum;
    private String line;
    private String equipmentNum;
    private String station;
    private String warranty;
    private String model;
    private String end;
    private int id;
    private String cancelReason;
    private String othersReason;
    private String dealerName;
    /**
     * Kept as a String here, while RepairHistoricalBean and RepairInfoBean store repairUserId as
     * an int.
     */
    private String repairUserId;
    private String confirmTime;
    private String team;
    private String confirmUser;
    private String repairTime;
    private String repairUser;
    private int dealer;
    private String repairImg;
    private String callNum;
    private String begin;
    /**
     * int fields such as id, dealer and status read 0 on a fresh instance, while String fields
     * read null until their setters run.
     */
    private int status;
    /**
     * Declared as ArrayList rather than List, so setRepairPartsEntityList accepts only an
     * ArrayList, while the process list below accepts any List.
     */
    private ArrayList<RepairPartsEntityListEntity> repairPartsEntityList;
    private List<RepairProcessEntityListEntity> repairProcessEntityList;
    private String serviceStartTime;

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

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

    /**
     * Stores the caller's list itself, not a copy. Passing null leaves the field null, and
     * getRepairPartsEntityList then returns null.
     */
    public void setRepairPartsEntityList(ArrayList<RepairPartsEntityListEntity> repairPartsEntityList) {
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

    public void setEnd(String end) {
        this.end = end;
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

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setRepairUserId(String repairUserId) {
        this.repairUserId = repairUserId;
    }

    public void setRepairProcessEntityList(List<RepairProcessEntityListEntity> repairProcessEntityList) {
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

    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    public void setRepairUser(String repairUser) {
        this.repairUser = repairUser;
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

    public void setBegin(String begin) {
        this.begin = begin;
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

    /**
     * Returns the stored list reference, so adding or removing entries through it changes this
     * bean's contents.
     */
    public ArrayList<RepairPartsEntityListEntity> getRepairPartsEntityList() {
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

    public String getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getOthersReason() {
        return othersReason;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getRepairUserId() {
        return repairUserId;
    }

    public List<RepairProcessEntityListEntity> getRepairProcessEntityList() {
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

    public String getRepairTime() {
        return repairTime;
    }

    public String getRepairUser() {
        return repairUser;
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

    public String getBegin() {
        return begin;
    }

    /**
     * Returns the raw int with no mapping, so an unset status and an explicit setStatus(0) both
     * yield 0.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Non-static inner class: each instance keeps a hidden reference to the RepairDetailBean that
     * created it. Outside code must build one as outerInstance.new RepairPartsEntityListEntity(),
     * and serializing a part also writes its enclosing bean.
     */
    public class RepairPartsEntityListEntity implements Serializable{
        /**
         * All fields are ints or Strings with Java defaults, 0 and null, until set. The id here is
         * an int, unlike the String id in RepairInfoBean's parts entry.
         */
        private int partsNumber;
        private int repairId;
        private int id;
        private String partsSpec;
        private String partsName;

        public void setPartsNumber(int partsNumber) {
            this.partsNumber = partsNumber;
        }

        public void setRepairId(int repairId) {
            this.repairId = repairId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPartsSpec(String partsSpec) {
            this.partsSpec = partsSpec;
        }

        public void setPartsName(String partsName) {
            this.partsName = partsName;
        }

        public int getPartsNumber() {
            return partsNumber;
        }

        public int getRepairId() {
            return repairId;
        }

        public int getId() {
            return id;
        }

        public String getPartsSpec() {
            return partsSpec;
        }

        public String getPartsName() {
            return partsName;
        }
    }

    /**
     * Also a non-static inner class, with the same enclosing-instance rule as the parts entry. Its
     * repairId is a separate int with no link to the enclosing bean's id, so the two are not kept
     * in step by this code.
     */
    public class RepairProcessEntityListEntity implements Serializable{
        private String result;
        private int repairId;
        private String step;
        /**
         * id is an int here, while the matching process entry in RepairInfoBean keeps id as a
         * String.
         */
        private int id;

        public void setResult(String result) {
            this.result = result;
        }

        public void setRepairId(int repairId) {
            this.repairId = repairId;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResult() {
            return result;
        }

        public int getRepairId() {
            return repairId;
        }

        public String getStep() {
            return step;
        }

        public int getId() {
            return id;
        }
    }
}
