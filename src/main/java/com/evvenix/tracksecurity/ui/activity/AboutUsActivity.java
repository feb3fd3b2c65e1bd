/*
 * Shows the about screen with its title and the installed app's version name. initViews has to run
 * before initDatas, because initDatas writes into tvVersionCode.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.utils.AppUtils;
import com.evvenix.tracksecurity.R;

public class AboutUsActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private TextView tvVersionCode;
    private TextView tvAboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initViews();
        initDatas();
    }


    private void initViews() {
        leftRl = findViewById(R.id.top_left_rl);
        leftIv = findViewById(R.id.top_left);
        titleTv = findViewById(R.id.top_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        tvVersionCode = findViewById(R.id.tv_version_code);
        tvAboutUs = findViewById(R.id.tv_about_us);

    }

    private void initDatas() {
        initTitle("关于我们", true);
        // The version name is shown with a "V" prefix, so a version name of 2.1.0 is displayed as
        // "V2.1.0".
        tvVersionCode.setText("V"+ AppUtils.getAppVersionName(this));


    }
}
