/*
 * Shows one confiscation record in detail. onCreate reads the "code" extra and requests the record
 * with a GET to DANGER_HISTORY_DETAIL, with the code appended to the URL. The reply's "info"
 * object is parsed into the same DangerHistoryListBean the history list uses. setViewUi then fills
 * the fixed fields and the photo, and inflates one row per entry of detailslist.
 */
package com.evvenix.tracksecurity.ui.activity.danger

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.DangerHistoryListBean
import com.evvenix.tracksecurity.ui.activity.BaseActivity
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import kotlinx.android.synthetic.main.activity_danger_detail.*

import okhttp3.Request

class DangerHistoryDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Stays null when the intent has no "code" extra; the concatenation in getDangerDetailData
     * then appends the text "null".
     */
    private var mCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_danger_detail)
        initTitle("危险品收缴详情", true)
        if (intent.getStringExtra("code") != null) {
            mCode = intent.getStringExtra("code")
        }
        initView()
        getDangerDetailData()
    }

    private fun initView() {}

    override fun onClick(p0: View?) {
    }

    /**
     * 危险品详情
     */
    fun getDangerDetailData() {
        // For example, a code of "A1" requests DANGER_HISTORY_DETAIL + "A1".
        val url = UrlUtil.DANGER_HISTORY_DETAIL + mCode
        val request: Request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                // The screen is filled only when the reply has a non-empty "info" object;
                // otherwise it stays blank.
                if (jsonObject.containsKey("info")) {
                    val infoObj = jsonObject.getJSONObject("info")
                    if (infoObj != null && !TextUtils.isEmpty(infoObj.toString())) {
                        val entity = JSONObject.parseObject(infoObj.toString(), DangerHistoryListBean::class.java)
                        setViewUi(entity)
                    }
                }
            }

        })
    }

    fun setViewUi(entity: DangerHistoryListBean) {
        tv_oder.text = entity.orderno
        tv_time.text = entity.happentime
        tv_user_no.text = entity.usernum
        tv_user_name.text = entity.username
        tv_role_name.text = entity.rolename
        tv_point.text = entity.pointNum
        tv_line.text = entity.line
        tv_state.text = entity.station
        tv_team.text = entity.team
        tv_company.text = entity.cooperateCompany
        tv_police.text = entity.precinct
        tv_operate_company.text = entity.operatingCompany
        // img is always prefixed with BASE_PIC_URL. The image is center-cropped and shown without
        // Glide's fade animation.
        Glide.with(this).load(UrlUtil.BASE_PIC_URL + entity.img).centerCrop().dontAnimate().into(image_pic)
        // 动态生成视图
        for (i in entity.detailslist.indices) {
            // The row is inflated with no parent, so the layout_ attributes on its root are
            // ignored, and addView gives it ll_danger_info's default layout params.
            val inflateView = LayoutInflater.from(this).inflate(R.layout.danger_detail_layout, null)
            val tv_danger_type = inflateView.findViewById<TextView>(R.id.tv_danger_type)
            val tv_danger = inflateView.findViewById<TextView>(R.id.tv_danger)
            val tv_count = inflateView.findViewById<TextView>(R.id.tv_count)
            val tv_unit = inflateView.findViewById<TextView>(R.id.tv_unit)
            tv_danger_type.text = entity.detailslist[i].dangerous
            tv_danger.text = entity.detailslist[i].subdangerous
            tv_count.text = entity.detailslist[i].num
            tv_unit.text = entity.detailslist[i].unitname
            // Rows are only appended and never removed, in the order of detailslist, so each call
            // to setViewUi adds another full set.
            ll_danger_info.addView(inflateView)
        }

    }

}
