/*
 * Binds leave requests into list rows, showing submit time, applicant, period, day count, reason
 * and review status. The leave type decides whether the reason and the attachment area are
 * visible. For sick leave, the attached proof image is loaded with Glide from the picture base
 * URL.
 */
package com.evvenix.tracksecurity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.LeaveListBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.utils.UrlUtil;

import java.util.List;

public class LeaveListAdapter extends BaseQuickAdapter<LeaveListBean, BaseViewHolder> {
    private Activity mActivity;

    public LeaveListAdapter(Activity activity, int layoutResId, List<LeaveListBean> data) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaveListBean item) {
        helper.setText(R.id.tv_date_submit, item.getCommitTime());
        helper.setText(R.id.tv_username, item.getCommitUser());
        helper.setText(R.id.tv_date_start, item.getProcedureStartTime());
        helper.setText(R.id.tv_date_end, item.getProcedureEndTime());
        // The day count is shown with the suffix "天" (days).
        helper.setText(R.id.tv_total_hours, item.getProcedureDay() + "天");
        helper.setText(R.id.tv_reason, item.getProcedureReason());

        int status = item.getStatus();
        TextView tvStatus = helper.getView(R.id.tv_status);
        // The status color is reset to blue on every bind because rows are recycled. Otherwise a
        // red color from a rejected item could carry over to another row.
        tvStatus.setTextColor(Color.parseColor("#1388f6"));

        // Status codes 1 to 4 map to pending, under review, approved and rejected. Only code 4
        // (rejected) is shown in red.
        switch (status) {
            case 1:
                helper.setText(R.id.tv_status, "待审核");
                break;
            case 2:
                helper.setText(R.id.tv_status, "审核中");

                break;
            case 3:
                helper.setText(R.id.tv_status, "审核通过");
                break;
            case 4:
                tvStatus.setTextColor(Color.RED);
                helper.setText(R.id.tv_status, "审核驳回");
                break;
        }

        int type = item.getType();
        switch (type) {
            case CommonConfig.LEAVE_TYPE_BINGJIA:
                // setGone(id, true) makes the view visible. For sick leave, both the reason and
                // the attachment area are shown.
                helper.setGone(R.id.tv_reason, true);
                helper.setGone(R.id.layout_accessory, true);
                String imgUrl = item.getSickImage();
                //只有病假的附件证明才显示
                if (TextUtils.isEmpty(imgUrl)) {
                    helper.setGone(R.id.tv_accessory_null, true);
                    helper.setGone(R.id.iv_accessory, false);
                } else {
                    helper.setGone(R.id.tv_accessory_null, false);
                    helper.setGone(R.id.iv_accessory, true);
                    Glide.with(mActivity)
                            .load(UrlUtil.INSTANCE.getBASE_PIC_URL() + imgUrl)
                            .into((ImageView) helper.getView(R.id.iv_accessory));
                }

                // This runs after the status switch, so sick-leave rows always show "审核通过"
                // whatever their status code.
                helper.setText(R.id.tv_status, "审核通过");
                break;
            // Personal leave shows the reason but hides the attachment area.
            case CommonConfig.LEAVE_TYPE_SHIJIA:
                helper.setGone(R.id.tv_reason, true);
                helper.setGone(R.id.layout_accessory, false);
                break;
            // This leave type hides both the reason and the attachment area.
            case CommonConfig.LEAVE_TYPE_GONGXIU:
                helper.setGone(R.id.tv_reason, false);
                helper.setGone(R.id.layout_accessory, false);
                break;
        }
    }


}
