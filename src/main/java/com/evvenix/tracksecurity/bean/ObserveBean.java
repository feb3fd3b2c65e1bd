/*
 * Realm-persisted, serializable record of one person with an id, name, num, phone, pwdChanged
 * value, image and role. Each public getter and setter delegates to its realmGet$ or realmSet$
 * accessor, and only that accessor touches the field. This lets Realm's proxy subclass redirect a
 * managed object to the database. No constructor sets defaults, so ints start at 0 and strings at
 * null.
 */
package com.evvenix.tracksecurity.bean;

import io.realm.ObserveBeanRealmProxyInterface;
import io.realm.RealmObject;

import java.io.Serializable;

public class ObserveBean extends RealmObject implements Serializable, ObserveBeanRealmProxyInterface {
    private int id;
    private String name;
    private String num;
    /**
     * Kept as a string, so leading zeros and symbols stay exactly as given.
     */
    private String phone;
    /**
     * Stored as an int rather than a boolean; this class defines no meaning for its values.
     */
    private int pwdChanged;
    private String img;
    /**
     * A free string here, while LeaveDetailBean keeps roles as ints, so converting between the two
     * is left to callers.
     */
    private String role;

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getNum() {
        return realmGet$num();
    }

    public void setNum(String num) {
        realmSet$num(num);
    }

    public String getPhone() {
        return realmGet$phone();
    }

    public void setPhone(String phone) {
        realmSet$phone(phone);
    }

    public int getPwdChanged() {
        return realmGet$pwdChanged();
    }

    public void setPwdChanged(int pwdChanged) {
        realmSet$pwdChanged(pwdChanged);
    }

    public String getImg() {
        return realmGet$img();
    }

    public void setImg(String img) {
        realmSet$img(img);
    }

    public String getRole() {
        return realmGet$role();
    }

    public void setRole(String role) {
        realmSet$role(role);
    }

    /**
     * The accessors from here read and write the fields directly. On an unmanaged instance these
     * fields are the only storage, and each pair must change together with its public wrapper.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$img() {
        return img;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$num() {
        return num;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public int realmGet$pwdChanged() {
        return pwdChanged;
    }

    @Override
    public String realmGet$role() {
        return role;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$img(String img) {
        this.img = img;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$num(String num) {
        this.num = num;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void realmSet$pwdChanged(int pwdChanged) {
        this.pwdChanged = pwdChanged;
    }

    @Override
    public void realmSet$role(String role) {
        this.role = role;
    }
}
