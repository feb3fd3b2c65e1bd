/*
 * Holds one user's profile as plain mutable fields, with a getter and a setter for each and no
 * validation. Besides scalar fields, it keeps two String lists, menuList and tabulationList, which
 * are stored and returned by reference. Strings and lists start as null and ints at 0 until set,
 * and setters may run in any order.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no serialVersionUID, so the JVM computes one from the class shape. Any list
 * passed to setMenuList or setTabulationList must itself be serializable for an instance to
 * serialize.
 */
public class UserBean implements Serializable {

    private String img;
    private String role;
    private String line;
    private String num;
    private String station;
    private int id;
    /**
     * department is an int, while departmentName is separate text; nothing keeps them matching.
     */
    private int department;
    /**
     * Any int is accepted; this class attaches no meaning to particular values.
     */
    private int pwdChanged;
    private String pointNum;
    /**
     * readAuthority is a plain int with no range check and reads as 0 if unset.
     */
    private int readAuthority;
    private String departmentName;
    private String equipmentDealer;
    private String entryDate;
    private String team;
    /**
     * roleList is a single String, not a List, so any splitting into roles is up to the caller.
     */
    private String roleList;
    /**
     * dealerDame sits apart from equipmentDealer, and each has its own setter.
     */
    private String dealerDame;
    private String archivesNumber;
    private String phone;
    private String name;
    private String roleName;
    private String callNum;
    private String jobNumber;
    private int status;
    private List<String> menuList;

    public void setImg(String img) {
        this.img = img;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDepartment(int department) {
        this.department = department;
    }

    public void setPwdChanged(int pwdChanged) {
        this.pwdChanged = pwdChanged;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    public void setReadAuthority(int readAuthority) {
        this.readAuthority = readAuthority;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getMenuList.
     */
    public void setMenuList(List<String> menuList) {
        this.menuList = menuList;
    }

    public void setEquipmentDealer(String equipmentDealer) {
        this.equipmentDealer = equipmentDealer;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }

    public void setDealerDame(String dealerDame) {
        this.dealerDame = dealerDame;
    }

    /**
     * Declared among the setters rather than with the other fields, but it behaves like them: null
     * until set.
     */
    private List<String> tabulationList;

    /**
     * Keeps the given list reference, so the caller and this bean share one list.
     */
    public void setTabulationList(List<String> tabulationList) {
        this.tabulationList = tabulationList;
    }

    public void setArchivesNumber(String archivesNumber) {
        this.archivesNumber = archivesNumber;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImg() {
        return img;
    }

    public String getRole() {
        return role;
    }

    public String getLine() {
        return line;
    }

    public String getNum() {
        return num;
    }

    public String getStation() {
        return station;
    }

    public int getId() {
        return id;
    }

    public int getDepartment() {
        return department;
    }

    public int getPwdChanged() {
        return pwdChanged;
    }

    public String getPointNum() {
        return pointNum;
    }

    public int getReadAuthority() {
        return readAuthority;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    /**
     * Returns the stored list directly, and this may be null if setMenuList was never called.
     */
    public List<String> getMenuList() {
        return menuList;
    }

    public String getEquipmentDealer() {
        return equipmentDealer;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getTeam() {
        return team;
    }

    public String getRoleList() {
        return roleList;
    }

    public String getDealerDame() {
        return dealerDame;
    }

    /**
     * Returns the shared list reference or null; callers that change it also change this bean's
     * state.
     */
    public List<String> getTabulationList() {
        return tabulationList;
    }

    public String getArchivesNumber() {
        return archivesNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getCallNum() {
        return callNum;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public int getStatus() {
        return status;
    }
}
