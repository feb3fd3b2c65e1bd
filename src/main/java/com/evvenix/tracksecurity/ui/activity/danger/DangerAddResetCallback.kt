/*
 * Performs the same reset that DangerAddActivity runs after a successful submit: it shows a
 * success toast, hides the photo preview and removes every goods row and entity.
 */
package com.evvenix.tracksecurity.ui.activity.danger

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.ToastUtil

class DangerAddResetCallback(private val activity: DangerAddActivity) : HttpUtil.OnHttpCallBack {
    override fun onSuccessCall(jsonObject: JSONObject) {
        ToastUtil.showShortToast(activity, "提交成功")
        activity.findViewById<ImageView>(R.id.pic).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.ll_danger).removeAllViews()
        // Numbering is reset before addDangerView, which takes the new row's title and position
        // from dangerPosition.
        activity.dangerPosition = 1
        activity.childDangerList.clear()
        activity.addDangerView()
    }

}
