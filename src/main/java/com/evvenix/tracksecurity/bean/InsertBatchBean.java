/*
 * Serializable payload for one service record: an id, a status, a start time and the servicing
 * user, plus two lists. One list holds step and result pairs and the other holds part names with
 * counts. The entry types are inner classes, so each entry is created through an existing
 * InsertBatchBean instance. Fields are only stored and returned, and nothing validates them.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;
import java.util.List;

public class InsertBatchBean implements Serializable {
    /**
     * Stays null until setRepairPartsList is called. The getter returns the same list object the
     * setter stored, so changes made through it alter this bean.
     */
    private List<RepairPartsListEntity> repairPartsList;
    private int id;
    private List<RepairProcessEntityListEntity> repairProcessEntityList;
    private String serviceUser;
    private int status;
    /**
     * Kept as a string; no date format is parsed or checked here.
     */
    private String serviceStartTime;
    /**
     * Set separately from serviceUser; neither value is derived from the other.
     */
    private int serviceUserId;

    public String getServiceStartTime() {
        return serviceStartTime;
    }

    public void setServiceStartTime(String serviceStartTime) {
        this.serviceStartTime = serviceStartTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setServiceUserId(int serviceUserId) {
        this.serviceUserId = serviceUserId;
    }

    public void setRepairProcessEntityList(List<RepairProcessEntityListEntity> repairProcessEntityList) {
        this.repairProcessEntityList = repairProcessEntityList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRepairPartsList(List<RepairPartsListEntity> repairPartsList) {
        this.repairPartsList = repairPartsList;
    }

    public void setServiceUser(String serviceUser) {
        this.serviceUser = serviceUser;
    }

    public int getServiceUserId() {
        return serviceUserId;
    }

    public List<RepairProcessEntityListEntity> getRepairProcessEntityList() {
        return repairProcessEntityList;
    }

    public int getId() {
        return id;
    }

    public List<RepairPartsListEntity> getRepairPartsList() {
        return repairPartsList;
    }

    public String getServiceUser() {
        return serviceUser;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing InsertBatchBean.
     * Java serialization of an entry therefore also writes that outer object, and construction
     * needs the form outer.new RepairProcessEntityListEntity().
     */
    public class RepairProcessEntityListEntity implements Serializable{
        private String result;
        private String step;


        public void setResult(String result) {
            this.result = result;
        }

        public void setStep(String step) {
            this.step = step;
        }

        public String getResult() {
            return result;
        }

        public String getStep() {
            return step;
        }
    }

    /**
     * Pairs a part name with a count. partsNumber defaults to 0 and is not checked for sign. Like
     * the step entry, this is a non-static inner class bound to an outer instance.
     */
    public class RepairPartsListEntity implements Serializable{
        private int partsNumber;
        private String partsName;

        public void setPartsNumber(int partsNumber) {
            this.partsNumber = partsNumber;
        }

        public void setPartsName(String partsName) {
            this.partsName = partsName;
        }

        public int getPartsNumber() {
            return partsNumber;
        }

        public String getPartsName() {
            return partsName;
        }
    }
}
