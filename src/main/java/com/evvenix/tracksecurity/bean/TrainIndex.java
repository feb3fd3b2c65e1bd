package com.evvenix.tracksecurity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "data" of train/index: the user's points and the recommended courses.
 */
public class TrainIndex {
    public String integral;
    public List<TrainIndexBean> commendlist = new ArrayList<>();
}
