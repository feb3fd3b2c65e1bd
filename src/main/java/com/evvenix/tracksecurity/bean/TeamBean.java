/*
 * Declares two int ids and a team name as private fields, with no methods.
 */
package com.evvenix.tracksecurity.bean;

public class TeamBean {

    private int _id;
    private int id;
    private String teamName;

}
