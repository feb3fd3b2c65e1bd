/*
 * Binds news rows with a Picasso-loaded image from the picture base URL, a title, and a date
 * labelled morning or afternoon. The label is worked out from the hour in createTime.
 */
package com.evvenix.tracksecurity.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.NewsBean;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsListAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {
    public NewsListAdapter(int layoutResId, List<NewsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {

        Picasso.get()
                .load(UrlUtil.INSTANCE.getBASE_PIC_URL() + item.getImg())
                .into((ImageView) helper.getView(R.id.iv_news));
        helper.setText(R.id.tv_news_title, item.getTitle());
        // createTime must hold a date, a space, then a time whose hour comes before the first ':'.
        // Otherwise the index access or the number parse throws.
        String[] createTime = item.getCreateTime().split(" ");
        String date = createTime[0];
        String hour = createTime[1].split(":")[0];
        // An hour of 12 or later adds " 下午" (afternoon), and earlier hours add " 上午" (morning).
        // For example, hour "14" gives afternoon and "09" parses to 9, which gives morning.
        if (Integer.valueOf(hour) >= 12) {
            helper.setText(R.id.tv_news_date, date + " 下午");
        } else {
            helper.setText(R.id.tv_news_date, date + " 上午");
        }

    }
}
