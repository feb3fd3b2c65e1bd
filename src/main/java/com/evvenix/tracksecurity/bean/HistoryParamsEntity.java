/*
 * Holds page and limit as public strings, with no accessors or validation.
 */
package com.evvenix.tracksecurity.bean;

public class HistoryParamsEntity {
    public String page;
    public String limit;
}
