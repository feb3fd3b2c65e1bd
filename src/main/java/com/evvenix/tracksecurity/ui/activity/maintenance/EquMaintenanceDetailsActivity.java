/*
 * Shows one maintenance record, chosen by the "id" extra, and lets permitted users act on it.
 * onCreate inflates a header and a footer and attaches them to a RecyclerView adapter whose rows
 * are the record's content items. loadMaintenanceDetails then fetches the record with the stored
 * token, and setInfo fills the header, the footer and the list. The calls in onCreate run in a set
 * order: views exist before the adapter takes the header and footer, and the adapter exists before
 * the reply calls notifyDataSetChanged. Both footer buttons post the id to the same update
 * endpoint; on success one closes the screen and the other opens the report screen.
 */
package com.evvenix.tracksecurity.ui.activity.maintenance;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.MaintenanceContentAdapter;
import com.evvenix.tracksecurity.bean.IdBean;
import com.evvenix.tracksecurity.bean.MaintenanceDetailsBean;
import com.evvenix.tracksecurity.bean.RepairReasonBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.AddEquReportActivity;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class EquMaintenanceDetailsActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RecyclerView recyclerMaintenanceDetails;
    private MaintenanceContentAdapter adapter;
    /**
     * Shared by reference with the adapter; setInfo appends one entry per comma-separated content
     * item and then notifies the adapter.
     */
    private List<RepairReasonBean> gzyyList;
    /**
     * Record id from the launching intent, used both in the detail query string and in the IdBean
     * posted by either button.
     */
    private String id;


    /**
     * Header row holding the record's fields, shown above the content items once initAdapters adds
     * it.
     */
    private View headView;
    private TextView tvArriveDate;
    private TextView tvCompleteDate;
    private TextView tvType;
    private TextView tvCheckpointNum;
    private TextView tvModel;
    private TextView tvId;
    private TextView tvXhh;
    private TextView tvLine;
    private TextView tvZd;
    private TextView tvStation;
    private TextView tvMaintainUser;
    private TextView tvDealer;
    private ImageView ivImg;


    /**
     * Footer row holding the advice text and the two action buttons, whose visibility setInfo
     * decides.
     */
    private View footview;
    private TextView tvAdvice;
    private Button btnPass;
    private Button btnReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equ_maintenance_details);
        // initViews must run first because initListeners and initAdapters use the header and
        // footer views it inflates.
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        loadMaintenanceDetails();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);


        recyclerMaintenanceDetails = findViewById(R.id.recycler_maintenance_details);
        recyclerMaintenanceDetails.setLayoutManager(new LinearLayoutManager(this));

        // Inflated with no parent, so each view stays detached until the adapter adds it as a
        // header or footer.
        headView = getLayoutInflater().inflate(R.layout.layout_headview_maintenance_details, null);
        footview = getLayoutInflater().inflate(R.layout.layout_footview_maintenance_details, null);

        tvArriveDate = headView.findViewById(R.id.tv_arrive_date);
        tvCompleteDate = headView.findViewById(R.id.tv_complete_date);
        tvType = headView.findViewById(R.id.tv_type);
        tvCheckpointNum = headView.findViewById(R.id.tv_checkpoint_num);
        tvModel = headView.findViewById(R.id.tv_model);
        tvId = headView.findViewById(R.id.tv_id);
        tvXhh = headView.findViewById(R.id.tv_xhh);
        tvLine = headView.findViewById(R.id.tv_line);
        tvZd = headView.findViewById(R.id.tv_zd);
        tvStation = headView.findViewById(R.id.tv_station);
        tvMaintainUser = headView.findViewById(R.id.tv_maintain_user);
        tvDealer = headView.findViewById(R.id.tv_dealer);
        ivImg = headView.findViewById(R.id.iv_img);


        tvAdvice = footview.findViewById(R.id.tv_advice);
        btnPass = footview.findViewById(R.id.btn_pass);
        btnReport = footview.findViewById(R.id.btn_report);
    }

    private void initDatas() {
        initTitle("保养详情", true);
        // If the extra is absent this is null, and the query string then becomes "?id=null".
        id = getIntent().getStringExtra("id");
        gzyyList = new ArrayList<>();

    }

    private void initListeners() {
        btnPass.setOnClickListener(view -> {
            clickPass();
        });
        btnReport.setOnClickListener(view -> {
            clickReport();
        });

    }

    private void initAdapters() {
        // The adapter receives this activity's class name and gzyyList itself, so later additions
        // to the list show after a notify.
        adapter = new MaintenanceContentAdapter(EquMaintenanceDetailsActivity.class.getName(), R.layout.item_gzyy, gzyyList);
        adapter.addHeaderView(headView);
        adapter.addFooterView(footview);
        recyclerMaintenanceDetails.setAdapter(adapter);
    }

    private void loadMaintenanceDetails() {
        // The id is appended to the MAINTAIN_INFO base, e.g. id 42 gives "<base>?id=42".
        String url = UrlUtil.INSTANCE.getMAINTAIN_INFO() + "?id=" + id;
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The reply must contain a "maintain" object, which fastjson maps onto
                // MaintenanceDetailsBean.
                JSONObject maintainObj = jsonObject.getJSONObject("maintain");
                MaintenanceDetailsBean maintenanceDetailsBean = JSONObject.parseObject(maintainObj.toString(), MaintenanceDetailsBean.class);
                setInfo(maintenanceDetailsBean);
            }
        });
    }

    private void setInfo(MaintenanceDetailsBean bean) {
        tvArriveDate.setText(bean.getMaintainStartTime());
        tvCompleteDate.setText(bean.getMaintainEndTime());
        // Only TYPE_JI_BAO shows the first label; any other type value shows the second.
        if (bean.getType() == CommonConfig.TYPE_JI_BAO) {
            tvType.setText("季保");
        } else {
            tvType.setText("年保");

        }
        tvCheckpointNum.setText(bean.getCheckpointNum());
        tvModel.setText(bean.getModel());
        // Appending "" turns the equipment number into a string, so the CharSequence overload of
        // setText is called whatever type the getter returns.
        tvId.setText(bean.getEquipmentNum() + "");
        tvLine.setText(bean.getLine());
        tvZd.setText(bean.getTeam());
        tvStation.setText(bean.getStation());
        tvDealer.setText(bean.getDealerName());
        tvMaintainUser.setText(bean.getMaintainUser());
        // The stored image path is joined directly to the base picture URL.
        Glide.with(this).load(UrlUtil.INSTANCE.getBASE_PIC_URL() + bean.getImg()).into(ivImg);
        tvAdvice.setText(bean.getAdvise());
        // A null or empty content string leaves the list unchanged and skips the notify. Otherwise
        // "a,b" yields two items, each built with true.
        if (!TextUtils.isEmpty(bean.getContent())) {
            String[] contentItems = bean.getContent().split(",");
            for (int i = 0; i < contentItems.length; i++) {
                gzyyList.add(new RepairReasonBean(contentItems[i], true));
            }
            adapter.notifyDataSetChanged();
        }
        // A status of 1 hides both buttons whatever the user's role.
        if (bean.getStatus() == 1) {
            btnPass.setVisibility(View.GONE);
            btnReport.setVisibility(View.GONE);
        } else {
            String role = SPUtil.INSTANCE.getRole(this);
            // For any other status, the buttons appear only when the stored role equals ROLE_SBNQ
            // or "20".
            if (TextUtils.equals(CommonConfig.ROLE_SBNQ, role) || TextUtils.equals("20", role)) {
                btnPass.setVisibility(View.VISIBLE);
                btnReport.setVisibility(View.VISIBLE);
            } else {
                btnPass.setVisibility(View.GONE);
                btnReport.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the id with the token; on success it shows a toast and closes this screen.
     */
    private void clickPass() {
        IdBean bean = new IdBean();
        bean.setId(id);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getMAINTAIN_UPDATE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(EquMaintenanceDetailsActivity.this, "操作成功");
                finish();
            }
        });
    }

    /**
     * Makes the same post as clickPass. On success it opens AddEquReportActivity, passing true to
     * skipIntent.
     */
    private void clickReport() {
        IdBean bean = new IdBean();
        bean.setId(id);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getMAINTAIN_UPDATE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(EquMaintenanceDetailsActivity.this, "操作成功");
                skipIntent(AddEquReportActivity.class, true);
            }
        });
    }
}
