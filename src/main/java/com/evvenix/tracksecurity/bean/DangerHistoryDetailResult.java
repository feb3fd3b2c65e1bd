/*
 * Pairs an int code with a list of DangerHistoryListBean entries held in info.
 */
package com.evvenix.tracksecurity.bean;

import java.util.List;

public class DangerHistoryDetailResult {
    public int code;
    public List<DangerHistoryListBean> info;
}
