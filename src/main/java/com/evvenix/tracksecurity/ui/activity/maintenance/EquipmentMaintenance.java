/*
 * Lists maintenance records one page at a time. The list can be filtered by type, date, audit
 * status and checkpoint search text, and an "add" action starts a new record. A filter choice, a
 * search, a swipe and an EventBus "bySuccess" event each call onRefresh. onRefresh resets to page
 * 1 and fetches after 500 ms, while the adapter's load-more callback advances the page and fetches
 * the next one. The fields page, type, status, date and checkpointNum are written by the pickers
 * and callbacks and read by getMaintenacnes when it builds the query. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy. Tapping a row opens the details screen with
 * that row's id.
 */
package com.evvenix.tracksecurity.ui.activity.maintenance;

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
import com.evvenix.tracksecurity.adapter.EquipmentMaintenanceAdapter;
import com.evvenix.tracksecurity.bean.EquipmentMaintenanceListBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Describe: 设备保养
 */
public class EquipmentMaintenance extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private EditText etSearch;
    private ImageView ivSearch;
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
    /**
     * One-based page number. onRefresh resets it, onLoadMoreRequested advances it, and a failed
     * load-more steps it back.
     */
    private int page = 1;
    /**
     * Page size sent to the server; a reply shorter than this tells the adapter no more pages
     * remain.
     */
    private int limit = 20;
    /**
     * Audit picker index, where 0 adds no status parameter; any other index is sent as index minus
     * one.
     */
    private int status = 0;
    private String date = "";
    private String checkpointNum = "";
    /**
     * Type picker index with the same rule: 0 sends nothing and index n sends type n-1.
     */
    private int type = 0;

    /**
     * Picker positions are kept so each picker reopens on the last choice.
     */
    private int typeIndex;
    private List<String> typeList;
    private int auditIndex;
    private List<String> auditStatusList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_maintenance);
        // Registration comes before the first load so a "bySuccess" event can trigger a refresh
        // while the screen is alive.
        EventBus.getDefault().register(this);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        onRefresh();
    }


    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);
        etSearch = findViewById(R.id.et_search);
        ivSearch = findViewById(R.id.iv_search);
        layoutType = findViewById(R.id.layout_type);
        tvType = findViewById(R.id.tv_type);
        layoutTimeScreening = findViewById(R.id.layout_time_screening);
        tvTimeScreening = findViewById(R.id.tv_time_screening);
        layoutAuditStatus = findViewById(R.id.layout_audit_status);
        tvAuditStatus = findViewById(R.id.tv_audit_status);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerSbby = findViewById(R.id.recycler_sbby);
        recyclerSbby.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas() {
        initTitle(getResources().getString(R.string.sbby), true, getResources().getString(R.string.add));
        mDatas = new ArrayList<>();

        // Entry 0 of each array lines up with index 0, the choice that adds no query parameter.
        typeList = Arrays.asList(getResources().getStringArray(R.array.sbby_type));
        auditStatusList = Arrays.asList(getResources().getStringArray(R.array.sbby_audit_status));
    }

    private void initListeners() {
        rightTv.setOnClickListener(view -> {
            showAddTypePicker();


        });


        layoutType.setOnClickListener(view -> {
            showTypePicker();

        });
        layoutTimeScreening.setOnClickListener(view -> {
            showTimePicker();
        });
        layoutAuditStatus.setOnClickListener(view -> {
            showAuditPicker();
        });
        srlRefresh.setOnRefreshListener(this);


        ivSearch.setOnClickListener(view -> clickSearch());
    }

    private void clickSearch(){
        // The trimmed text is URL-encoded later; an empty box sends an empty checkpointNum.
        checkpointNum = etSearch.getText().toString().trim();
        onRefresh();
    }

    private void showAddTypePicker() {
        // Each button first dismisses the dialog, and the two add buttons pass the chosen type
        // under "type" to the add screen.
        DialogUtil.INSTANCE.createAddMaintenanceDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                switch (view.getId()) {
                    case R.id.add_jibao:
                        DialogUtil.INSTANCE.dissMaintenanceDialog();
                        bundle.putInt("type", CommonConfig.TYPE_JI_BAO);
                        skipIntent(AddEquipmentMaintenanceActivity.class, bundle);
                        break;
                    case R.id.add_nianbao:
                        DialogUtil.INSTANCE.dissMaintenanceDialog();
                        bundle.putInt("type", CommonConfig.TYPE_NIAN_BAO);
                        skipIntent(AddEquipmentMaintenanceActivity.class, bundle);
                    case R.id.cancel:
                        DialogUtil.INSTANCE.dissMaintenanceDialog();
                        break;
                }
            }
        });
    }

    private void showAuditPicker() {
        DialogUtil.INSTANCE.createPicker(this, auditIndex, auditStatusList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvAuditStatus.setText(item);
                auditIndex = index;
                // The raw picker index is stored; getMaintenacnes shifts it down by one when
                // building the query.
                status = index;
                onRefresh();
            }
        });
    }

    private void showTypePicker() {
        DialogUtil.INSTANCE.createPicker(this, typeIndex, typeList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvType.setText(item);
                type = index;
                typeIndex = index;
                tvType.setText(item);
                onRefresh();
            }
        });
    }

    private void showTimePicker() {
        // Today's date, taken from TimeUtil, is the picker's initial selection.
        String currentData = TimeUtil.INSTANCE.getCurrentDate();
        DialogUtil.INSTANCE.createDatePicker(this, new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                tvTimeScreening.setText(year + "-" + month + "-" + day);
                // The picker's year, month and day strings are joined with hyphens exactly as
                // returned, with no extra formatting.
                date = year + "-" + month + "-" + day;
                tvTimeScreening.setText(date);
                onRefresh();
            }
        }, currentData);
    }

    private void initAdapters() {
        // The adapter starts on mDatas and is the one that receives this screen's item-click and
        // load-more callbacks.
        mAdapter = new EquipmentMaintenanceAdapter(R.layout.item_sbby, mDatas);
        recyclerSbby.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // The page resets at once, before the delayed fetch, so a reply already in flight for
        // another page fails the requested check and is dropped.
        mDatas.clear();
        page = 1;
        // Each call schedules its own fetch after 500 ms on the list view, so quick repeated
        // refreshes send one request each.
        recyclerSbby.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMaintenacnes();
            }
        }, 500);
    }

    private void getMaintenacnes() {
        // Values are appended as they are, the search text URL-encoded, e.g.
        // page=2&limit=20&date=&checkpointNum= when no filters are set.
        String url = UrlUtil.INSTANCE.getMAINTAIN_LIST() + "?page=" + page + "&limit=" + limit + "&date=" + date + "&checkpointNum=" + Uri.encode(checkpointNum);
        // Type index 2, for example, adds "&type=1"; index 0 adds nothing.
        if (type != 0) {
            url = url + "&type=" + (type - 1);
        }
        if (status != 0) {
            url = url + "&status=" + (status - 1);
        }
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // The page this request asks for. A late reply for a page that a refresh has since reset
        // is dropped.
        final int requested = page;
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onFailedCall() {
                // The swipe indicator is reset on failure. A failed load-more is reported to the
                // adapter and page steps back, so the same page is asked for again.
                srlRefresh.setRefreshing(false);
                if (page > 1) {
                    page--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // For example, a load-more asks for page 3, then a refresh resets page to 1 before
                // the reply arrives; 3 differs from 1, so the old page is not shown.
                if (requested != page) {
                    return;
                }
                srlRefresh.setRefreshing(false);
                JSONObject pageObj = jsonObject.getJSONObject("page");
                JSONArray listArray = pageObj.getJSONArray("list");
                List<EquipmentMaintenanceListBean> list = JSONArray.parseArray(listArray.toString(), EquipmentMaintenanceListBean.class);
                // Page 1 replaces the adapter's data; later pages are appended after it.
                if (page == 1) {
                    mAdapter.setNewData(list);
                } else {
                    mAdapter.addData(list);
                }
                mAdapter.loadMoreComplete();
                // With limit 20, a reply of 13 rows ends load-more. A full 20 rows allows another
                // request, and an empty reply to that request then ends it.
                if (list.size() < limit) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.openLoadAnimation();
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the fetch so getMaintenacnes reads the new number; onFailedCall
        // undoes this if the request fails.
        page++;
        getMaintenacnes();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The id is sent as a string because the details screen reads it with getStringExtra.
        bundle.putString("id", mAdapter.getData().get(position).getId() + "");
        skipIntent(EquMaintenanceDetailsActivity.class, bundle);
    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        // Only the "bySuccess" message refreshes the list; any other message is ignored.
        if (TextUtils.equals(event.msg, "bySuccess"))
            onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
