/*
 * Shows a paged list of repair history records for the checkpoint carried in the launching intent,
 * filtered by a picked day and a warranty option. Each picker writes its filter field and calls
 * onRefresh, which resets page to 1 and schedules a fetch after 500 ms; load-more raises page and
 * schedules the same fetch. getHistoricalRecordList reads the shared fields checkPointNum, date,
 * page, limit and warranty when it runs, builds a GET query from them, and its callback either
 * replaces or appends the adapter's rows depending on page.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.RepairHistoricalRecordAdapter;
import com.evvenix.tracksecurity.bean.RepairDetailBean;
import com.evvenix.tracksecurity.bean.RepairHistoricalBean;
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
 * 历史记录
 */
public class RepairHistoricalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private LinearLayout layoutTimeScreening;
    private TextView tvTimeScreening;
    private LinearLayout layoutWarranty;
    private TextView tvWarranty;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView recyclerHistoricalRecord;

    private RepairHistoricalRecordAdapter mAdapter;
    private List<RepairHistoricalBean> mDatas;
    private List<String> warrantyList;
    /**
     * Position of the last picked warranty option in warrantyList, handed back to the picker so it
     * opens on that choice; position 0 clears the warranty filter.
     */
    private int warrantyIndex;

    private String checkPointNum;
    /**
     * Sent as the warranty query parameter only while non-empty; it starts as 出保, so the first
     * load is filtered by it before any option is picked.
     */
    private String warranty = "出保";
    /**
     * Stays empty until a day is picked, so the first queries carry date= with no value;
     * afterwards it holds year-month-day as the picker returns it.
     */
    private String date = "";
    /**
     * Page size sent with each request; a reply with fewer rows than this ends load-more.
     */
    private int limit = 10;
    /**
     * 1-based page number, set to 1 by onRefresh and raised by onLoadMoreRequested.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_historical);

        // Order matters: initDatas creates mDatas before initAdapters hands it to the adapter, and
        // onRefresh comes last so the first fetch finds views and adapter in place.
        initViews();
        initDatas();
        initListeners();
        initAdapters();

        onRefresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);
        layoutTimeScreening = findViewById(R.id.layout_time_screening);
        tvTimeScreening = findViewById(R.id.tv_time_screening);
        layoutWarranty = findViewById(R.id.layout_warranty);
        tvWarranty = findViewById(R.id.tv_warranty);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerHistoricalRecord = findViewById(R.id.recycler_historical_record);

        recyclerHistoricalRecord.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle("历史记录", true);
        warrantyList = Arrays.asList(getResources().getStringArray(R.array.warranty_period));

        RepairDetailBean bean = (RepairDetailBean) getIntent().getSerializableExtra("bean");
        // Expects the intent to carry a RepairDetailBean under the key "bean"; its checkpoint
        // number scopes every request made here.
        checkPointNum = bean.getCheckpointNum();

        mDatas = new ArrayList<>();
    }


    private void initListeners() {
        layoutTimeScreening.setOnClickListener(view -> showTimePicker());
        layoutWarranty.setOnClickListener(view -> showWarrantyPicker());
        srlRefresh.setOnRefreshListener(this);
    }

    private void initAdapters() {
        mAdapter = new RepairHistoricalRecordAdapter(this, R.layout.item_layout_historical_record, mDatas);
        recyclerHistoricalRecord.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this);
    }


    private void showTimePicker() {
        // The date picker opens on today's date rather than on the current filter.
        String currentData = TimeUtil.INSTANCE.getCurrentDate();
        DialogUtil.INSTANCE.createDatePicker(this, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvTimeScreening.setText(year + "-" + month + "-" + day);
                date = year + "-" + month + "-" + day;
                tvTimeScreening.setText(date);
                // A new day restarts the list from page 1 with the new date filter.
                onRefresh();
            }
        }, currentData);
    }

    private void showWarrantyPicker() {
        DialogUtil.INSTANCE.createPicker(this, warrantyIndex, warrantyList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvWarranty.setText(item);
                warrantyIndex = index;
                // Position 0 empties warranty so the parameter is left out of the query; for
                // example position 2 gives 保内.
                if (index == 0) {
                    warranty = "";
                } else {
                    // 1 出保  2 保内
                    warranty = index == 1 ? "出保" : "保内";
                }
                onRefresh();
            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        mDatas.clear();
        // The fetch runs 500 ms later and reads page, date and warranty at that moment, so a
        // filter changed within the delay is the one used.
        recyclerHistoricalRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHistoricalRecordList();
            }
        }, 500);

    }

    @Override
    public void onLoadMoreRequested() {
        // For example, after page 2 has loaded this asks for page 3; a failure sets it back to 2.
        page++;
        recyclerHistoricalRecord.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHistoricalRecordList();
            }
        }, 500);
    }

    private void getHistoricalRecordList() {
        // For example, on first load with no day picked this gives
        // ...?checkpointNum=<num>&date=&page=1&limit=10, followed by the warranty part when set.
        String url = UrlUtil.INSTANCE.getREPAIRALL_REPAIR_HISTORY_LIST() + "?checkpointNum=" + checkPointNum + "&date=" + date + "&page=" + page + "&limit=" + limit;
        if (!TextUtils.isEmpty(warranty)) {
            url += "&warranty=" + warranty;
        }

        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this)).get().url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // The page this request asks for. A late reply for a page that a refresh has since reset
        // is dropped.
        final int requested = page;

        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onFailedCall() {
                // A failure stops the refresh spinner and leaves the current list as it is. A
                // failed load-more is reported to the adapter and its page is asked for again.
                srlRefresh.setRefreshing(false);
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                if (requested != page) {
                    return;
                }
                srlRefresh.setRefreshing(false);
                // The rows are expected under page.list in the reply.
                JSONArray array = jsonObject.getJSONObject("page").getJSONArray("list");
                List<RepairHistoricalBean> list = JSONArray.parseArray(array.toString(), RepairHistoricalBean.class);
                // Page 1 replaces the adapter's content and later pages append to it. A page
                // shorter than limit ends load-more.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                mAdapter.loadMoreComplete();
                // For example, 10 rows keeps load-more on, while 7 rows marks the list as
                // finished.
                if (list.size() < limit) {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }


}
