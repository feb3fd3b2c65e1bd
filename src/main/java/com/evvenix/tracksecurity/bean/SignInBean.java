/*
 * Records one sign-in event as plain fields: who signed in, when, where and a remark. Each field
 * has a getter and a setter with no validation. Strings start as null and the two ints start at 0.
 * Setters may run in any order.
 */
package com.evvenix.tracksecurity.bean;

public class SignInBean {

    private String checkNum;
    /**
     * The check time is a raw string; no format is parsed or enforced.
     */
    private String checkTime;
    /**
     * Latitude and longitude are kept as Strings, so any numeric use needs parsing by the caller,
     * and no range check is done here.
     */
    private String checkPlaceLatitude;
    /**
     * An int that reads as 0 if never set, independent of checkUserName.
     */
    private int checkUserId;
    private String checkUserName;
    private String remark;
    private String checkPlace;
    private String checkPlaceLongitude;
    /**
     * Any int is accepted; the class defines no meaning or range for type.
     */
    private int type;

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckPlaceLatitude(String checkPlaceLatitude) {
        this.checkPlaceLatitude = checkPlaceLatitude;
    }

    public void setCheckUserId(int checkUserId) {
        this.checkUserId = checkUserId;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCheckPlace(String checkPlace) {
        this.checkPlace = checkPlace;
    }

    public void setCheckPlaceLongitude(String checkPlaceLongitude) {
        this.checkPlaceLongitude = checkPlaceLongitude;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public String getCheckPlaceLatitude() {
        return checkPlaceLatitude;
    }

    public int getCheckUserId() {
        return checkUserId;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public String getRemark() {
        return remark;
    }

    public String getCheckPlace() {
        return checkPlace;
    }

    public String getCheckPlaceLongitude() {
        return checkPlaceLongitude;
    }

    public int getType() {
        return type;
    }
}
