/*
 * Only shows the activity_repair_historical_detail layout; it wires no views, listeners or data of
 * its own.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

import android.os.Bundle;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;

/**
 * 历史记录详情
 */
public class RepairHistoricalDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_historical_detail);
    }
}
