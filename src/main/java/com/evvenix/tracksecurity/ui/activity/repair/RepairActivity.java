/*
 * Shows a reported fault for repair and lets the worker write the repair steps before moving on to
 * the spare-parts screen. onCreate reads the RepairDetailBean passed under "bean" and fills the
 * header. It rebuilds any saved steps as editable rows and posts the current time as the repair
 * start time. processViews holds the step rows in display order. addStepView and clickAccessories
 * both read it, and both refuse to go on while the last row has an empty step or result.
 * clickAccessories packs every row into an InsertBatchBean for AccessoriesUseActivity, and the
 * screen closes itself when a "bySuccess" StickyEvent arrives over EventBus.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.InsertBatchBean;
import com.evvenix.tracksecurity.bean.RepairDetailBean;
import com.evvenix.tracksecurity.bean.UpdateRepairStartTimeBean;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * describe：维修作业
 */
public class RepairActivity extends BaseActivity {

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
    private LinearLayout layoutLsjl;
    private LinearLayout layoutProcess;
    private TextView tvArriveDate;
    private RelativeLayout layoutAddStep;
    private TextView tvAccessories;

    /**
     * Repair order handed in by the caller; it is read in initDatas and reused for the start-time
     * upload, the spare-parts handoff and the history screen.
     */
    private RepairDetailBean repairDetailBean;
    /**
     * Inflated step rows in the order they appear; its size drives the next "步骤N" label and
     * decides which row is validated.
     */
    private List<View> processViews;
    /**
     * Copied from the order so it can be forwarded as a string to AccessoriesUseActivity.
     */
    private int dealer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        // Registered before anything else so a finishing event can close the screen; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initDatas();
        initListeners();
        // Runs after initDatas because it needs the id from repairDetailBean.
        updateRepairStartTime();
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
        layoutLsjl = findViewById(R.id.layout_lsjl);
        layoutProcess = findViewById(R.id.layout_process);
        tvArriveDate = findViewById(R.id.tv_arrive_date);
        layoutAddStep = findViewById(R.id.layout_add_step);
        tvAccessories = findViewById(R.id.tv_accessories);
    }

    private void initDatas() {
        initTitle("维修作业", true);

        // The extra must be present, because every later use dereferences this bean without a null
        // check.
        repairDetailBean = (RepairDetailBean) getIntent().getSerializableExtra("bean");

        String deviceAddress = repairDetailBean.getTeam() + "中队 " + repairDetailBean.getStation() + "站 " + repairDetailBean.getLine() + "号线 " + repairDetailBean.getCheckpointNum() + " " + repairDetailBean.getModel();
        // Strips "站点" wherever it appears; for a station named "X站点" the joined text "X站点站 "
        // becomes "X站 ", so the suffix is not doubled.
        deviceAddress = deviceAddress.replace("站点", "");
        tvDeviceAddress.setText(deviceAddress);
        tvGzxx.setText(repairDetailBean.getRepairReason());
        tvQtgz.setText(repairDetailBean.getOthersReason());
        tvReportDate.setText(repairDetailBean.getRepairTime());
        Glide.with(this).load(UrlUtil.INSTANCE.getBASE_PIC_URL() + repairDetailBean.getRepairImg()).into(ivImg);
        // If no start time was saved yet, the arrival field shows the device's current time; this
        // text is later sent as serviceStartTime.
        if (TextUtils.isEmpty(repairDetailBean.getServiceStartTime())) {
            tvArriveDate.setText(TimeUtil.INSTANCE.getCurrentTime());
        } else {
            tvArriveDate.setText(repairDetailBean.getServiceStartTime());
        }

        processViews = new ArrayList<>();

        dealer = repairDetailBean.getDealer();
        List<RepairDetailBean.RepairProcessEntityListEntity> repairProcessEntityList = repairDetailBean.getRepairProcessEntityList();
        // With a null or empty list no rows are built, so the user starts from a blank step list.
        if (repairProcessEntityList != null && repairProcessEntityList.size() > 0) {
            initProcess(repairProcessEntityList);
        }
    }

    private void initProcess(List<RepairDetailBean.RepairProcessEntityListEntity> repairProcessEntityList) {
        for (int i = 0; i < repairProcessEntityList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.include_layout_repair_steps, null);
            TextView tvStepNo = view.findViewById(R.id.tv_step_no);
            // Uses processViews.size() rather than i so numbering continues from rows already
            // present; the first loaded step gets "步骤1".
            tvStepNo.setText("步骤" + (processViews.size() + 1));

            EditText editStepContent = view.findViewById(R.id.edit_step_content);
            EditText editResult = view.findViewById(R.id.edit_result);

            editStepContent.setText(repairProcessEntityList.get(i).getStep());
            editResult.setText(repairProcessEntityList.get(i).getResult());

            // Index childCount-1 inserts the row before the layout's last child, so that child
            // stays at the bottom; on an empty layout, -1 means append.
            layoutProcess.addView(view, layoutProcess.getChildCount() - 1);
            processViews.add(view);
        }
    }

    private void initListeners() {
        layoutLsjl.setOnClickListener(view -> clickLsjl());

        layoutAddStep.setOnClickListener(view -> addStepView());

        tvAccessories.setOnClickListener(view -> clickAccessories());
    }

    /***
     * 上报开始维修时间
     */
    private void updateRepairStartTime() {
        // Sends the current time every time the screen is created, whether or not a start time was
        // already stored; the reply is only logged.
        UpdateRepairStartTimeBean dateBean = new UpdateRepairStartTimeBean();
        dateBean.setId(repairDetailBean.getId());
        dateBean.setDate(TimeUtil.INSTANCE.getCurrentTime());

        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postString(RepairActivity.this, dateBean, UrlUtil.INSTANCE.getREPAIRALL_UPDATE_REPAIR_STARTTIME(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                Log.d("jinxb", "updateRepairStartTime---success");
            }
        });
    }

    private void clickAccessories() {
        // With no rows there is nothing to submit, so the same prompt as for an incomplete step is
        // shown.
        if (processViews.size() == 0) {
            ToastUtil.INSTANCE.showShortToast(RepairActivity.this, "请完善步骤和结果");
            return;
        }

        View lastStepView = processViews.get(processViews.size() - 1);
        EditText editStepContent = lastStepView.findViewById(R.id.edit_step_content);
        EditText editResult = lastStepView.findViewById(R.id.edit_result);

        // Only the last row is checked here; earlier rows are sent as typed, after trimming.
        if (TextUtils.isEmpty(editStepContent.getText().toString().trim())
                || TextUtils.isEmpty(editResult.getText().toString().trim())) {
            ToastUtil.INSTANCE.showShortToast(RepairActivity.this, "请完善步骤和结果");
            return;
        }

        InsertBatchBean insertBatchBean = new InsertBatchBean();

        insertBatchBean.setId(repairDetailBean.getId());
        insertBatchBean.setServiceUser(SPUtil.INSTANCE.getName(this));
        insertBatchBean.setServiceUserId(SPUtil.INSTANCE.getUserId(this));
        List<InsertBatchBean.RepairProcessEntityListEntity> repairProcessEntityListEntities = new ArrayList<>();

        for (int i = 0; i < processViews.size(); i++) {
            View view = processViews.get(i);

            // The entity is an inner class of InsertBatchBean, so it has to be created through the
            // outer instance.
            InsertBatchBean.RepairProcessEntityListEntity bean = insertBatchBean.new RepairProcessEntityListEntity();

            bean.setStep(((EditText) view.findViewById(R.id.edit_step_content)).getText().toString().trim());
            bean.setResult(((EditText) view.findViewById(R.id.edit_result)).getText().toString().trim());

            repairProcessEntityListEntities.add(bean);
        }

        insertBatchBean.setRepairProcessEntityList(repairProcessEntityListEntities);
        // Takes the text shown on screen, which is either the stored start time or the time
        // captured when the screen opened.
        insertBatchBean.setServiceStartTime(tvArriveDate.getText().toString());

        Bundle bundle = new Bundle();
        // The order's existing parts list goes along unchanged so the next screen has it alongside
        // the new steps.
        bundle.putSerializable("repairPartsEntityList",repairDetailBean.getRepairPartsEntityList());
        bundle.putSerializable("bean", insertBatchBean);
        bundle.putString("dealer", dealer+"");
        skipIntent(AccessoriesUseActivity.class, bundle);
    }

    private void addStepView() {
        // The first row can always be added; later rows are added only once the previous row has
        // both step and result filled in.
        if (processViews.size() != 0) {
            //非第一条
            View lastStepView = processViews.get(processViews.size() - 1);
            EditText editStepContent = lastStepView.findViewById(R.id.edit_step_content);
            EditText editResult = lastStepView.findViewById(R.id.edit_result);

            if (TextUtils.isEmpty(editStepContent.getText().toString().trim())
                    || TextUtils.isEmpty(editResult.getText().toString().trim())) {
                ToastUtil.INSTANCE.showShortToast(RepairActivity.this, "请完善步骤和结果");
                return;
            }
        }
        View view = getLayoutInflater().inflate(R.layout.include_layout_repair_steps, null);
        TextView tvStepNo = view.findViewById(R.id.tv_step_no);

        // For example, with two rows present the new row is labelled "步骤3".
        tvStepNo.setText("步骤" + (processViews.size() + 1));
        layoutProcess.addView(view, layoutProcess.getChildCount() - 1);
        processViews.add(view);
    }

    private void clickLsjl() {
        Bundle bundle = new Bundle();
        // The whole order is forwarded to the history screen.
        bundle.putSerializable("bean",repairDetailBean);
        skipIntent(RepairHistoricalActivity.class, bundle);
    }

    @Subscribe
    public void onEvent(StickyEvent event) {
        if (TextUtils.equals(event.msg, "bySuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
