/*
 * Renders the personal menu list: each row gets a fixed icon chosen by its label text and the
 * label itself. The version-update row alone may also show a red dot, driven by a version number
 * stored through SPUtil. The Context passed in is kept for that version lookup.
 */
package com.evvenix.tracksecurity.adapter;

import android.content.Context;

import com.blankj.utilcode.utils.AppUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.utils.SPUtil;

import java.util.List;

public class PersonalMenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Used only to read the stored version and the installed app version code.
     */
    private Context mContext;

    public PersonalMenuAdapter(int layoutResId, List<String> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Stays 0 when the label matches no case, and that 0 is still passed to setImageResource
        // below.
        int id = 0;
        // A reused row may have shown the version row's red dot; only that row shows it again.
        helper.setGone(R.id.iv_red, false);
        switch (item) {
            case "个人资料":
                id = R.mipmap.gr_ziliao;
                break;
            case "我的考勤":
                id = R.mipmap.gr_kaoqin;
                break;
            case "我的收藏":
                id = R.mipmap.gr_shoucang;
                break;
            case "我的督察":
                id = R.mipmap.gr_ducha;
                break;
            case "设备保养":
                id = R.mipmap.gr_baoyang;
                break;
            case "我的报修":
                id = R.mipmap.gr_baoxiu;
                break;
            case "设备维修":
                id = R.mipmap.gr_weixiu;
                break;
            case "我的检测":
                id = R.mipmap.gr_jiance;
                break;
            case "关于我们":
                id = R.mipmap.gr_guanyuwomen;
                break;
            case "意见反馈":
                id = R.mipmap.gr_yijianfankui;
                break;
            case "版本更新":
                id = R.mipmap.gr_gengxin;
                // Show the red dot when a newer version has been recorded
                if (SPUtil.INSTANCE.getVersion(mContext) > AppUtils.getAppVersionCode(mContext)) {
                    helper.setVisible(R.id.iv_red, true);
                } else {
                    helper.setGone(R.id.iv_red, false);
                }
                break;
            case "修改密码":
                id = R.mipmap.gr_mima;
                break;
            case "字体设置":
                // Shares its icon with the 设备维修 row.
                id = R.mipmap.gr_weixiu;
                break;
            case "我的机检数":
                id = R.drawable.pass_bag;
                break;
            case "危险品收缴":
                id = R.mipmap.icon_danger;
                break;

        }
        helper.setImageResource(R.id.iv_menu, id);
        helper.setText(R.id.tv_menu, item);
    }
}
