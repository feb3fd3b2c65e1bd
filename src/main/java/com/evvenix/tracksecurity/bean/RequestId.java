/*
 * Holds a train id and an existquestion value, each as a String.
 */
package com.evvenix.tracksecurity.bean;

public class RequestId {
    private String train_id;
    private String existquestion;

    /**
     * Returns an empty string instead of null when the field was never set or was set to null;
     * getTrain_id does the same.
     */
    public String getExistquestion() {
        return existquestion == null ? "" : existquestion;
    }

    public void setExistquestion(String existquestion) {
        this.existquestion = existquestion;
    }

    public String getTrain_id() {
        return train_id == null ? "" : train_id;
    }

    public void setTrain_id(String train_id) {
        this.train_id = train_id;
    }
}
