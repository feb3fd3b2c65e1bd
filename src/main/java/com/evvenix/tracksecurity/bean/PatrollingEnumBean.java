package com.evvenix.tracksecurity.bean;

/**
 * One problem of check/listProblemList; its id goes into an inspection's problem list.
 */
public class PatrollingEnumBean {
    public int id;
    public String title;
}
