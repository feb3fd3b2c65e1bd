/*
 * Holds a single train id as a String, with a getter and a setter.
 */
package com.evvenix.tracksecurity.bean;

public class TraincollectionBean {

    private String trainId;

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getTrainId() {
        return trainId;
    }
}
