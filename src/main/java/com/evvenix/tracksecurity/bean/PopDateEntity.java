/*
 * Pairs a date string with a selection flag in public fields; is_select starts false.
 */
package com.evvenix.tracksecurity.bean;

public class PopDateEntity {
    public String date;
    public boolean is_select;

}
