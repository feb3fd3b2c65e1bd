/*
 * Realm-persisted, serializable record of one inspection, holding ids, int codes, times, place,
 * train, staff and violation details. Each public getter and setter delegates to a matching
 * realmGet$ or realmSet$ accessor, and only those accessors touch the fields. That split lets
 * Realm's proxy subclass override the accessors, so a managed object reads and writes the database
 * instead of these fields. A new instance starts with isSubimt set to true, while every other
 * field keeps its Java default until assigned.
 */
package com.evvenix.tracksecurity.bean;

import io.realm.InspectBeanRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Implementing InspectBeanRealmProxyInterface is what requires the realmGet$ and realmSet$ methods
 * further down. Adding, renaming or removing a field therefore means changing its accessor pair
 * and its public wrapper together.
 */
public class InspectBean extends RealmObject implements Serializable, InspectBeanRealmProxyInterface {

    /**
     * The int fields here default to 0 until set, so 0 cannot be told apart from an unset value.
     */
    private int id;
    private int carryType;
    private int status;
    private int job;

    //接车时间
    private String arriveTime;
    //接车日期
    private String arriveDate;
    //发车时间
    private String leaveTime;

    /**
     * num and checkNum are both free strings, and nothing here relates or checks them.
     */
    private String num;
    //违规
    private String violations;
    private String checkNum;
    /**
     * Stored as an int rather than a boolean; no meaning is given to its values in this class.
     */
    private int isHeader;
    //隐患等级
    private String dangerType;

    //车次号
    private String orderNum;

    //接车地点
    private int pointId;
    /**
     * type, status, job and carryType are bare int codes, and this class defines no allowed values
     * for any of them.
     */
    private int type;
    //接车地点
    private String checkPoint;
    private String team;
    private String callNum;
    private String station;
    //违章描述
    private String violationDesc;


    private String line;
    private String division;
    private int userId;
    private String inspector;
    private String problem;
    private String observer;
    //是否提交
    private boolean isSubimt;
    //本地、上传状态
    private String saveStatus;

    /**
     * Sets the default through realmSet$ rather than the field, so it goes through any Realm proxy
     * override. Without this line a new instance would start with isSubimt false, the Java
     * default.
     */
    public InspectBean() {
        realmSet$isSubimt(true);
    }

    public String getDivision() {
        return realmGet$division();
    }

    public void setDivision(String division) {
        realmSet$division(division);
    }

    /**
     * arriveDate and arriveTime are separate strings; no code here combines, parses or orders
     * them.
     */
    public String getArriveDate() {
        return realmGet$arriveDate();
    }

    public void setArriveDate(String arriveDate) {
        realmSet$arriveDate(arriveDate);
    }

    public String getViolationDesc() {
        return realmGet$violationDesc();
    }

    public void setViolationDesc(String violationDesc) {
        realmSet$violationDesc(violationDesc);
    }

    /**
     * Kept as a string, so letters or leading zeros in the value survive unchanged.
     */
    public String getOrderNum() {
        return realmGet$orderNum();
    }

    public void setOrderNum(String orderNum) {
        realmSet$orderNum(orderNum);
    }

    /**
     * Boolean getter named isSubimt, paired with setSubimt. Both go through the isSubimt Realm
     * accessor, which also serves the constructor default.
     */
    public boolean isSubimt() {
        return realmGet$isSubimt();
    }

    public void setSubimt(boolean subimt) {
        realmSet$isSubimt(subimt);
    }

    public String getCheckPoint() {
        return realmGet$checkPoint();
    }

    public void setCheckPoint(String checkPoint) {
        realmSet$checkPoint(checkPoint);
    }

    /**
     * leaveTime is never compared with arriveTime here, so their order is not checked.
     */
    public String getLeaveTime() {
        return realmGet$leaveTime();
    }

    public void setLeaveTime(String leaveTime) {
        realmSet$leaveTime(leaveTime);
    }

    public String getTeam() {
        return realmGet$team();
    }

    public void setTeam(String team) {
        realmSet$team(team);
    }

    public String getCallNum() {
        return realmGet$callNum();
    }

    public void setCallNum(String callNum) {
        realmSet$callNum(callNum);
    }

    public String getStation() {
        return realmGet$station();
    }

    public void setStation(String station) {
        realmSet$station(station);
    }

    public String getLine() {
        return realmGet$line();
    }

    public void setLine(String line) {
        realmSet$line(line);
    }

    /**
     * Plain int with no annotation in this class, so nothing here makes it a primary key or keeps
     * it unique.
     */
    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * pointId and checkPoint are set independently, and nothing keeps the id and the name in step.
     */
    public int getPointId() {
        return realmGet$pointId();
    }

    public void setPointId(int pointId) {
        realmSet$pointId(pointId);
    }

    public String getArriveTime() {
        return realmGet$arriveTime();
    }

