/*
 * Shows a paged list of repair records that can be filtered by checkpoint search text, date and
 * status. Every filter change and each pull-to-refresh go through onRefresh, which resets to page
 * 1 and fetches after a short delay. Load-more increments the page and fetches again. Page 1
 * replaces the adapter's rows and later pages are appended. A page shorter than limit ends
 * load-more. Tapping a record opens RepairDetailsActivity with that record's id.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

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
import com.evvenix.tracksecurity.adapter.EquipmentRepairAdapter;
import com.evvenix.tracksecurity.bean.EquipmentRepairListBean;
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
 * 设备维修界面
 */

public class EquipmentRepair extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private EditText etSearch;
    private ImageView ivSearch;
    private LinearLayout rlDate;
    private TextView tvDate;
    private LinearLayout rlStatus;
    private TextView tvStatus;
    private SwipeRefreshLayout srlRefresh;
    private RecyclerView recyclerRepair;
    /**
     * Empty until a date is picked; otherwise year, month and day joined by hyphens.
     */
    private String date = "";
    private List<EquipmentRepairListBean> mDatas;
    private EquipmentRepairAdapter mAdapter;
    /**
     * statusList holds the labels shown in the picker and statusValueList the values sent to the
     * server. The two are matched by index.
     */
    private List<String> statusList;
    private List<String> statusValueList;
    /**
     * Remembered so the status picker reopens on the last choice.
     */
    private int statusIndex = 0;
    /**
     * "0" means all statuses, and in that case no status parameter is sent.
     */
    private String status = "0";
    private int page = 1;//默认第一页
    private int limit = 10;//每页10条数据
    /**
     * Filled only when the search icon is tapped, not as the user types.
     */
    private String checkpointNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_repair);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        // The first load goes through onRefresh, so it gets the same page reset and delay as a
        // pull-to-refresh.
        onRefresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        etSearch = findViewById(R.id.et_search);
        ivSearch = findViewById(R.id.iv_search);
        rlDate = findViewById(R.id.rl_date);
        tvDate = findViewById(R.id.tv_date);
        rlStatus = findViewById(R.id.rl_status);
        tvStatus = findViewById(R.id.tv_status);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerRepair = findViewById(R.id.recycler_repair);
        recyclerRepair.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle("维修清单", true);
        statusList = Arrays.asList(getResources().getStringArray(R.array.sbwx_status));//状态实际被用在状态筛选处了
        statusValueList = Arrays.asList(getResources().getStringArray(R.array.sbwx_status_values));
        mDatas = new ArrayList<>();
    }

    private void initListeners() {
        ivSearch.setOnClickListener(v -> clickSearch());
        rlDate.setOnClickListener(v -> showTimePicker());
        rlStatus.setOnClickListener(v -> showStatusPicker());
        srlRefresh.setOnRefreshListener(this);
    }

    private void initAdapters() {
        mAdapter = new EquipmentRepairAdapter(R.layout.item_sbwx, mDatas);
        recyclerRepair.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // Load-more requests arrive through onLoadMoreRequested below.
        mAdapter.setOnLoadMoreListener(this);
    }

    private void clickSearch() {
        checkpointNum = etSearch.getText().toString().trim();
        onRefresh();
    }

    //显示时间选择器
    private void showTimePicker() {
        // The date picker opens on today's date as the initial value.
        String currentData = TimeUtil.INSTANCE.getCurrentDate();
        DialogUtil.INSTANCE.createDatePicker(this, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                date = year + "-" + month + "-" + day;
                tvDate.setText(date);
                onRefresh();
            }
        }, currentData);
    }

    //显示状态选择器
    private void showStatusPicker() {
        DialogUtil.INSTANCE.createPicker(this, statusIndex, statusList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvStatus.setText(item);
                // The value sent is looked up from the parallel values list at the picked index,
                // not taken from the label text.
                status = statusValueList.get(index);
                statusIndex = index;
                onRefresh();
            }
        });

    }

    //获取数据
    private void getRepairList() {
        // checkpointNum holds the search box text and is sent URL-encoded. Until a date
        // is picked, date is "" and goes out as "date=". Page 2 gives
        // "?page=2&limit=10&date=&checkpointNum=".
        String url = UrlUtil.INSTANCE.getREPAIRALL_REPAIR_LIST() + "?page=" + page + "&limit=" + limit + "&date=" + date + "&checkpointNum=" + Uri.encode(checkpointNum);
        //这里说一下，status为0的时候就不传，就是全部
        if (!TextUtils.equals("0", status)) {
            url += ("&status=" + status);
        }
        // Unlike the parts list request, this one carries the saved access token in a "token"
        // header.
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(this)).get().url(url).build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // The page this request asks for. A late reply for a page that a refresh has since reset
        // is dropped.
        final int requested = page;
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                if (requested != EquipmentRepair.this.page) {
                    return;
                }
                // The spinner is stopped only for a reply that is still current.
                srlRefresh.setRefreshing(false);
                // Records come nested under "page" and then "list".
                JSONObject page = jsonObject.getJSONObject("page");
                JSONArray listArray = page.getJSONArray("list");
                List<EquipmentRepairListBean> list = JSONArray.parseArray(listArray
                        .toString(), EquipmentRepairListBean.class);
                // page is read from the field because the local JSONObject named page shadows it
                // inside this method.
                if (EquipmentRepair.this.page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }

                // With limit 10, a reply of 7 records calls loadMoreEnd and no further pages are
                // requested. A reply of exactly 10 keeps load-more open, even if that was the last
                // page.
                mAdapter.loadMoreComplete();
                if (list.size() < limit) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.openLoadAnimation();
                }
            }

            @Override
            public void onFailedCall() {
                // On failure the refresh spinner is stopped and the list shown stays as it was. A
                // failed load-more is reported to the adapter and its page is asked for again.
                srlRefresh.setRefreshing(false);
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // page is reset before the delayed fetch. A reply for an older page that arrives in
        // between fails the requested check in the callback and is ignored.
        mDatas.clear();
        page = 1;
        // The fetch waits 500 ms after the reset, posted on the RecyclerView.
        recyclerRepair.postDelayed(new Runnable() {
            @Override
            public void run() {
                getRepairList();
            }
        }, 500);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The record id is passed as a string extra named "id".
        bundle.putString("id", "" + ((EquipmentRepairListBean) adapter.getData().get(position)).getId());
        skipIntent(RepairDetailsActivity.class, bundle);
    }


    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before fetching. If the request fails, onFailedCall steps it back
        // so that page can be loaded again.
        page++;
        getRepairList();
    }
}
