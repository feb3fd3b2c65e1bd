package com.evvenix.tracksecurity.bean;

/**
 * Posted when a repair job screen opens: the repair id and the time its service starts.
 */
public class UpdateRepairStartTimeBean {
    private int id;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
