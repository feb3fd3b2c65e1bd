package com.evvenix.tracksecurity.bean;

/**
 * One recommended course of train/index. cover is absolute ("http...") or relative to the picture
 * server. A blank bean (id 0) fills the grid until the answer comes.
 */
public class TrainIndexBean {
    public int id;
    public String title;
    public String cover;
    public String typeStr;
}
