package com.evvenix.tracksecurity.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.TrainingListBean;

import java.util.List;

public class TrainingsAdapter extends BaseQuickAdapter<TrainingListBean, BaseViewHolder> {



    /**
     * When type is "2", finished items show their score instead of the completed label, and the
     * course-type label is hidden. Any other value uses the default view.
     */
    String type="1";
    public TrainingsAdapter(int layoutResId, List<TrainingListBean> data,String type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainingListBean item) {
        // Any exception while binding is only logged. The row is left partly filled.
        try {
            String term = item.getTerm();
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tvTerm,  ""+term);
            helper.setText(R.id.tvClick, item.getClick() + "次");
            View view = helper.getView(R.id.tvStatus);
            View tvClassStatus = helper.getView(R.id.tvClassStatus);
            if(type.equals("2")){
                tvClassStatus.setVisibility(View.GONE);
            }else{
                tvClassStatus.setVisibility(View.VISIBLE);
            }
            // Only course type "1" gets the first label. Any other value, null included, gets the
            // second.
            helper.setText(R.id.tvClassStatus,"1".equals(item.getCoursetype())?"必修课":"选修课");
            if ("1".equals(item.getFinishstate())) {
                if(type.equals("2")){
                    helper.setText(R.id.tvStatus, item.getScore()+"分");
                }else{
                    helper.setText(R.id.tvStatus, "已完成");
                }

                view.setBackground(mContext.getResources().getDrawable(R.mipmap.item_has_finish));
            } else {
                helper.setText(R.id.tvStatus, "未完成");
                view.setBackground(mContext.getResources().getDrawable(R.mipmap.item_un_finish));
            }
            // Keeps only the text before the first space, so a date-time value shows just its date
            // part. A value with no space is shown whole, and none shows nothing.
            helper.setText(R.id.tvTime, item.getCreateTime() == null ? "" : item.getCreateTime().split(" ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
