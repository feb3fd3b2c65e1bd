/*
 * Holds six string answers, Aone through Asix, each read and written through its own getter and
 * setter.
 */
package com.evvenix.tracksecurity.bean;

/**
 * 说明：答案
 */
public class AnswerBean {

    /**
     * Each field starts as an empty string, so a getter returns that rather than null until its
     * setter is called; passing null to a setter replaces the default with null.
     */
    private String Aone = "";
    private String Atwo = "";
    private String Athree = "";
    private String Afour = "";
    private String Afive = "";
    private String Asix = "";

    public String getAone() {
        return Aone;
    }

    public void setAone(String aone) {
        Aone = aone;
    }

    public String getAtwo() {
        return Atwo;
    }

    public void setAtwo(String atwo) {
        Atwo = atwo;
    }

    public String getAthree() {
        return Athree;
    }

    public void setAthree(String athree) {
        Athree = athree;
    }

    public String getAfour() {
        return Afour;
    }

    public void setAfour(String afour) {
        Afour = afour;
    }

    public String getAfive() {
        return Afive;
    }

    public void setAfive(String afive) {
        Afive = afive;
    }

    public String getAsix() {
        return Asix;
    }

    public void setAsix(String asix) {
        Asix = asix;
    }
}
