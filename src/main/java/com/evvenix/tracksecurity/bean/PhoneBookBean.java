/*
 * Holds one contact's name, position and cell phone number as strings with plain getters and
 * setters; nothing is checked, so any field never set stays null and a caller using cellphone must
 * handle that.
 */
package com.evvenix.tracksecurity.bean;

/**
 * One address book contact (phonebook/list).
 */
public class PhoneBookBean {
    private String name;
    private String position;
    private String cellphone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
}
