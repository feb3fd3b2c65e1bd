/*
 * Opens the personnel menu, whose four tiles start other screens. The sign-in and early-leave
 * tiles both open SignInLocationActivity and differ only in the type extra, 1 and 2, while the
 * approval tile opens LeaveApprovalListActivity and the leave tile opens LeaveActivity.
 */
package com.evvenix.tracksecurity.ui.activity.personnel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;

public class PersonnelActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private LinearLayout llQiandao;
    private LinearLayout llShenpi;
    private LinearLayout llQingjia;
    private LinearLayout llQiantui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel);
        initViews();
        initDatas();
        initListeners();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        llQiandao = findViewById(R.id.ll_qiandao);
        llShenpi = findViewById(R.id.ll_shenpi);
        llQingjia = findViewById(R.id.ll_qingjia);
        llQiantui = findViewById(R.id.ll_qiantui);
    }

    private void initDatas() {
        initTitle("请假", true);
    }

    private void initListeners() {
        // The type extra is all that tells this tile apart from the early-leave tile, which sends
        // 2 to the same screen.
        llQiandao.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            skipIntent(SignInLocationActivity.class, bundle);
        });
        llShenpi.setOnClickListener(view -> {
            // No bundle is needed: the approval list starts at its default type and loads its rows
            // from the server.
            skipIntent(LeaveApprovalListActivity.class, false);
        });
        llQingjia.setOnClickListener(view -> {
            skipIntent(LeaveActivity.class, false);
        });
        llQiantui.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            skipIntent(SignInLocationActivity.class, bundle);
        });
    }

}
