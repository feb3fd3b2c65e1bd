/*
 * Lists repair reports page by page, filtered by status, date and a checkpoint-number search, with
 * pull to refresh, load-more paging and an add action. Each filter change stores its value in a
 * field and calls onRefresh, which resets to page 1 and, after a short delay, calls getReportList;
 * that method builds the query from page, limit and the three filters. Load-more bumps page and
 * calls the same method, which replaces data on page 1 and appends otherwise. Tapping a row opens
 * EquReportDetailsActivity, and an EventBus message after a submit triggers another refresh.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.evvenix.tracksecurity.adapter.EquipmentReportAdapter;
import com.evvenix.tracksecurity.bean.ReportListBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备报修
 */
public class EquipmentReport extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private ImageView ivSearch;
    private SwipeRefreshLayout srlRefresh;
    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RecyclerView recyclerSbbx;
    private LinearLayout layoutTimeScreening;
    private TextView tvTimeScreening;
    private LinearLayout layoutReportStatus;
    private TextView tvReportStatus;

    //页码，每页条数
    private int page = 1;
    private int limit = 20;
    private EquipmentReportAdapter mAdapter;
    private ArrayList<Object> mDatas;
    private EditText etSearch;
    private String status1;
    private int index;
    private String[] reportStatusList;

    //查询条件
    private String status = "";//报修状态
    private String date = "";//日期
    private String title = "";// 搜索字段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_report);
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
        etSearch = findViewById(R.id.et_search);
        ivSearch = findViewById(R.id.iv_search);
        layoutTimeScreening = findViewById(R.id.layout_time_screening);
        tvTimeScreening = findViewById(R.id.tv_time_screening);
        layoutReportStatus = findViewById(R.id.layout_report_status);
        tvReportStatus = findViewById(R.id.tv_report_status);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerSbbx = findViewById(R.id.recycler_sbbx);
        recyclerSbbx.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle(getResources().getString(R.string.sbbx), true, getResources().getString(R.string.add));
        mDatas = new ArrayList<>();
        // Position 0 means no filter; positions 1 to 8 stand for status codes 0 to 7, the same
        // codes EquReportDetailsActivity maps to these labels.
        reportStatusList = new String[]{"全部", "已报修", "待维修", "报修驳回", "已维修", "维修驳回",
                "维修完毕", "维修保存", "线下处理"};
        tvReportStatus.setText(reportStatusList[0]);
        // Registered here and unregistered in onDestroy, so onEvent receives refresh requests
        // while this screen exists.
        EventBus.getDefault().register(this);
    }

    private void initListeners() {
        rightTv.setOnClickListener(view -> showReportPicker());
        layoutTimeScreening.setOnClickListener(view -> showTimePicker());
        layoutReportStatus.setOnClickListener(view -> showStatusPicker());
        srlRefresh.setOnRefreshListener(this);
        ivSearch.setOnClickListener(view -> clickSearch());
    }

    private void clickSearch() {
        title = etSearch.getText().toString().trim();
        // A blank box is refused with a toast. title is already cleared by then, so the next
        // refresh lists every record again.
        if (TextUtils.isEmpty(title)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入搜索内容");
            return;
        }
        onRefresh();
    }

    /**
     * 显示申请报修弹框
     */
    private void showReportPicker() {
        DialogUtil.INSTANCE.createAddReportDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.add_report:
                        DialogUtil.INSTANCE.dissMissAddReportDialog();
                        skipIntent(AddEquReportActivity.class, false);
                        break;
                    case R.id.cancel:
                        DialogUtil.INSTANCE.dissMissAddReportDialog();
                        break;
                }
            }
        });
    }

    /**
     * 时间筛选
     */
    private void showTimePicker() {
        String currentData = TimeUtil.INSTANCE.getCurrentDate();
        DialogUtil.INSTANCE.createDatePicker(this, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Joins the picker's parts with hyphens for the list query's date parameter, then
                // reloads from page 1.
                date = year + "-" + month + "-" + day;
                tvTimeScreening.setText(date);
                onRefresh();
            }
        }, currentData);
    }

    /**
     * 报修状态筛选
     */
    private void showStatusPicker() {
        DialogUtil.INSTANCE.createPicker(this, index, Arrays.asList(reportStatusList), new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvReportStatus.setText(item);
                // Shifts picker position to status code: choosing "待维修" at position 2 sends status
                // "1"; "全部" clears the filter.
                if (index == 0) {
                    status = "";
                } else {
                    status = "" + (index - 1);
                }
                onRefresh();
            }
        });
    }


    private void initAdapters() {
        mAdapter = new EquipmentReportAdapter(R.layout.item_sbbx, mDatas);
        recyclerSbbx.setAdapter(mAdapter);
        //条目单击
        mAdapter.setOnItemClickListener(this);
        //加载更多
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next response replace the adapter's data instead of
        // appending to it.
        mDatas.clear();
        page = 1;
        // The request is posted on the RecyclerView to run after 500 ms rather than sent at once.
        recyclerSbbx.postDelayed(new Runnable() {
            @Override
            public void run() {
                getReportList();
            }
        }, 500);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's current data, which holds every page loaded so far, so position
        // indexes the full list.
        ReportListBean reportBean = mAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        // The id is passed as a string under "id", the key EquReportDetailsActivity reads.
        bundle.putString("id", reportBean.getId() + "");
        skipIntent(EquReportDetailsActivity.class, bundle);
    }

    /**
     * 加载更多的回调函数
     */
    @Override
    public void onLoadMoreRequested() {
        // Advances before fetching; if the fetch fails, onFailedCall steps it back.
        page = page + 1;
        getReportList();
    }

    private void getReportList() {
        // Only the search text is URL-encoded; status and date go in as built.
        String url = UrlUtil.INSTANCE.getREPAIR_LIST() + "?page=" + page + "&limit=" + limit + "&status=" + status + "&date=" + date + "&checkpointNum=" + Uri.encode(title);
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get().url(url).build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onFailedCall() {
                srlRefresh.setRefreshing(false);
                // A failed page 3 sets page back to 2, so the next load-more asks for page 3
                // again; a failed first page only stops the refresh spinner.
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                srlRefresh.setRefreshing(false);
                JSONObject pageObj = jsonObject.getJSONObject("page");
                JSONArray listArray = pageObj.getJSONArray("list");
                List<ReportListBean> list = JSONArray.parseArray(listArray.toString(), ReportListBean.class);
                // Page 1 replaces the data so a refresh with new filters shows no rows from the
                // old query.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                mAdapter.loadMoreComplete();//表示本次加载更多完毕
                // With limit 20, a page of 13 rows marks the end; a full page of 20 keeps
                // load-more open, and if nothing remains the next, shorter page ends it.
                if (list.size() < limit) {
                    mAdapter.loadMoreEnd();//显示没有更多数据
                } else {
                    mAdapter.openLoadAnimation();//开启加载动画
                }
            }
        });
    }

    /**
     * 处理事件(报修提交成功后刷新列表)
     */
    @Subscribe
    public void onEvent(StickyEvent event) {
        // "submitSuccess" comes from the detail screen after accept or reject; either message
        // reloads from page 1.
        if (TextUtils.equals(event.msg, "sbSuccess") || TextUtils.equals(event.msg, "submitSuccess")) {
            onRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initDatas.
        EventBus.getDefault().unregister(this);
        SPUtil.INSTANCE.getUsername(EquipmentReport.this);
        EditText editText = new EditText(EquipmentReport.this);
        editText.setText(SPUtil.INSTANCE.getUsername(EquipmentReport.this));
    }
}
