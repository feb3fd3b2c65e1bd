/*
 * Shows the maintenance history of one piece of equipment, identified by the "equipmentNum" intent
 * extra, as a pull-to-refresh list. Three pickers set the type, date and warranty filters, and
 * each pick calls onRefresh. onRefresh waits 500 ms and then calls getHistoricalRecordList, which
 * builds a GET URL from the current filter fields. That request sends the stored access token, and
 * its response replaces the adapter's data. onCreate also calls onRefresh once, so the list loads
 * when the screen opens.
 */
package com.evvenix.tracksecurity.ui.activity.maintenance;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.HistoricalRecordAdapter;
import com.evvenix.tracksecurity.bean.HistoricalRecordBean;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

/**
 * 描述：历史记录
 */
public class HistoricalRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private LinearLayout layoutType;
    private TextView tvType;

    private LinearLayout layoutTimeScreening;
    private TextView tvTimeScreening;

    private LinearLayout layoutWarranty;
    private TextView tvWarranty;

    private SwipeRefreshLayout srlRefresh;
    private RecyclerView recyclerHistoricalRecord;

    /**
     * Backing list given to the adapter; a successful response replaces the shown data through
     * setNewData rather than by adding to this list.
     */
    private List<HistoricalRecordBean> mDatas;
    private HistoricalRecordAdapter mAdapter;

    private String equipmentNum;

    /**
     * Last picked positions, passed back to the pickers so they reopen on the current choice.
     */
    private int typeIndex;
    private List<String> typeList;

    /**
     * Type filter as a picker index, where 0 sends no type parameter and other values are sent
     * minus one.
     */
    private int type;
    /**
     * Starts empty, so the first request sends "date=" with no value.
     */
    private String date = "";
    private int warrantyIndex;
    private List<String> warrantyList;
    private String warranty = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_record);

        // initViews must run first because the later steps use the views it looks up, and
        // onRefresh comes last because it needs the adapter.
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        onRefresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);

        layoutType = findViewById(R.id.layout_type);
        tvType = findViewById(R.id.tv_type);
        layoutTimeScreening = findViewById(R.id.layout_time_screening);
        tvTimeScreening = findViewById(R.id.tv_time_screening);
        layoutWarranty = findViewById(R.id.layout_warranty);
        tvWarranty = findViewById(R.id.tv_warranty);

        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerHistoricalRecord = findViewById(R.id.recycler_historical_record);
        recyclerHistoricalRecord.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        equipmentNum = getIntent().getStringExtra("equipmentNum");
        initTitle("历史记录", true);
        mDatas = new ArrayList<>();
        // Picker options come from string-array resources, so the positions used in the callbacks
        // follow the order of these arrays.
        typeList = Arrays.asList(getResources().getStringArray(R.array.sbby_type));
        warrantyList = Arrays.asList(getResources().getStringArray(R.array.warranty_period));
    }

    private void initListeners() {
        layoutType.setOnClickListener(view -> showTypePicker());
        layoutTimeScreening.setOnClickListener(view -> showTimePicker());
        layoutWarranty.setOnClickListener(view -> showWarrantyPicker());
        srlRefresh.setOnRefreshListener(this);
    }

    private void initAdapters() {
        mAdapter = new HistoricalRecordAdapter(this, R.layout.item_layout_historical_record, mDatas);
        recyclerHistoricalRecord.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // The actual request is posted 500 ms later on the RecyclerView's message queue instead of
        // being sent right away.
        mDatas.clear();
        recyclerHistoricalRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHistoricalRecordList();
            }
        }, 500);
    }

    private void getHistoricalRecordList() {
        // Query values are joined as they are, with no URL encoding, and equipmentNum is whatever
        // the intent extra held.
        String url = UrlUtil.INSTANCE.getMAINTAIN_LIST_BY_EQUIP() + "?equipmentNum=" + equipmentNum + "&date=" + date;
        // Index 0 means no type filter. Any other index is sent one lower: for example, picker
        // index 2 sends "&type=1".
        if (type != 0) {
            url += "&type=" + (type - 1);
        }
        // warranty is empty when the first warranty option is picked, and then the parameter is
        // left out.
        if (!TextUtils.isEmpty(warranty)) {
            url += "&warrantyPeriod=" + warranty;
        }

        // The token header carries the access token read through SPUtil.
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(HistoricalRecordActivity.this);
        HttpUtil.INSTANCE.getEnqueue(HistoricalRecordActivity.this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Both callbacks stop the swipe spinner, so a failed request doesn't leave it
                // spinning.
                srlRefresh.setRefreshing(false);
                // The records are expected under "page" → "list" in the response object.
                JSONArray listArray = jsonObject.getJSONObject("page").getJSONArray("list");
                List<HistoricalRecordBean> list = JSONArray.parseArray(listArray.toString(), HistoricalRecordBean.class);
                mAdapter.setNewData(list);
            }

            @Override
            public void onFailedCall() {
                srlRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * 选择保养类型
     */
    private void showTypePicker() {
        DialogUtil.INSTANCE.createPicker(HistoricalRecordActivity.this, typeIndex, typeList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvType.setText(item);
                // type and typeIndex get the same index; type drives the query and typeIndex
                // preselects the picker next time.
                type = index;
                typeIndex = index;
                onRefresh();
            }
        });
    }

    /**
     * 选择时间
     */
    private void showTimePicker() {
        // The date picker opens on today's date from TimeUtil.
        String currentData = TimeUtil.INSTANCE.getCurrentDate();
        DialogUtil.INSTANCE.createDatePicker(HistoricalRecordActivity.this, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvTimeScreening.setText(year + "-" + month + "-" + day);
                // The filter is built as year-month-day joined by hyphens, using the strings the
                // picker gives.
                date = year + "-" + month + "-" + day;
                tvTimeScreening.setText(date);
                onRefresh();
            }

        }, currentData);
    }

    /**
     * 选择保内保外
     */
    private void showWarrantyPicker() {
        DialogUtil.INSTANCE.createPicker(HistoricalRecordActivity.this, warrantyIndex, warrantyList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvWarranty.setText(item);
                warrantyIndex = index;
                // Index 0 clears the filter, index 1 maps to "出保", and any higher index maps to
                // "保内".
                if (index == 0) {
                    warranty = "";
                } else {
                    warranty = index == 1 ? "出保" : "保内";
                }
                onRefresh();
            }
        });
    }
}
