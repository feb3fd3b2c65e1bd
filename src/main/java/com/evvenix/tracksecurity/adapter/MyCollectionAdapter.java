/*
 * Shows the title of each saved training item in a single text view per row.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.TraincollectionListBean;

import java.util.List;

public class MyCollectionAdapter extends BaseQuickAdapter<TraincollectionListBean, BaseViewHolder> {

    public MyCollectionAdapter(int layoutResId, List<TraincollectionListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TraincollectionListBean item) {
        helper.setText(R.id.tv_title, item.getTrainTitle());
    }
}
