/*
 * Holds one saved train entry: its own id, a train id, a title and a user id. Each field has a
 * getter and a setter. The ints start at 0 until set, and the title starts as null.
 */
package com.evvenix.tracksecurity.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID, so the JVM derives one from the field list.
 */
public class TraincollectionListBean implements Serializable {

    /**
     * trainId is an int here, while TraincollectionBean and RequestId hold train ids as Strings,
     * so the value must be converted between them.
     */
    private int trainId;
    private String trainTitle;
    private int id;
    private int userId;

    public void setTrainId(int trainId) {
        this.trainId = trainId;
    }

    public void setTrainTitle(String trainTitle) {
        this.trainTitle = trainTitle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTrainId() {
        return trainId;
    }

    public String getTrainTitle() {
        return trainTitle;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }
}
