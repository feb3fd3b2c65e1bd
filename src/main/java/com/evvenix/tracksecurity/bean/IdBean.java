package com.evvenix.tracksecurity.bean;

/**
 * Posted as {"id": "..."} by the endpoints that act on one record.
 */
public class IdBean {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
