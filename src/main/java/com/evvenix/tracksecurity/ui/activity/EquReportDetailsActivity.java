/*
 * Shows one equipment repair report, fetched by the intent's id, and lets the user act on it.
 * onCreate must run its steps in order: views first so the header and footer exist, then the empty
 * reason list, listeners, the adapter that wraps header and footer around the list, and last
 * loadInfo, whose setInfo fills every view and refreshes the adapter. The status code and the
 * stored role decide whether the accept/reject buttons or the press button appear. Accept and
 * reject post an update, broadcast "submitSuccess" and close the screen; a press posts and then
 * reloads the report.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.adapter.RepairReasonAdapter;
import com.evvenix.tracksecurity.bean.RepairReasonBean;
import com.evvenix.tracksecurity.bean.ReportBean;
import com.evvenix.tracksecurity.bean.ReportUpdateBean;
import com.evvenix.tracksecurity.bean.UpdateRepairPressCountBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备报修-详情
 */
public class EquReportDetailsActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private RecyclerView recycler;

    /**
     * Fault reasons shown as the list's rows; the same list object is handed to the adapter, so
     * setInfo refills it in place and then notifies.
     */
    private List<RepairReasonBean> gzyyList;
    private RepairReasonAdapter adapter;

    /**
     * Report id as a string from the intent extra "id"; it goes unencoded into the info URL and is
     * parsed as an integer for a press.
     */
    private String id;
    private Dialog rejectedDialog;

    //头布局
    private View headView;
    private TextView tvTime;
    private TextView tvStatus;
    private TextView tvNum;
    private TextView tvType;
    private TextView tvId;
    private TextView tvXhh;
    private TextView tvLx;
    private TextView tvZd;
    private TextView tvZt;
    private TextView tvZyry;
    private TextView tvBxfws;
    //脚布局
    private View footerView;
    private TextView tvGzyy;
    private ImageView ivPaizhao;
    private LinearLayout layoutBtns;
    private Button btnCancle, btnSure;
    //上传的参数
    private ReportUpdateBean bean = new ReportUpdateBean();
    /**
     * status and cancelReason are set by the click handlers just before update reads them: "1" to
     * accept, "2" to reject.
     */
    private String status;
    private String cancelReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equ_report_details);
        initViews();
        initDatas();
        initListeners();
        initAdapters();
        loadInfo();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        //头布局
        headView = getLayoutInflater().inflate(R.layout.layout_equ_report_details_top, null);
        tvTime = headView.findViewById(R.id.tv_time);
        tvStatus = headView.findViewById(R.id.tv_status);
        tvNum = headView.findViewById(R.id.tv_num);
        tvType = headView.findViewById(R.id.tv_type);
        tvId = headView.findViewById(R.id.tv_id);
        tvXhh = headView.findViewById(R.id.tv_xhh);
        tvLx = headView.findViewById(R.id.tv_lx);
        tvZd = headView.findViewById(R.id.tv_zd);
        tvZt = headView.findViewById(R.id.tv_zt);
        tvZyry = headView.findViewById(R.id.tv_zyry);
        tvBxfws = headView.findViewById(R.id.tv_bxfws);
        //脚布局
        footerView = getLayoutInflater().inflate(R.layout.layout_equ_report_details_bottom, null);
        tvGzyy = footerView.findViewById(R.id.tv_gzyy);
        ivPaizhao = footerView.findViewById(R.id.iv_paizhao);
        layoutBtns = footerView.findViewById(R.id.layout_btns);
        btnCancle = footerView.findViewById(R.id.btn_cancle);
        btnSure = footerView.findViewById(R.id.btn_sure);
    }

    private void initDatas() {
        initTitle(getResources().getString(R.string.report_details), true);
        id = getIntent().getStringExtra("id");
        gzyyList = new ArrayList<>();
    }

    private void initAdapters() {
        adapter = new RepairReasonAdapter(EquReportDetailsActivity.class.getName(), R.layout.item_gzyy, gzyyList);
        recycler.setAdapter(adapter);
        // Header and footer are added after the adapter is attached, so the reason rows sit
        // between the report info above and the extra reason, photo and buttons below.
        adapter.addHeaderView(headView);
        adapter.addFooterView(footerView);
    }

    private void initListeners() {
        btnCancle.setOnClickListener(view -> clickCancle());
        btnSure.setOnClickListener(view -> clickSure());
        rightTv.setOnClickListener(view -> clickPress());
    }

    /**
     * 催单
     */
    private void clickPress() {
        UpdateRepairPressCountBean updateRepairPressCountBean = new UpdateRepairPressCountBean();
        // id must be a decimal integer string here, because Integer.valueOf parses it for the
        // request body.
        updateRepairPressCountBean.setId(Integer.valueOf(id));
        updateRepairPressCountBean.setPressLatestTime(TimeUtil.INSTANCE.getCurrentTime());
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, updateRepairPressCountBean, UrlUtil.INSTANCE.getREPAIR_UPDATE_REPAIR_PRESS_COUNT(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(EquReportDetailsActivity.this, "催单成功");
                // 刷新数据
                loadInfo();
            }
        });
    }

    private void loadInfo() {
        //设备信息
        String url = UrlUtil.INSTANCE.getREPAIR_INFO() + "?id=" + id;
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get().url(url).build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The reply is expected to hold the record under "repair"; it is serialized back
                // to text and parsed into ReportBean.
                JSONObject repairObj = jsonObject.getJSONObject("repair");
                ReportBean reportBean = JSONObject.parseObject(repairObj.toString(), ReportBean.class);
                setInfo(reportBean);
            }
        });
    }

    /**
     * Fills the header and footer from the record and decides which actions show; it runs again
     * after a press, so it resets every view and the reason list rather than adding to them.
     */
    private void setInfo(ReportBean reportBean) {
        tvTime.setText(reportBean.getRepairTime());

        // 催单显示
        int pressCount = reportBean.getPressCount();
        if (pressCount > 0) {
            rightTv.setText("催单x" + pressCount);
        } else {
            rightTv.setText("催单");
        }

        String statusText = "";
        String role = SPUtil.INSTANCE.getRole(this);

        switch (reportBean.getStatus()) {
            case 0:
                statusText = "已报修";
                //角色7和20可处理报修
                if (TextUtils.equals(CommonConfig.ROLE_SBNQ, role)||TextUtils.equals("20", role)) {
                    layoutBtns.setVisibility(View.VISIBLE);
                } else {
                    layoutBtns.setVisibility(View.GONE);
                }

                //隐藏催单功能
                rightTv.setVisibility(View.GONE);
                break;
            case 1:
                //角色7和20显示催单按钮
                if (TextUtils.equals(CommonConfig.ROLE_SBNQ, role)||TextUtils.equals("20", role)){
                    rightTv.setVisibility(View.VISIBLE);
                    //隐藏按钮
                    layoutBtns.setVisibility(View.GONE);
                }else {
                    //隐藏催单功能
                    rightTv.setVisibility(View.GONE);
                    //隐藏按钮
                    layoutBtns.setVisibility(View.GONE);
                }
                statusText = "待维修";

                break;
            case 2:
                statusText = "报修驳回";
                layoutBtns.setVisibility(View.GONE);
                rightTv.setVisibility(View.GONE);
                break;
            // Codes 3 to 7 hide the buttons but leave the press label's visibility as an earlier
            // call or the layout set it.
            case 3:
                statusText = "已维修";
                layoutBtns.setVisibility(View.GONE);
                break;
            case 4:
                statusText = "维修驳回";
                layoutBtns.setVisibility(View.GONE);
                break;
            case 5:
                statusText = "维修完毕";
                layoutBtns.setVisibility(View.GONE);
                break;
            case 6:
                statusText = "维修保存";
                layoutBtns.setVisibility(View.GONE);
                break;
            case 7:
                statusText = "线下处理";
                layoutBtns.setVisibility(View.GONE);
                break;
            // An unknown code leaves statusText empty, so the status text shows blank.
            default:
                //隐藏催单功能
                rightTv.setVisibility(View.GONE);
                layoutBtns.setVisibility(View.GONE);
                break;
        }
        tvStatus.setText(statusText);
        tvNum.setText(reportBean.getCheckpointNum());
        tvType.setText(reportBean.getModel());
        tvId.setText(reportBean.getEquipmentNum());
        tvLx.setText(reportBean.getLine());
        tvZd.setText(reportBean.getTeam());
        tvZt.setText(reportBean.getStation());
        tvZyry.setText(reportBean.getRepairUser());
        tvBxfws.setText(reportBean.getDealerName());
        tvGzyy.setText(reportBean.getOthersReason());
        // 重新加载时先清空旧的故障原因
        gzyyList.clear();
        // The reasons arrive as one comma-separated string: "a,b" becomes two rows, each marked
        // true; null or empty leaves the list empty.
        if (!TextUtils.isEmpty(reportBean.getRepairReason())) {
            String[] reason = reportBean.getRepairReason().split(",");
            for (int i = 0; i < reason.length; i++) {
                gzyyList.add(new RepairReasonBean(reason[i], true));
            }
        }
        // Needed because the list was changed directly rather than through the adapter.
        adapter.notifyDataSetChanged();
        Picasso.get()
                .load(UrlUtil.INSTANCE.getBASE_PIC_URL() + reportBean.getRepairImg())
                .into(ivPaizhao);
    }

    private void clickCancle() {
        // The listener runs only when the dialog's button is clicked, after createRejectedDialog
        // has returned, so rejectedDialog is already assigned when it looks up the reason field.
        rejectedDialog = DialogUtil.INSTANCE.createRejectedDialog(this, view -> {
            status = "2";
            EditText etReason = rejectedDialog.findViewById(R.id.et_rejected_reason);
            cancelReason = etReason.getText().toString();
            // An empty reason shows a toast and keeps the dialog open; nothing is sent.
            if (TextUtils.isEmpty(cancelReason)){
                ToastUtil.INSTANCE.showShortToast(this,"请输入驳回原因");
            }else {
                DialogUtil.INSTANCE.dissMissRejectedDialog();
                update();
            }
        });
    }

    private void clickSure() {
        // Accepting needs no typed reason and goes straight to the server.
        status = "1";
        update();
    }

    private void update() {
        bean.setId(id);
        bean.setStatus(status);
        bean.setCancelReason(cancelReason);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, bean, UrlUtil.INSTANCE.getREPAIR_UPDATE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(EquReportDetailsActivity.this, "提交成功");
                // EquipmentReport listens for this message and reloads its list, so the report's
                // new status shows once this screen closes.
                EventBus.getDefault().post(new StickyEvent("submitSuccess"));
                onBackPressed();
            }
        });
    }
}
