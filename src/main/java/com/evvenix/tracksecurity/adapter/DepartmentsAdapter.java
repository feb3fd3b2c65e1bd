/*
 * Binds department names into a list: the caller supplies the row layout and the data, and each
 * row shows only the department text, so taps and loading belong to the screen that owns the
 * adapter.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.DepartmentBean;

import java.util.List;

/**
 * One department name per row of the address book's first screen.
 */
public class DepartmentsAdapter extends BaseQuickAdapter<DepartmentBean, BaseViewHolder> {

    public DepartmentsAdapter(int layoutResId, List<DepartmentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentBean item) {
        helper.setText(R.id.tv_department, item.getDepartment());
    }
}
