/*
 * Mutable holder for one exercise record, linked to a training by trainId, with text fields, an
 * image, a type code and an id. Setters store values and getters return them unchanged. The one
 * exception is that score and img read null-safe. No method checks or converts any value.
 */
package com.evvenix.tracksecurity.bean;

public class ExercisesBean {
    private String score;
    private String img;
    /**
     * Links the record to its training. It is 0 until set, so an unset link cannot be told apart
     * from an id of 0.
     */
    private int trainId;
    private String afour;
    private String correct;
    private String athree;
    private String atwo;
    private String num;
    private String analyse;
    private String aone;
    /**
     * Bare int code that is 0 until set; this class defines no allowed values.
     */
    private int type;
    private String asix;
    private String content;
    private String afive;
    private int id;

    /**
     * Returns an empty string when score was never set or was set to null, so callers can display
     * or concatenate it without a null check. The stored field itself stays null.
     */
    public String getScore() {
        return score == null?"":score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Applies the same null-to-empty rule as getScore, so an unset img reads as an empty string.
     */
    public String getImg() {
        return img == null ? "":img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTrainId(int trainId) {
        this.trainId = trainId;
    }

    public void setAfour(String afour) {
        this.afour = afour;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setAthree(String athree) {
        this.athree = athree;
    }

    public void setAtwo(String atwo) {
        this.atwo = atwo;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setAnalyse(String analyse) {
        this.analyse = analyse;
    }

    public void setAone(String aone) {
        this.aone = aone;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAsix(String asix) {
        this.asix = asix;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAfive(String afive) {
        this.afive = afive;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTrainId() {
        return trainId;
    }

    /**
     * Unlike getScore and getImg, this getter and the other String getters below return null when
     * the field was never set.
     */
    public String getAfour() {
        return afour;
    }

    public String getCorrect() {
        return correct;
    }

    public String getAthree() {
        return athree;
    }

    public String getAtwo() {
        return atwo;
    }

    public String getNum() {
        return num;
    }

    public String getAnalyse() {
        return analyse;
    }

    public String getAone() {
        return aone;
    }

    public int getType() {
        return type;
    }

    public String getAsix() {
        return asix;
    }

    public String getContent() {
        return content;
    }

    public String getAfive() {
        return afive;
    }

    public int getId() {
        return id;
    }
}
