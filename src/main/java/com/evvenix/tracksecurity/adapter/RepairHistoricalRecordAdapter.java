/*
 * Binds repair-history records into rows of date, warranty, dealer, reason and user text. Each
 * row's details button opens RepairDetailsActivity with the record id, and that navigation goes
 * through the BaseActivity given to the three-argument constructor.
 */
package com.evvenix.tracksecurity.adapter;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.RepairHistoricalBean;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.ui.activity.repair.RepairDetailsActivity;

import java.util.List;

public class RepairHistoricalRecordAdapter extends BaseQuickAdapter<RepairHistoricalBean, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor; the details click calls skipIntent on it.
     */
    private BaseActivity activity;

    public RepairHistoricalRecordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public RepairHistoricalRecordAdapter(BaseActivity activity, int layoutResId, List data) {
        super(layoutResId, data);
        this.activity = activity;

    }

    @Override
    protected void convert(BaseViewHolder helper, RepairHistoricalBean item) {

        helper.setText(R.id.tv_date, item.getServiceStartTime());
        helper.setText(R.id.tv_warranty, item.getWarranty());
        helper.setText(R.id.tv_dealer, item.getDealerName());
        // The type field is always shown empty, whatever the record holds.
        helper.setText(R.id.tv_type, "");
        helper.setText(R.id.tv_content, item.getRepairReason());
        helper.setText(R.id.tv_username, item.getRepairUser());

        helper.setOnClickListener(R.id.btn_look_details, v -> {
            Bundle bundle = new Bundle();
            // The id becomes a string by concatenation, so an id of 42 is sent as "42" under the
            // key "id".
            bundle.putString("id", item.getId() + "");
            activity.skipIntent(RepairDetailsActivity.class, bundle);
        });

    }

}
