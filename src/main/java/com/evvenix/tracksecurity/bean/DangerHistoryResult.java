/*
 * Four public int counters and a public list of DangerHistoryListBean entries, with no accessors.
 */
package com.evvenix.tracksecurity.bean;

import java.util.List;

public class DangerHistoryResult {
    public int totalCount;
    public int pageSize;
    public int totalPage;
    public int currPage;
    public List<DangerHistoryListBean> list;
}
