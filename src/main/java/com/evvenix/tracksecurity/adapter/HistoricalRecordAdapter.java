/*
 * Binds maintenance history records into list rows, showing date, warranty, dealer, kind, content
 * and technician. Each row's details button opens HistoricalRecordDetailsActivity with the record
 * passed in a Bundle. Navigation goes through the BaseActivity given to the three-argument
 * constructor.
 */
package com.evvenix.tracksecurity.adapter;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.HistoricalRecordBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.ui.activity.maintenance.HistoricalRecordDetailsActivity;

import java.util.List;

public class HistoricalRecordAdapter extends BaseQuickAdapter<HistoricalRecordBean, BaseViewHolder> {

    /**
     * Activity used to start the details screen. Only the three-argument constructor sets it.
     */
    private BaseActivity activity;

    public HistoricalRecordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public HistoricalRecordAdapter(BaseActivity activity, int layoutResId, List data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoricalRecordBean item) {
        helper.setText(R.id.tv_date, item.getMaintainStartTime());
        helper.setText(R.id.tv_warranty, item.getWarranty());
        helper.setText(R.id.tv_dealer, item.getDealerName());
        // A type equal to CommonConfig.TYPE_JI_BAO shows "季保". Any other value shows "年保".
        helper.setText(R.id.tv_type, item.getType() == CommonConfig.TYPE_JI_BAO ? "季保" : "年保");
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_username, item.getMaintainUser());

        helper.setOnClickListener(R.id.btn_look_details, view -> {
            Bundle bundle = new Bundle();
            // The whole record is passed as a Serializable under the key "bean" for the details
            // screen to read.
            bundle.putSerializable("bean", item);
            activity.skipIntent(HistoricalRecordDetailsActivity.class, bundle);
        });

    }
}
