package com.evvenix.tracksecurity.bean;

public class CheckpointBean {
    /**
     * id is an int here, while the check-point entity keeps id as a string.
     */
    private int id;

    private String num;//签到点编号

    private String team;//班组

    private String line;//线路

    private String station;//站点

    private String callNum;//呼号
}
