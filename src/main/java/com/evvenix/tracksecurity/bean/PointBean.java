/*
 * Holds one record of six values that Realm can persist, because the class extends RealmObject,
 * and that Java serialization can write, because it implements Serializable. Each field is read
 * and written only through its own getter and setter, with no checks.
 */
package com.evvenix.tracksecurity.bean;

import io.realm.RealmObject;

import java.io.Serializable;

public class PointBean extends RealmObject implements Serializable {
    private String line;
    private String num;
    private String station;
    /**
     * Plain int, so it reads 0 until setId is called. The String fields stay null until their
     * setters run.
     */
    private int id;
    private String team;
    private String callNum;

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

    public void setTeam(String team) {
        this.team = team;
    }

    public void setCallNum(String callNum) {
        this.callNum = callNum;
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

    public String getTeam() {
        return team;
    }

    public String getCallNum() {
        return callNum;
    }
}