    public void setArriveTime(String arriveTime) {
        realmSet$arriveTime(arriveTime);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    /**
     * Returns the raw int; no constant or boolean view is offered, so callers compare values
     * themselves.
     */
    public int getIsHeader() {
        return realmGet$isHeader();
    }

    public void setIsHeader(int isHeader) {

        realmSet$isHeader(isHeader);
    }

    public String getProblem() {
        return realmGet$problem();
    }

    public void setProblem(String problem) {
        realmSet$problem(problem);
    }

    public String getInspector() {
        return realmGet$inspector();
    }

    public void setInspector(String inspector) {
        realmSet$inspector(inspector);
    }

    public String getObserver() {
        return realmGet$observer();
    }

    public void setObserver(String observer) {
        realmSet$observer(observer);
    }

    /**
     * userId, inspector and observer are set independently; none is derived from another.
     */
    public int getUserId() {
        return realmGet$userId();
    }

    public void setUserId(int userId) {
        realmSet$userId(userId);
    }


    public String getSaveStatus() {
        return realmGet$saveStatus();
    }

    /**
     * Stores any string given, including null. No allowed values or transitions are enforced.
     */
    public void setSaveStatus(String saveStatus) {
        realmSet$saveStatus(saveStatus);
    }

    public int getJob() {
        return realmGet$job();
    }

    public void setJob(int job) {
        realmSet$job(job);
    }

    public String getNum() {
        return realmGet$num();
    }

    public void setNum(String num) {
        realmSet$num(num);
    }

    /**
     * violations and violationDesc are separate strings with no link enforced between them.
     */
    public String getViolations() {
        return realmGet$violations();
    }

    public void setViolations(String violations) {
        realmSet$violations(violations);
    }

    public String getCheckNum() {
        return realmGet$checkNum();
    }

    public void setCheckNum(String checkNum) {
        realmSet$checkNum(checkNum);
    }

    public int getCarryType() {
        return realmGet$carryType();
    }

    public void setCarryType(int carryType) {
        realmSet$carryType(carryType);
    }

    /**
     * Held as a string, unlike the int codes type and status, so comparisons must be made by
     * string value.
     */
    public String getDangerType() {
        return realmGet$dangerType();
    }

    public void setDangerType(String dangerType) {
        realmSet$dangerType(dangerType);
    }

    /**
     * From here on, the accessors read and write the fields directly. On an unmanaged instance
     * these fields are the only storage, while Realm's proxy subclass overrides the accessors for
     * managed objects.
     */
    @Override
    public String realmGet$arriveDate() {
        return arriveDate;
    }

    @Override
    public String realmGet$arriveTime() {
        return arriveTime;
    }

    @Override
    public String realmGet$callNum() {
        return callNum;
    }

    @Override
    public int realmGet$carryType() {
        return carryType;
    }

    @Override
    public String realmGet$checkNum() {
        return checkNum;
    }

    @Override
    public String realmGet$checkPoint() {
        return checkPoint;
    }

    @Override
    public String realmGet$dangerType() {
        return dangerType;
    }

    @Override
    public String realmGet$division() {
        return division;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$inspector() {
        return inspector;
    }

    @Override
    public int realmGet$isHeader() {
        return isHeader;
    }

    @Override
    public boolean realmGet$isSubimt() {
        return isSubimt;
    }

    @Override
    public int realmGet$job() {
        return job;
    }

    @Override
    public String realmGet$leaveTime() {
        return leaveTime;
    }

    @Override
    public String realmGet$line() {
        return line;
    }

    @Override
    public String realmGet$num() {
        return num;
    }

    @Override
    public String realmGet$observer() {
        return observer;
    }

    @Override
    public String realmGet$orderNum() {
        return orderNum;
    }

    @Override
    public int realmGet$pointId() {
        return pointId;
    }

    @Override
    public String realmGet$problem() {
        return problem;
    }

    @Override
    public String realmGet$saveStatus() {
        return saveStatus;
    }

    @Override
    public String realmGet$station() {
        return station;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public String realmGet$team() {
        return team;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public int realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$violationDesc() {
        return violationDesc;
    }

    @Override
    public String realmGet$violations() {
        return violations;
    }

    @Override
    public void realmSet$arriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    @Override
    public void realmSet$arriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    @Override
    public void realmSet$callNum(String callNum) {
        this.callNum = callNum;
    }

    @Override
    public void realmSet$carryType(int carryType) {
        this.carryType = carryType;
    }

    @Override
    public void realmSet$checkNum(String checkNum) {
        this.checkNum = checkNum;
    }

    @Override
    public void realmSet$checkPoint(String checkPoint) {
        this.checkPoint = checkPoint;
    }

    @Override
    public void realmSet$dangerType(String dangerType) {
        this.dangerType = dangerType;
    }

    @Override
    public void realmSet$division(String division) {
        this.division = division;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$inspector(String inspector) {
        this.inspector = inspector;
    }

    @Override
    public void realmSet$isHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    /**
     * Also called from the constructor to apply the true default, so changing its body changes how
     * every new instance starts.
     */
    @Override
    public void realmSet$isSubimt(boolean isSubimt) {
        this.isSubimt = isSubimt;
    }

    @Override
    public void realmSet$job(int job) {
        this.job = job;
    }

    @Override
    public void realmSet$leaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    @Override
    public void realmSet$line(String line) {
        this.line = line;
    }

    @Override
    public void realmSet$num(String num) {
        this.num = num;
    }

    @Override
    public void realmSet$observer(String observer) {
        this.observer = observer;
    }

    @Override
    public void realmSet$orderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    @Override
    public void realmSet$pointId(int pointId) {
        this.pointId = pointId;
    }

    @Override
    public void realmSet$problem(String problem) {
        this.problem = problem;
    }

    @Override
    public void realmSet$saveStatus(String saveStatus) {
        this.saveStatus = saveStatus;
    }

    @Override
    public void realmSet$station(String station) {
        this.station = station;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$team(String team) {
        this.team = team;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$userId(int userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$violationDesc(String violationDesc) {
        this.violationDesc = violationDesc;
    }

    @Override
    public void realmSet$violations(String violations) {
        this.violations = violations;
    }
}
