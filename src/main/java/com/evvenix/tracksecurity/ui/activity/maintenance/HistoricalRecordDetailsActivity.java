/*
 * Shows the details of one history record, passed whole as the serializable "bean" extra. A header
 * view holds the date, warranty, maintainer and quarterly-or-yearly type, and a footer view holds
 * the advice. The list between them holds one row per comma-separated item of the record's
 * content. initViews inflates the header and footer before initDatas fills them, and initAdapters
 * then attaches both to the adapter.
 */
package com.evvenix.tracksecurity.ui.activity.maintenance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.MaintenanceContentAdapter;
import com.evvenix.tracksecurity.bean.HistoricalRecordBean;
import com.evvenix.tracksecurity.bean.RepairReasonBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：历史记录详情
 */
public class HistoricalRecordDetailsActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private RecyclerView recyclerRecord;
    private MaintenanceContentAdapter adapter;

    private List<RepairReasonBean> gzyyList;
    private View headView, footView;
    private TextView tvDate;
    private TextView tvWarranty;
    private TextView tvAdvice;
    private TextView tvMaintainUser;
    private TextView tvType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_record_details);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        recyclerRecord = findViewById(R.id.recycler_record);
        recyclerRecord.setLayoutManager(new LinearLayoutManager(this));

        // The header and footer are inflated without a parent, so they aren't attached until the
        // adapter adds them.
        headView = getLayoutInflater().inflate(R.layout.layout_headview_historical_record, null);
        footView = getLayoutInflater().inflate(R.layout.layout_footview_historical_record, null);
        tvDate = headView.findViewById(R.id.tv_date);
        tvWarranty = headView.findViewById(R.id.tv_warranty);
        tvMaintainUser = headView.findViewById(R.id.tv_maintain_user);
        tvType = headView.findViewById(R.id.tv_type);
        tvAdvice = footView.findViewById(R.id.tv_advice);
    }

    private void initDatas() {
        initTitle("记录详情", true);
        // The "bean" extra is used without a null check, so the screen depends on the caller
        // always supplying it.
        HistoricalRecordBean bean = (HistoricalRecordBean) getIntent().getSerializableExtra("bean");
        tvDate.setText(bean.getMaintainStartTime());
        tvWarranty.setText(bean.getWarranty());
        tvMaintainUser.setText(bean.getMaintainUser());
        // Only TYPE_JI_BAO shows "季保", and every other type value shows "年保".
        if (bean.getType() == CommonConfig.TYPE_JI_BAO) {
            tvType.setText("季保");
        } else {
            tvType.setText("年保");
        }
        // Empty or null advice is shown as "无" instead of a blank field.
        if (TextUtils.isEmpty(bean.getAdvise())) {
            tvAdvice.setText("无");
        } else {
            tvAdvice.setText(bean.getAdvise());
        }

        gzyyList = new ArrayList<>();
        // Content of "a,b" gives two rows, "a" and "b", each built with the flag true. Empty
        // content leaves the list empty, so only the header and footer show.
        if (!TextUtils.isEmpty(bean.getContent())) {
            String[] contentItems = bean.getContent().split(",");
            for (String s : contentItems) { // 将保养异常字符串转换成集合形式
                gzyyList.add(new RepairReasonBean(s, true));
            }
        }
    }

    private void initListeners() {
    }

    private void initAdapters() {
        // The adapter gets this class's name as its first argument, and the header and footer are
        // added before setAdapter.
        MaintenanceContentAdapter adapter = new MaintenanceContentAdapter(HistoricalRecordDetailsActivity.class.getName(), R.layout.item_gzyy, gzyyList);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footView);
        recyclerRecord.setAdapter(adapter);
    }
}
