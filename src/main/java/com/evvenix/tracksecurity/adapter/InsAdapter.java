package com.evvenix.tracksecurity.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.InspectBean;

import java.util.List;

/**
 * Patrol (type 1) and secret check (type 2) rows, server records and local drafts together. The
 * row view (ll_item) carries its InspectBean as tag and calls the given listener, which opens the
 * record (InsMainFragment.onClick).
 */
public class InsAdapter extends BaseQuickAdapter<InspectBean, BaseViewHolder> {

    private View.OnClickListener listener;

    public InsAdapter(int layoutResId, List<InspectBean> data, View.OnClickListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectBean item) {
        boolean patrol = item.getType() == 1;
        helper.setText(R.id.tv_type, patrol ? "巡查" : "暗查");
        helper.setText(R.id.tv_time, item.getArriveTime());
        helper.setText(R.id.tv_checkpoint_num, item.getCheckPoint());
        helper.setText(R.id.tv_station, item.getLine() + " " + item.getStation());
        helper.setText(R.id.tv_status, statusText(patrol, item.getStatus()));
        // Local drafts (not yet sent) are marked; server records are not.
        helper.setGone(R.id.tv_submit, !item.isSubimt());
        View row = helper.getView(R.id.ll_item);
        row.setTag(item);
        row.setOnClickListener(listener);
    }

    /**
     * Patrol: 1 良好, 2 一般, 3 待改进, 4 违规. Secret check: 1 正常, 2 违规.
     */
    private static String statusText(boolean patrol, int status) {
        if (patrol) {
            switch (status) {
                case 1: return "良好";
                case 2: return "一般";
                case 3: return "待改进";
                case 4: return "违规";
            }
            return "";
        }
        return status == 1 ? "正常" : status == 2 ? "违规" : "";
    }
}
