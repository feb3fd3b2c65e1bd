/*
 * Shows one leave request, fetched by the id passed in the intent, and lets the current approver
 * pass or reject it. onCreate binds the views, reads the id, wires the buttons and then calls
 * loadLeaveInfo, whose callback stores leaveDetailBean and calls setInfo to fill the labels and
 * choose which buttons are visible. The pass button either commits the request onward or posts
 * status 3, and the reject button opens a dialog whose confirm posts status 4 with the typed
 * reason; both actions close the screen on success. leaveDetailBean is the shared state: it stays
 * null until the load succeeds, and the pass handler does nothing before then.
 */
package com.evvenix.tracksecurity.ui.activity.personnel;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.IdBean;
import com.evvenix.tracksecurity.bean.LeaveDetailBean;
import com.evvenix.tracksecurity.bean.UpdateAccessOrRejectBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

/**
 * 请假审批详情
 */
public class LeaveApprovalDetailActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private TextView tvDateSubmit;//提交时间
    private TextView tvStatus;//状态
    private TextView tvUsername;//提交人
    private TextView tvDateStart;//开始时间
    private TextView tvDateEnd;//结束时间
    private TextView tvTotalHours;//总时间
    private TextView tvReason;//请假原因
    private TextView tvAccessory;//销假附件
    private ImageView ivAccessory;//销假附件图片
    private LinearLayout layoutBtns;
    private Button btnSubmit;//提交
    private Button btnRejected;//驳回
    private Button btnPass;//通过
    /**
     * Leave request id, kept as the string from the intent; it is sent as-is to the info and
     * commit calls and parsed to an integer for the pass/reject call.
     */
    private String id;
    /**
     * Held in a field so the dialog's confirm listener can look up the reason EditText inside it.
     */
    private Dialog rejectedDialog;
    /**
     * Loaded detail; null until loadLeaveInfo succeeds.
     */
    private LeaveDetailBean leaveDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_approval_detail);
        initViews();
        initDatas();
        initListeners();
        // Loading runs last so the views and id are ready before the callback calls setInfo.
        loadLeaveInfo();
    }

    private void initViews() {
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);
        tvDateSubmit = findViewById(R.id.tv_date_submit);
        tvStatus = findViewById(R.id.tv_status);
        tvUsername = findViewById(R.id.tv_username);
        tvDateStart = findViewById(R.id.tv_date_start);
        tvDateEnd = findViewById(R.id.tv_date_end);
        tvTotalHours = findViewById(R.id.tv_total_hours);
        tvReason = findViewById(R.id.tv_reason);
        tvAccessory = findViewById(R.id.tv_accessory);
        ivAccessory = findViewById(R.id.iv_accessory);
        btnSubmit = findViewById(R.id.btn_submit);
        btnRejected = findViewById(R.id.btn_rejected);
        layoutBtns = findViewById(R.id.layout_btns);
        btnPass = findViewById(R.id.btn_pass);
    }

    private void initDatas() {
        initTitle("请假审批", true);
        id = getIntent().getStringExtra("id");
    }

    private void initListeners() {
        btnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps made before the detail has loaded, or after the load failed.
                if (leaveDetailBean == null) {
                    return;
                }
                // When another approver follows (flag 1), the request is committed onward through
                // submit instead of getting a final status; any other value passes it directly
                // with status 3 and an empty reason.
                if (leaveDetailBean.getExistNextApprover() == 1) {
                    //调取commit接口
                    submit();
                } else {
                    //状态为 1:待审核、2、审核中、3、审核通过、4、审核驳回
                    updateAccessOrReject("", 3);
                }
            }
        });
        btnRejected.setOnClickListener(view -> rejected());
    }

    private void loadLeaveInfo() {
        IdBean idBean = new IdBean();
        idBean.setId(id);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // Sent with postString, not the token variant that submit and updateAccessOrReject use.
        HttpUtil.INSTANCE.postString(this, idBean, UrlUtil.INSTANCE.getPROCEDURE_INFO(),
                new HttpUtil.OnHttpCallBack() {
                    //成功回调
                    @Override
                    public void onSuccessCall(JSONObject jsonObject) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The data object is serialised back to text and parsed into
                        // LeaveDetailBean, and setInfo then fills the view from it.
                        leaveDetailBean = JSONObject.parseObject(data.toString(),
                                LeaveDetailBean.class);
                        setInfo();
                    }

                });
    }

    private void setInfo() {
        tvDateSubmit.setText(leaveDetailBean.getCommitTime());
        tvUsername.setText(leaveDetailBean.getCommitUser());
        tvDateStart.setText(leaveDetailBean.getProcedureStartTime());
        tvDateEnd.setText(leaveDetailBean.getProcedureEndTime());
        // procedureDay is shown with a day suffix, e.g. 2 becomes "2天".
        tvTotalHours.setText(leaveDetailBean.getProcedureDay() + "天");
        // Status codes 1 to 4 map to labels; any other value leaves the label as it was.
        switch (leaveDetailBean.getStatus()) {
            case 1:
                tvStatus.setText("待审核");
                break;
            case 2:
                tvStatus.setText("审核中");
                break;
            case 3:
                tvStatus.setText("审核通过");
                break;
            case 4:
                tvStatus.setText("审核驳回");
                break;
        }
        // Action buttons appear only when the stored role string equals the request's current
        // approver role turned into text, e.g. role "2" and approver role 2; the separate submit
        // button is hidden in both branches.
        if (TextUtils.equals(SPUtil.INSTANCE.getRole(this), leaveDetailBean.getCurrentApproverRole() + "")) {
            leaveDetailBean.getExistNextApprover();
            btnSubmit.setVisibility(View.GONE);
            layoutBtns.setVisibility(View.VISIBLE);
        } else {
            //提交按钮的显示和隐藏
            btnSubmit.setVisibility(View.GONE);
            layoutBtns.setVisibility(View.GONE);
        }

        // This switch runs after the role check, so a type case can override the button visibility
        // chosen above.
        switch (leaveDetailBean.getType()) {
            case CommonConfig.LEAVE_TYPE_BINGJIA:
                tvReason.setText(leaveDetailBean.getProcedureReason());
                String imgUrl = leaveDetailBean.getSickImage();
                // With no image path the text placeholder is shown; otherwise the image is loaded
                // from the base picture URL plus the returned path.
                if (TextUtils.isEmpty(imgUrl)) {
                    tvAccessory.setVisibility(View.VISIBLE);
                    ivAccessory.setVisibility(View.GONE);
                } else {
                    tvAccessory.setVisibility(View.GONE);
                    ivAccessory.setVisibility(View.VISIBLE);
                    Glide.with(this)
                            .load(UrlUtil.INSTANCE.getBASE_PIC_URL() + imgUrl)
                            .into(ivAccessory);
                }
                // In the BINGJIA case the status label is set to the approved text, replacing what
                // the status switch wrote, and no action buttons are shown whatever the role.
                tvStatus.setText("审核通过");
                //病假部分不显示按钮
                layoutBtns.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
                break;
            case CommonConfig.LEAVE_TYPE_SHIJIA:
                tvReason.setText(leaveDetailBean.getProcedureReason());
                break;
            // The GONGXIU case hides the reason and shows only the attachment text.
            case CommonConfig.LEAVE_TYPE_GONGXIU:
                tvReason.setVisibility(View.GONE);
                tvAccessory.setVisibility(View.VISIBLE);
                ivAccessory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 提交审核
     */
    private void submit() {
        IdBean idBean = new IdBean();
        idBean.setId(id);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        // Commits the request to the next approval step; on success a toast is shown and the
        // screen finishes, and the approval list reloads when it resumes.
        HttpUtil.INSTANCE.postStringWithToken(this, idBean, UrlUtil.INSTANCE.getPROCEDURE_COMMIT(),
                new HttpUtil.OnHttpCallBack() {
                    //成功回调
                    @Override
                    public void onSuccessCall(JSONObject jsonObject) {
                        ToastUtil.INSTANCE.showShortToast(LeaveApprovalDetailActivity.this, "提交成功");
                        finish();
                    }

                });
    }

    /**
     * 驳回或通过
     */
    private void updateAccessOrReject(String reason, int status) {
        // Integer.valueOf throws NumberFormatException if the id extra is null or not numeric.
        UpdateAccessOrRejectBean bean = new UpdateAccessOrRejectBean(reason, Integer.valueOf(id),
                status);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, bean,
                UrlUtil.INSTANCE.getPROCEDURE_UPDATEACCESSORREJECT(),
                new HttpUtil.OnHttpCallBack() {
                    //成功回调
                    @Override
                    public void onSuccessCall(JSONObject jsonObject) {
                        ToastUtil.INSTANCE.showShortToast(LeaveApprovalDetailActivity.this, "操作成功");
                        finish();
                    }

                });
    }

    /**
     * 提交驳回原因
     */
    private void rejected() {
        // The listener runs on the dialog's confirm action.
        rejectedDialog = DialogUtil.INSTANCE.createRejectedDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rejectReason = ((EditText) rejectedDialog.findViewById(R.id.et_rejected_reason))
                        .getText().toString();
                // An empty reason keeps the dialog open with a prompt; a non-empty one dismisses
                // it and posts status 4 with that reason.
                if (TextUtils.isEmpty(rejectReason)) {
                    ToastUtil.INSTANCE.showShortToast(LeaveApprovalDetailActivity.this, "请输入驳回原因");
                } else {
                    DialogUtil.INSTANCE.dissMissRejectedDialog();
                    updateAccessOrReject(rejectReason, 4);
                }
            }
        });
    }
}
