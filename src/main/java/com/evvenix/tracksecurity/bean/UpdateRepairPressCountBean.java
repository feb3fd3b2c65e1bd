/*
 * Carries an id and a latest press time string, the same press time field that ReportBean holds.
 * The id is 0 until it is set.
 */
package com.evvenix.tracksecurity.bean;

public class UpdateRepairPressCountBean {

    private String pressLatestTime;
    private int id;

    public void setPressLatestTime(String pressLatestTime) {
        this.pressLatestTime = pressLatestTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPressLatestTime() {
        return pressLatestTime;
    }

    public int getId() {
        return id;
    }
}
