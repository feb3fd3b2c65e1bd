/*
 * Shows news category names and colors the selected one with main_color and the rest with
 * color_222222. The caller picks the selected index with setPosition and must then refresh the
 * list, because the setter only stores the value.
 */
package com.evvenix.tracksecurity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;

import java.util.List;

public class NewsTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Index of the highlighted category. It defaults to 0, so the first entry is highlighted until
     * setPosition is called.
     */
    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public NewsTypeAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The index comes from indexOf, so identical category strings all resolve to the first
        // match's position.
        int index = getData().indexOf(item);
        if (index == position)
            helper.setTextColor(R.id.tv_news_type, mContext.getResources().getColor(R.color.main_color));
        else
            helper.setTextColor(R.id.tv_news_type, mContext.getResources().getColor(R.color.color_222222));
        helper.setText(R.id.tv_news_type, item);
    }
}
