/*
 * List screen for equipment maintenance records, with three filter bars for type, date and audit
 * status, and a swipe-refresh list. onCreate runs four setup steps in order: it finds views, loads
 * the title and option lists, attaches click listeners, then binds the adapter to the shared
 * mDatas list. Each filter bar opens a DialogUtil picker, and the chosen value is written back
 * into that bar's TextView. The activity itself handles refresh, item click and load-more
 * callbacks for the list.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.EquipmentMaintenanceAdapter;
import com.evvenix.tracksecurity.bean.EquipmentMaintenanceListBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EquipmentMaintenance extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private TextView rightTv;
    private LinearLayout layoutType;
    private TextView tvType;
    private LinearLayout layoutTimeScreening;
    private TextView tvTimeScreening;
    private LinearLayout layoutAuditStatus;
    private TextView tvAuditStatus;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView recyclerSbby;
    private List<EquipmentMaintenanceListBean> mDatas;
    private EquipmentMaintenanceAdapter mAdapter;
    private List<String> typeList;
    private List<String> auditStatusList;
    /**
     * Initial option position passed to both the type and the audit-status pickers; nothing in
     * this class changes it, so each picker starts at position 0.
     */
    private int index=0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_maintenance);
        // initViews must run first because initListeners and initAdapters use the views it finds,
        // and initDatas must run before initAdapters so that mDatas exists when the adapter is
        // built.
        initViews();
        initDatas();
        initListeners();
        initAdapters();
    }

    private void initViews() {
        rightTv = findViewById(R.id.title_menu_right);
        layoutType = findViewById(R.id.layout_type);
        tvType = findViewById(R.id.tv_type);
        layoutTimeScreening = findViewById(R.id.layout_time_screening);
        tvTimeScreening = findViewById(R.id.tv_time_screening);
        layoutAuditStatus = findViewById(R.id.layout_audit_status);
        tvAuditStatus = findViewById(R.id.tv_audit_status);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerSbby = findViewById(R.id.recycler_sbby);
        // A RecyclerView needs a layout manager before it lays out any items; this one shows them
        // in a single vertical column.
        recyclerSbby.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initDatas() {
        // The add label is passed as the third argument, which goes with the right-hand title view
        // that initListeners wires to showAddTypePicker.
        initTitle(getResources().getString(R.string.sbby), true, getResources().getString(R.string.add));
        mDatas = new ArrayList<>();
        // Arrays.asList returns a fixed-size list backed by the resource array, so these option
        // lists cannot have items added or removed.
        typeList = Arrays.asList(getResources().getStringArray(R.array.sbby_type));
        auditStatusList = Arrays.asList(getResources().getStringArray(R.array.sbby_audit_status));
    }

    private void initListeners() {
        rightTv.setOnClickListener(view -> showAddTypePicker());
        layoutType.setOnClickListener(view -> showTypePicker());
        layoutTimeScreening.setOnClickListener(view -> showTimePicker());
        layoutAuditStatus.setOnClickListener(view -> showAuditPicker());
        srlRefresh.setOnRefreshListener(this);
    }

    private void showAddTypePicker() {
        DialogUtil.INSTANCE.createSimpleDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

            }
        });
    }

    private void showAuditPicker() {
        DialogUtil.INSTANCE.createPicker(this, index, auditStatusList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int i, final String s) {
                // Only the picked label is shown; the picked position i is not stored.
                tvAuditStatus.setText(s);
            }
        });
    }

    private void showTypePicker() {
        DialogUtil.INSTANCE.createPicker(this, index, typeList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(final int i, final String s) {
                tvType.setText(s);
            }
        });
    }

    private void showTimePicker() {
        // The current date from TimeUtil is handed to the date dialog together with the callback.
        String currentDate = TimeUtil.INSTANCE.getCurrentDate();
        DialogUtil.INSTANCE.createDatePicker(this, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(final String s, final String s1, final String s2) {
                // The three picked parts are joined in year, month, day order with hyphens between
                // them.
                tvTimeScreening.setText(s + "-" + s1 + "-" + s2);
            }
        }, currentDate);
    }

    private void initAdapters() {
        // The adapter is given the mDatas list itself, so records later put into mDatas belong to
        // the list this adapter shows.
        mAdapter = new EquipmentMaintenanceAdapter(R.layout.item_sbby, mDatas);
        recyclerSbby.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {

    }

    @Override
    public void onLoadMoreRequested() {

    }
}
