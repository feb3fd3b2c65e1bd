/*
 * Shows a paged history of leave requests for the selected type, ten per page, with
 * pull-to-refresh and load-more. onRefresh and tab changes reset page to 1 and call
 * loadHistoryList, while onLoadMoreRequested raises page first; the callback replaces the rows on
 * page 1 and appends them on later pages. The isCheck extra, which the approval list sets to "1",
 * switches requests to the check-history endpoint. page, limit and type are the shared state every
 * request is built from.
 */
package com.evvenix.tracksecurity.ui.activity.personnel;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.LeaveListAdapter;
import com.evvenix.tracksecurity.bean.LeaveListBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class LeaveHistoryActivity extends BaseActivity implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter
        .RequestLoadMoreListener, RadioGroup.OnCheckedChangeListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RadioGroup rgLeaveType;
    private RadioButton rbBingjia;
    private RadioButton rbShijia;
    private RadioButton rbGongxiu;
    private RecyclerView recyclerLeaves;
    private SwipeRefreshLayout srlRefresh;
    private LeaveListAdapter mAdapter;
    private List<LeaveListBean> mData;
    /**
     * Current page, counted from 1; set to 1 by onRefresh and raised before each load-more.
     */
    private int page;
    /**
     * Page size; a response shorter than this ends load-more.
     */
    private int limit = 10;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_history);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        // The first load happens here directly, unlike the approval list, which loads in onResume.
        onRefresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        rgLeaveType = findViewById(R.id.rg_leave_type);
        rbBingjia = findViewById(R.id.rb_bingjia);
        rbShijia = findViewById(R.id.rb_shijia);
        rbGongxiu = findViewById(R.id.rb_gongxiu);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerLeaves = findViewById(R.id.recycler_leaves);
        recyclerLeaves.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle("历史记录", true);
        mData = new ArrayList<>();
        type = CommonConfig.LEAVE_TYPE_BINGJIA;
    }

    private void initListeners() {
        srlRefresh.setOnRefreshListener(this);
        rgLeaveType.setOnCheckedChangeListener(this);
    }

    private void initAdapters() {
        mAdapter = new LeaveListAdapter(this, R.layout.item_layout_leave_approval, mData);
        recyclerLeaves.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadHistoryList();
    }

    private void loadHistoryList() {
        // Read on every load, so refreshes and load-more keep using the same endpoint.
        String isCheck = getIntent().getStringExtra("isCheck");
        // E.g. type 1 on the second page gives ?type=1&page=2&limit=10.
        String requestUrl = UrlUtil.INSTANCE.getPROCEDURE_QUERYHISTORYLIST()
                + "?type=" + type + "&page=" + page + "&limit=" + limit;
        if ("1".equals(isCheck)) {
            requestUrl = UrlUtil.INSTANCE.getPROCEDURE_QUERYHISTORY_CHECK_LIST()
                    + "?type=" + type + "&page=" + page + "&limit=" + limit;
        }
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(requestUrl)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onFailedCall() {
                // A failure on page 1 only stops the spinner and keeps the old rows.
                srlRefresh.setRefreshing(false);
                // A failed load-more goes back to the page shown, so the next one asks for it again.
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                srlRefresh.setRefreshing(false);
                JSONObject pageObject = jsonObject.getJSONObject("page");
                JSONArray dataArray = pageObject.getJSONArray("list");
                List<LeaveListBean> listLeaves = JSONArray.parseArray(dataArray.toString(),
                        LeaveListBean.class);
                // Page 1 replaces the rows so a refresh or tab change starts clean; later pages
                // append.
                if (page == 1) {
                    mAdapter.setNewData(listLeaves);
                } else {
                    mAdapter.addData(listLeaves);
                }
                mAdapter.loadMoreComplete();
                // E.g. 7 rows ends load-more; exactly 10 keeps it open, and the next request may
                // return 0 rows and end it then.
                if (listLeaves.size() < limit) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request; the failure callback lowers it again.
        page++;
        loadHistoryList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_bingjia:
                type = CommonConfig.LEAVE_TYPE_BINGJIA;
                break;
            case R.id.rb_shijia:
                type = CommonConfig.LEAVE_TYPE_SHIJIA;
                break;
            case R.id.rb_gongxiu:
                type = CommonConfig.LEAVE_TYPE_GONGXIU;
                break;
            default:
                break;
        }
        // A tab change starts again at page 1 of the new type.
        onRefresh();
    }
}
