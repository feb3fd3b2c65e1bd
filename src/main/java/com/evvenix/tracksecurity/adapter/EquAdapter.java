package com.evvenix.tracksecurity.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.EquBean;

import java.util.List;

/**
 * Equipment check rows. The row view (ll_item) carries its EquBean as tag and calls the given
 * listener, which opens the record (EquipmentActivity.onClick).
 */
public class EquAdapter extends BaseQuickAdapter<EquBean, BaseViewHolder> {

    private View.OnClickListener listener;

    public EquAdapter(int layoutResId, List<EquBean> data, View.OnClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, EquBean item) {
        helper.setText(R.id.tv_time, item.getArriveTime());
        helper.setText(R.id.tv_checkpoint_num, item.getCheckPoint());
        helper.setText(R.id.tv_station, item.getLine() + " " + item.getStation());
        // abnormal 2 is 异常 (shown red), anything else 正常, as in the 检查结果 filter.
        boolean abnormal = item.getAbnormal() == 2;
        helper.setText(R.id.tv_status, abnormal ? "异常" : "正常");
        helper.setTextColor(R.id.tv_status, abnormal ? Color.RED : ContextCompat.getColor(mContext, R.color.c_333333));
        View row = helper.getView(R.id.ll_item);
        row.setTag(item);
        row.setOnClickListener(listener);
    }
}
