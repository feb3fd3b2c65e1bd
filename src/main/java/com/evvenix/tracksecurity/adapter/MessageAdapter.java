/*
 * Binds message rows with an avatar, title, content, a relative age, an unread marker and a state
 * button. The age is worked out from the date part of createDate compared with the current time.
 * The button's visibility is set first by the message type and then finally by the stored user
 * role read through SPUtil.
 */
package com.evvenix.tracksecurity.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.MessageBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    private BaseActivity mActivity;

    public MessageAdapter(int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
    }

    public MessageAdapter(BaseActivity activity, int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageBean item) {
        // The avatar URL is the picture base URL followed by the item's image path.
        Picasso.get()
                .load(UrlUtil.INSTANCE.getBASE_PIC_URL() + item.getImg())
                .into((ImageView) helper.getView(R.id.iv_head));

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());

        int type = item.getType();
        //时间显示规则
        //当天——>创建时间
        //30天以内——>N天前
        //一年以内——>N个月前
        //一年以上——>N年前
        String date = item.getCreateDate();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Only the text before the first space is parsed as yyyy-MM-dd, so d1 is midnight of
            // the creation day. If parsing fails, tv_time is left untouched.
            Date d1 = df.parse(date.split(" ")[0]);
            Date d2 = new Date();
            // dif counts whole 24-hour periods since that midnight, so any time earlier today
            // gives 0. For example, dif=10 gives "10天前". dif=45 gives 45/30=1, so "1个月前". dif=400
            // gives 400/30=13, then 13/12=1, so "1年前".
            long dif = (d2.getTime() - d1.getTime()) / (24 * 60 * 60 * 1000);
            if (dif == 0) {
                helper.setText(R.id.tv_time, item.getCreateDate());
            } else if (dif / 30 == 0) {
                helper.setText(R.id.tv_time, dif + "天前");
            } else {
                if (dif / 30 > 0 && dif / 30 < 12) {
                    helper.setText(R.id.tv_time, dif / 30 + "个月前");
                } else {
                    helper.setText(R.id.tv_time, dif / 30 / 12 + "年前");
                }
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // An isRead value of 0 shows the unread marker. Any other value makes it invisible while
        // still keeping its space.
        if (item.getIsRead() == 0) helper.setVisible(R.id.iv_isRead, true);
        else helper.setVisible(R.id.iv_isRead, false);

        // Type 0 hides the button and shows the time. Types 1 to 4 show the button and hide the
        // time, with type 1 using the qushenpi background and types 2 to 4 using ququeren.
        switch (type) {
            case 0:
                helper.setGone(R.id.btn_state, false);
                helper.setGone(R.id.tv_time, true);
                break;
            case 1:
                helper.setGone(R.id.btn_state, true);
                helper.setGone(R.id.tv_time, false);
                helper.setBackgroundRes(R.id.btn_state, R.mipmap.qushenpi);
                break;
            case 2:
                helper.setGone(R.id.btn_state, true);
                helper.setGone(R.id.tv_time, false);

                helper.setBackgroundRes(R.id.btn_state, R.mipmap.ququeren);
                break;
            case 3:
                helper.setGone(R.id.btn_state, true);
                helper.setBackgroundRes(R.id.btn_state, R.mipmap.ququeren);
                helper.setGone(R.id.tv_time, false);
                break;
            case 4:
                helper.setGone(R.id.btn_state, true);
                helper.setBackgroundRes(R.id.btn_state, R.mipmap.ququeren);
                helper.setGone(R.id.tv_time, false);

                break;
        }
        // This runs after the type switch, so it sets the button's final visibility. The button is
        // visible only for CommonConfig.ROLE_SBNQ; for every other role it is INVISIBLE, even
        // where the switch had made it GONE.
        String role = SPUtil.INSTANCE.getRole(mActivity);
        if (TextUtils.equals(role, CommonConfig.ROLE_SBNQ)) {
            helper.setVisible(R.id.btn_state, true);
        } else {
            helper.setVisible(R.id.btn_state, false);
        }

        helper.setOnClickListener(R.id.btn_state,new View.OnClickListener(){
            @Override
            public void onClick(View view) {
            }
        });
    }


}
