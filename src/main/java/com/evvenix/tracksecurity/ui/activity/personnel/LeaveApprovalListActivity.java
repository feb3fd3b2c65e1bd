/*
 * Lists the leave requests of one type that await the user's approval, and opens the detail screen
 * for a tapped item. The type field, set by the radio group and starting at the BINGJIA type, is
 * the only query parameter; each tab change, each pull-to-refresh and each onResume calls
 * onRefresh, which replaces the whole list with the server's page.list. Because onResume reloads,
 * the list is also refreshed when the detail screen finishes after a pass or reject. The title's
 * right text opens the history screen in check mode.
 */
package com.evvenix.tracksecurity.ui.activity.personnel;

import android.content.Intent;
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

public class LeaveApprovalListActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RadioGroup rgLeaveType;
    private RadioButton rbBingjia;
    private RadioButton tbShijia;
    private RadioButton tbGongxiu;
    private RecyclerView recyclerLeaves;
    private SwipeRefreshLayout srlRefresh;
    private LeaveListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; later loads replace the rows through setNewData.
     */
    private List<LeaveListBean> mData;
    /**
     * 1:病假、2:事假、3:公休
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval_list);
        initViews();
        initDatas();
        initListeners();
        // No load here: onResume follows onCreate and triggers the first onRefresh.
        initAdapters();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRefresh();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.right_tv);
        rgLeaveType = findViewById(R.id.rg_leave_type);
        rbBingjia = findViewById(R.id.rb_bingjia);
        tbShijia = findViewById(R.id.rb_shijia);
        tbGongxiu = findViewById(R.id.rb_gongxiu);
        recyclerLeaves = findViewById(R.id.recycler_leaves);
        srlRefresh = findViewById(R.id.srl_refresh);
        recyclerLeaves.setLayoutManager(new LinearLayoutManager(this));

    }

    private void initDatas() {
        initTitle("请假审批", true, "历史纪录");
        mData = new ArrayList<>();
        type = CommonConfig.LEAVE_TYPE_BINGJIA;
    }

    private void initListeners() {
        rgLeaveType.setOnCheckedChangeListener(this);
        srlRefresh.setOnRefreshListener(this);
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //历史记录
                Intent intent = new Intent(LeaveApprovalListActivity.this, LeaveHistoryActivity.class);
                // isCheck "1" makes the history screen query the check-history endpoint instead of
                // the plain history endpoint.
                intent.putExtra("isCheck", "1");
                startActivity(intent);
            }
        });
    }

    private void initAdapters() {
        mAdapter = new LeaveListAdapter(this, R.layout.item_layout_leave_approval, mData);
        recyclerLeaves.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // An unknown id leaves type unchanged, but the list still reloads.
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
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Only type is sent, e.g. ?type=2; no page or limit goes with it, so the screen shows
        // whatever page.list holds.
        String requestUrl = UrlUtil.INSTANCE.getPROCEDURE_QUERY_LIST()
                + "?type=" + type;
        // The token header carries the stored access token for this authenticated GET.
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(requestUrl)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.DataCallBack() {
            @Override
            public void onFailedCall() {
                // On failure only the refresh spinner stops; the previous rows stay.
                srlRefresh.setRefreshing(false);
            }

            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                srlRefresh.setRefreshing(false);
                JSONObject pageObject = jsonObject.getJSONObject("page");
                JSONArray dataArray = pageObject.getJSONArray("list");
                List<LeaveListBean> listLeaves = JSONArray.parseArray(dataArray.toString(),
                        LeaveListBean.class);
                // setNewData replaces all rows, so an empty list clears the screen.
                mAdapter.setNewData(listLeaves);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Bundle bundle = new Bundle();
        // The id is passed as a string under "id", the key the detail screen reads with
        // getStringExtra.
        bundle.putString("id", mAdapter.getData().get(i).getId() + "");
        skipIntent(LeaveApprovalDetailActivity.class, bundle);
    }
}
