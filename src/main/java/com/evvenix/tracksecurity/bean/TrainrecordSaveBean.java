package com.evvenix.tracksecurity.bean;

/**
 * Posted to trainrecord/save when a test is handed in: the training id and the score.
 */
public class TrainrecordSaveBean {
    private String trainId;
    private String score;

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
