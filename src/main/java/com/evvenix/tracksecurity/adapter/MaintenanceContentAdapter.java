/*
 * Lists repair reason texts, and shows a checked or unchecked icon beside each one only when the
 * adapter was built for EditMaintenancActivity. The mode is set through the type string passed to
 * the three-argument constructor.
 */
package com.evvenix.tracksecurity.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.RepairReasonBean;
import com.evvenix.tracksecurity.ui.activity.maintenance.EditMaintenancActivity;

import java.util.List;

public class MaintenanceContentAdapter extends BaseQuickAdapter<RepairReasonBean, BaseViewHolder> {

    /**
     * Mode tag that is compared to EditMaintenancActivity's class name. With the two-argument
     * constructor it stays null, so the icon is hidden.
     */
    private String type;

    public MaintenanceContentAdapter(int layoutResId, List<RepairReasonBean> data) {
        super(layoutResId, data);
    }

    public MaintenanceContentAdapter(String type, int layoutResId, List<RepairReasonBean> data) {
        super(layoutResId, data);
        this.type = type;
    }


    @Override
    protected void convert(BaseViewHolder helper, RepairReasonBean item) {
        helper.setText(R.id.tv_gzyy, item.getContent());

        // TextUtils.equals accepts null, so a missing type falls through to the branch that hides
        // the icon.
        if (TextUtils.equals(type, EditMaintenancActivity.class.getName())) {
            // The icon follows the bean's isChecked flag: R.mipmap.dui when checked, R.mipmap.gou2
            // otherwise.
            helper.setImageResource(R.id.iv_choose, item.isChecked() ? R.mipmap.dui : R.mipmap.gou2);
        } else {
            helper.setGone(R.id.iv_choose, false);
        }
    }
}
