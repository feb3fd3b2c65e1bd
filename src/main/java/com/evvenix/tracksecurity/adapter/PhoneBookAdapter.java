/*
 * Binds each PhoneBookBean to one row, filling the name, position and cellphone text views; the
 * row layout and the list come from the caller through the constructor.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.PhoneBookBean;

import java.util.List;

public class PhoneBookAdapter extends BaseQuickAdapter<PhoneBookBean, BaseViewHolder> {
    public PhoneBookAdapter(int layoutResId, List<PhoneBookBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhoneBookBean item) {
        helper.setText(R.id.tv_contact_name, item.getName());
        helper.setText(R.id.tv_position_name, item.getPosition());
        helper.setText(R.id.tv_contact_phone, item.getCellphone());
    }
}
