/*
 * Loads one repair order by id from the server and shows it read-only, with its steps and used
 * parts, and lets a reviewer pass or reject it. onCreate only reads the "id" extra.
 * loadRepairDetails fetches the order with the stored token and hands the parsed RepairInfoBean to
 * setInfo, which fills the fields and appends one row per part and per step. Pass and reject both
 * go through updateRepairStatus, which posts the new status and closes the screen on success.
 * Rejecting first opens a dialog that requires a non-empty reason; the dialog is kept in
 * rejectedDialog so the success callback can dismiss it.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.RepairInfoBean;
import com.evvenix.tracksecurity.bean.UpdateRepairStatusBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.List;

import okhttp3.Request;

/**
 * describe：维修作业 - 任务详情&质量审查
 */
public class RepairDetailsActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private TextView tvDeviceAddress;
    private TextView tvGzxx;
    private TextView tvQtgz;
    private TextView tvReportDate;
    private ImageView ivImg;
    private LinearLayout layoutZyqk;
    private TextView tvArriveDate;
    private TextView tvFinishDate;//结束时间
    private LinearLayout layoutProcessResult;
    private LinearLayout layoutAccessoriesDetail;
    private LinearLayout layoutBtns;
    private Button btnPass, btnRejected;
    /**
     * Order id as received in the intent; it is used as text in the request URL and parsed to int
     * when a status is posted.
     */
    private String id;
    /**
     * The latest rejection dialog, or null if none was opened; each reject tap creates a new one
     * and overwrites this field.
     */
    private Dialog rejectedDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_details);

        initViews();
        initDatas();
        initListeners();
        // Called once per creation; setInfo appends rows without clearing, so a second load would
        // add duplicate rows.
        loadRepairDetails();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        tvDeviceAddress = findViewById(R.id.tv_device_address);
        tvGzxx = findViewById(R.id.tv_gzxx);
        tvQtgz = findViewById(R.id.tv_qtgz);
        tvReportDate = findViewById(R.id.tv_report_date);
        ivImg = findViewById(R.id.iv_img);
        layoutZyqk = findViewById(R.id.layout_zyqk);
        tvArriveDate = findViewById(R.id.tv_arrive_date);
        tvFinishDate = findViewById(R.id.tv_finish_date);
        layoutProcessResult = findViewById(R.id.layout_process_result);
        layoutAccessoriesDetail = findViewById(R.id.layout_accessories_detail);
        layoutBtns = findViewById(R.id.layout_btns);
        btnPass = findViewById(R.id.btn_pass);
        btnRejected = findViewById(R.id.btn_rejected);
    }

    private void initDatas() {
        initTitle("维修详情", true);

        id = getIntent().getStringExtra("id");
    }

    private void initListeners() {
        // The id is parsed at click time, so a non-numeric id throws here; passing sends an empty
        // reason.
        btnPass.setOnClickListener(view -> updateRepairStatus(Integer.valueOf(id), CommonConfig.STATUS_REPAIR_FINISH, ""));
        btnRejected.setOnClickListener(view -> showRejectedDialog());
    }

    /***
     * 任务详情
     */
    private void loadRepairDetails() {
        String url = UrlUtil.INSTANCE.getREPAIRALL_REPAIR_INFO() + "?id=" + id;
        // The access token goes in a "token" header on this GET.
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(this)).get().url(url).build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                JSONObject repairObj = jsonObject.getJSONObject("data");
                // Reparses the "data" object from its string form into the typed bean.
                RepairInfoBean repairDetailsBean = JSONObject.parseObject(repairObj.toString(), RepairInfoBean.class);

                setInfo(repairDetailsBean);
            }
        });
    }

    private void setInfo(RepairInfoBean repairDetailsBean) {
        String deviceAddress = repairDetailsBean.getTeam() + "中队 " + repairDetailsBean.getStation() + "站 " + repairDetailsBean.getLine() + "号线 " + repairDetailsBean.getCheckpointNum() + " " + repairDetailsBean.getModel();
        // Same cleanup as for the device address in the repair screen: "X站点站 " becomes "X站 ".
        deviceAddress = deviceAddress.replace("站点", "");
        tvDeviceAddress.setText(deviceAddress);
        tvGzxx.setText(repairDetailsBean.getRepairReason());
        tvQtgz.setText(repairDetailsBean.getOthersReason());
        tvReportDate.setText(repairDetailsBean.getRepairTime());
        Glide.with(this).load(UrlUtil.INSTANCE.getBASE_PIC_URL() + repairDetailsBean.getRepairImg()).into(ivImg);
        tvArriveDate.setText(repairDetailsBean.getServiceStartTime());
        tvFinishDate.setText(repairDetailsBean.getServiceEndTime());

        int status = repairDetailsBean.getStatus();

        String role = SPUtil.INSTANCE.getRole(this);

        // Status 1 hides the layoutZyqk section; other statuses leave it as laid out.
        if (status == 1) {
            layoutZyqk.setVisibility(View.GONE);
        }

        // The pass/reject buttons appear only for an order in STATUS_REPAIRED and only for a user
        // whose stored role is ROLE_SBNQ or "20"; every other case hides them.
        if (status == CommonConfig.STATUS_REPAIRED && (CommonConfig.ROLE_SBNQ.equals(role) || "20".equals(role))) {
            layoutBtns.setVisibility(View.VISIBLE);
        } else {
            layoutBtns.setVisibility(View.GONE);
        }

        //备件信息
        List<RepairInfoBean.RepairPartsEntityListEntity> repairPartsEntityList = repairDetailsBean.getRepairPartsEntityList();
        // With no parts, the whole parts block is hidden rather than shown empty.
        if (repairPartsEntityList == null || repairPartsEntityList.size() == 0) {
            layoutAccessoriesDetail.setVisibility(View.GONE);
        } else {
            layoutAccessoriesDetail.setVisibility(View.VISIBLE);
            for (int i = 0; i < repairPartsEntityList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_layout_accessoried_use, null);
                ImageView ivGou = view.findViewById(R.id.iv_gou);
                TextView tvName = view.findViewById(R.id.tv_name);
                EditText editNum = view.findViewById(R.id.edit_num);
                // Makes the row read-only: the count field is disabled but visible, and the check
                // icon is INVISIBLE rather than GONE, so it keeps its space.
                editNum.setEnabled(false);
                editNum.setVisibility(View.VISIBLE);
                ivGou.setVisibility(View.INVISIBLE);
                tvName.setText(repairPartsEntityList.get(i).getPartsName());
                // Concatenating with "" turns the count into a string for setText.
                editNum.setText(repairPartsEntityList.get(i).getPartsNumber() + "");

                layoutAccessoriesDetail.addView(view);
            }
        }


        List<RepairInfoBean.RepairProcessEntityListEntity> repairProcessEntityList = repairDetailsBean.getRepairProcessEntityList();

        if (repairProcessEntityList == null || repairProcessEntityList.size() == 0) {
            layoutProcessResult.setVisibility(View.GONE);
        } else {
            layoutProcessResult.setVisibility(View.VISIBLE);
            for (int i = 0; i < repairProcessEntityList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.include_layout_repair_steps, null);
                TextView tvStepNo = view.findViewById(R.id.tv_step_no);
                EditText editStepContent = view.findViewById(R.id.edit_step_content);
                EditText editResult = view.findViewById(R.id.edit_result);
                // Step rows use the editable step layout, so both fields are disabled to keep them
                // read-only.
                editStepContent.setEnabled(false);
                editResult.setEnabled(false);
                // Steps are numbered from 1 by list position; for example, the third entry shows
                // "步骤3".
                tvStepNo.setText("步骤" + (i + 1));
                editStepContent.setText(repairProcessEntityList.get(i).getStep());
                editResult.setText(repairProcessEntityList.get(i).getResult());

                layoutProcessResult.addView(view);
            }
        }
    }

    private void showRejectedDialog() {
        // A fresh dialog is built on every tap, and the reason field is read only when confirm is
        // pressed.
        rejectedDialog = new Dialog(this, R.style.SimpleDailog);
        rejectedDialog.setContentView(R.layout.dialog_rejected);
        View confirm = rejectedDialog.findViewById(R.id.btn_rejected);
        EditText editReason = rejectedDialog.findViewById(R.id.et_rejected_reason);
        confirm.setOnClickListener(view -> {
            // An empty or whitespace-only reason is refused with a prompt, and no request is sent.
            if (TextUtils.isEmpty(editReason.getText().toString().trim())) {
                ToastUtil.INSTANCE.showShortToast(RepairDetailsActivity.this, "请输入驳回原因");
                return;
            }
            updateRepairStatus(Integer.valueOf(id), CommonConfig.STATUS_REPAIR_RETURN, editReason.getText().toString().trim());
        });

        Window window = rejectedDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画

        View decorView = window.getDecorView();
        // Clearing the decor padding lets the MATCH_PARENT width below reach the screen edges.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        rejectedDialog.show();
    }

    /***
     * 更新维修单状态
     * @param status
     * @param reason
     */
    private void updateRepairStatus(int id, int status, String reason) {
        UpdateRepairStatusBean bean = new UpdateRepairStatusBean();
        bean.setId(id);
        bean.setStatus(status);
        // The reason is sent as cancelReason on both paths; when passing it is an empty string.
        bean.setCancelReason(reason);

        DialogUtil.INSTANCE.showLoadingDialog(this);
        // Unlike the GET above, this post uses the token variant of HttpUtil instead of setting
        // the header here.
        HttpUtil.INSTANCE.postStringWithToken(RepairDetailsActivity.this, bean, UrlUtil.INSTANCE.getREPAIRALL_UPDATE_REPAIR_STATUS(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(RepairDetailsActivity.this, "操作成功");
                // Closes the rejection dialog if it is still showing before finishing, so it is
                // not left over a finishing activity.
                if (rejectedDialog != null && rejectedDialog.isShowing()) {
                    rejectedDialog.dismiss();
                }
                // On success the screen always closes; this callback defines no handling for
                // failure.
                finish();
            }
        });
    }
}
