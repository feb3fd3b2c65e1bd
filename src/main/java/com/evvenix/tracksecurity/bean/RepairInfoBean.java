/*
 * Holds a repair record with the same field set as RepairHistoricalBean, but the parts and process
 * data here are typed lists of entries declared as inner classes in this file, not Strings. Each
 * getter and setter reads or writes one field directly, with no checks, copying or conversion.
 * Unlike RepairDetailBean and RepairHistoricalBean, neither this class nor its inner classes
 * implement Serializable, so passing an instance to ObjectOutputStream.writeObject throws
 * NotSerializableException.
 */
package com.evvenix.tracksecurity.bean;

import java.util.List;

public class RepairInfoBean {
    private String repairReason;
    private String checkpointNum;
    private String line;
    private String equipmentNum;
    private String serviceCancelReason;
    private String serviceStartTime;
    private String station;
    private String warranty;
    private String model;
    private int id;
    private String cancelReason;
    private String othersReason;
    private String serviceEndTime;
    private String dealerName;
    /**
     * An int, matching RepairHistoricalBean but not RepairDetailBean, which keeps repairUserId as
     * a String.
     */
    private int repairUserId;
    private String confirmTime;
    private String team;
    private String confirmUser;
    private String serviceUser;
    private int serviceUserId;
    private String repairTime;
    private String repairUser;
    private String serviceConfirmTime;
    private int dealer;
    private String repairImg;
    private String callNum;
    /**
     * int fields such as id, dealer, serviceUserId and status read 0 until set; String fields read
     * null.
     */
    private int status;
    /**
     * Declared as List, so any List implementation can be set, unlike RepairDetailBean, whose
     * parts list must be an ArrayList.
     */
    private List<RepairPartsEntityListEntity> repairPartsEntityList;
    /**
     * Both lists are null until set, so callers that iterate them must handle null as well as an
     * empty list.
     */
    private List<RepairProcessEntityListEntity> repairProcessEntityList;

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
     * Keeps the caller's list reference, so later changes to that list appear through
     * getRepairPartsEntityList, and a null argument clears the field.
     */
    public void setRepairPartsEntityList(List<RepairPartsEntityListEntity> repairPartsEntityList) {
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

    /**
     * Same reference rule as the parts setter: no copy is made, and null is stored as given.
     */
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

    public List<RepairPartsEntityListEntity> getRepairPartsEntityList() {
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
     * Returns the stored list itself, so modifying it changes this bean.
     */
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

    /**
     * Returns the raw int, so an unset status and setStatus(0) both yield 0.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Non-static inner class: each instance holds a reference to the RepairInfoBean that created
     * it, so outside code builds one with outerInstance.new RepairPartsEntityListEntity(). It is a
     * separate type from the same-named class in RepairDetailBean, so a list of one cannot be
     * assigned to a field typed with the other.
     */
    public class RepairPartsEntityListEntity {
        /**
         * partsNumber is an int and reads 0 until setPartsNumber runs, so an entry with no count
         * set looks the same as one set to 0.
         */
        private int partsNumber;
        private int repairId;
        /**
         * id is a String here, while repairId beside it is an int; RepairDetailBean's parts entry
         * keeps id as an int.
         */
        private String id;
        private String partsSpec;
        private String partsName;

        public void setPartsNumber(int partsNumber) {
            this.partsNumber = partsNumber;
        }

        public void setRepairId(int repairId) {
            this.repairId = repairId;
        }

        public void setId(String id) {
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

        public String getId() {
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
     * Also a non-static inner class, bound to an enclosing RepairInfoBean instance and distinct
     * from RepairDetailBean's process entry type of the same simple name.
     */
    public class RepairProcessEntityListEntity {
        private String result;
        private int repairId;
        private String step;
        /**
         * String id, as in the parts entry above. step and result are also Strings, and no format
         * is enforced on them here.
         */
        private String id;

        public void setResult(String result) {
            this.result = result;
        }

        public void setRepairId(int repairId) {
            this.repairId = repairId;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getResult() {
            return result;
        }

        /**
         * repairId is stored independently of the enclosing bean's id, and nothing here checks
         * that the two match.
         */
        public int getRepairId() {
            return repairId;
        }

        public String getStep() {
            return step;
        }

        public String getId() {
            return id;
        }
    }
}
