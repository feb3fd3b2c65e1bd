/*
 * Binds a list of EMGroup chat groups to rows of a BaseQuickAdapter. The base class inflates the
 * given layout and calls convert once per bound row, which shows only the group's name.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.hyphenate.chat.EMGroup;

import java.util.List;

public class ChatGroupAdapter extends BaseQuickAdapter<EMGroup, BaseViewHolder> {

    public ChatGroupAdapter(int layoutResId, List<EMGroup> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EMGroup item) {
        helper.setText(R.id.tv_name,item.getGroupName());
    }
}
