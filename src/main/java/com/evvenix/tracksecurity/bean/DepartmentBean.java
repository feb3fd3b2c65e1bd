package com.evvenix.tracksecurity.bean;

/**
 * One address book department (phonebook/selectDepartment). The name is the phonebook/list query.
 */
public class DepartmentBean {
    private String department;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
