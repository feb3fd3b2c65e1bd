/*
 * Binds plain strings into rows, each written as is into tv_name; the caller supplies the layout
 * and the list, and nothing here reacts to taps.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;

import java.util.List;

/**
 * One chat group member (user name) per row.
 */
public class GroupPeopleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GroupPeopleAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
