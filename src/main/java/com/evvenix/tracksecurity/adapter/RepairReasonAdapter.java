/*
 * Shows each repair reason's text and picks the check icon by comparing type with the full class
 * names of two activities. The add-report screen gets a checked or unchecked mark from isChecked;
 * the report-details screen hides the mark.
 */
package com.evvenix.tracksecurity.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.RepairReasonBean;
import com.evvenix.tracksecurity.ui.activity.AddEquReportActivity;
import com.evvenix.tracksecurity.ui.activity.EquReportDetailsActivity;

import java.util.List;

public class RepairReasonAdapter extends BaseQuickAdapter<RepairReasonBean, BaseViewHolder> {

    /**
     * Null when the two-argument constructor is used; then neither branch in convert matches, and
     * the icon keeps whatever the layout or a previous binding left.
     */
    private String type;

    public RepairReasonAdapter(int layoutResId, List<RepairReasonBean> data) {
        super(layoutResId, data);
    }

    public RepairReasonAdapter(String type,int layoutResId, List<RepairReasonBean> data) {
        super(layoutResId, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairReasonBean item) {
        helper.setText(R.id.tv_gzyy, item.getContent());

        if (TextUtils.equals(type,AddEquReportActivity.class.getName())){
            helper.setImageResource(R.id.iv_choose, item.isChecked() ? R.mipmap.dui : R.mipmap.gou2);
        }else if (TextUtils.equals(type,EquReportDetailsActivity.class.getName())){
            helper.setGone(R.id.iv_choose,false);
        }

    }
}
