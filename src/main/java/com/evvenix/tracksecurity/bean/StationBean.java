/*
 * Declares two int ids and a station name as private fields, with no methods.
 */
package com.evvenix.tracksecurity.bean;

public class StationBean {

    private int _id;
    private int id;

    private String stationName;

}
