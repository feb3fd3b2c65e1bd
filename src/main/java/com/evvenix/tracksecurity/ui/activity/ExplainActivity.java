/*
 * Shows the fixed layout activity_explain under its title; it reads no extras and loads no data.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;

import com.evvenix.tracksecurity.R;

/**
 * 积分说明（培训课堂）
 */
public class ExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        initTitle("积分说明", true);
    }
}
