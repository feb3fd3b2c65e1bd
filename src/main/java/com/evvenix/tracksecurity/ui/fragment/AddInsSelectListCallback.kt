/*
 * Turns a comma-separated option list from an HTTP response into a picker dialog for one of four
 * cascading fields on AddInsFragment. The constructor's type (1 to 4) selects which of the
 * fragment's list, index, string and pointBean fields the response fills and the pick updates. On
 * success, the matching list is cleared and refilled, and then DialogUtil.createPicker opens with
 * the stored index. The listener writes the choice back into the fragment and blanks the labels of
 * the fields that follow it.
 */
package com.evvenix.tracksecurity.ui.fragment

import android.text.TextUtils
import android.widget.TextView
import cn.qqtheme.framework.picker.OptionPicker
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil

class AddInsSelectListCallback(private val type: Int, private val fragment: AddInsFragment) :
    HttpUtil.OnHttpCallBack {
    override fun onSuccessCall(jsonObject: JSONObject) {
        val str = jsonObject.getString("msg")
        // A null or empty msg returns before anything is cleared, so the previous list and its
        // index stay as they were.
        if (TextUtils.isEmpty(str)) {
            return
        }
        // Kotlin's split keeps empty pieces: "A,,B" gives three entries with an empty middle one,
        // and a msg without commas gives a one-entry list.
        val strList = str.split(",")
        // Clearing first stops a repeated request from appending to the old options. A type other
        // than 1 to 4 clears nothing, and the second when shows no picker.
        when (type) {
            1 -> fragment.zdList.clear()
            2 -> fragment.lxList.clear()
            3 -> fragment.czList.clear()
            4 -> fragment.xhhList.clear()
        }
        when (type) {
            1 -> {
                strList.forEach { s ->
                    fragment.zdList.add(s)
                }
                // The stored zdIndex is passed to the picker, so it holds the position from the
                // last pick or the fragment's starting value.
                DialogUtil.createPicker(
                    fragment.activity,
                    fragment.zdIndex,
                    fragment.zdList,
                    object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(option1: Int, option2: String?) {
                            // option1 is the picked position and option2 its text. Both are kept
                            // on the fragment, and the text is copied into pointBean.team.
                            fragment.zdIndex = option1
                            fragment.zdStr = option2!!
                            fragment.pointBean.team = fragment.zdStr
                            fragment.view.findViewById<TextView>(R.id.tv_zd).text =
                                fragment.zdStr
                            // A new zd choice blanks the tv_fd, tv_lx, tv_xhh and tv_czm labels
                            // that come after it. The stored lxStr, czStr and xhhStr and the
                            // pointBean fields are left as they are.
                            fragment.view.findViewById<TextView>(R.id.tv_fd).text = ""
                            fragment.view.findViewById<TextView>(R.id.tv_lx).text = ""
                            fragment.view.findViewById<TextView>(R.id.tv_xhh).text = ""
                            fragment.view.findViewById<TextView>(R.id.tv_czm).text = ""
                        }
                    })
            }
            2 -> {
                strList.forEach { s ->
                    fragment.lxList.add(s)
                }
                DialogUtil.createPicker(
                    fragment.activity, fragment.lxIndex,
                    fragment.lxList, object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(option1: Int, option2: String?) {
                            fragment.lxIndex = option1
                            fragment.lxStr = option2!!
                            fragment.pointBean.line = fragment.lxStr
                            fragment.view.findViewById<TextView>(R.id.tv_lx).text =
                                fragment.lxStr
                            // Picking an lx blanks only the two labels after it, tv_xhh and
                            // tv_czm.
                            fragment.view.findViewById<TextView>(R.id.tv_xhh).text = ""
                            fragment.view.findViewById<TextView>(R.id.tv_czm).text = ""
                        }
                    })
            }
            3 -> {
                strList.forEach { s ->
                    fragment.czList.add(s)
                }
                DialogUtil.createPicker(
                    fragment.activity, fragment.czIndex,
                    fragment.czList, object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(option1: Int, option2: String?) {
                            fragment.czIndex = option1
                            fragment.czStr = option2!!
                            fragment.pointBean.station = fragment.czStr
                            fragment.view.findViewById<TextView>(R.id.tv_czm).text =
                                fragment.czStr
                            // A cz pick blanks only tv_xhh.
                            fragment.view.findViewById<TextView>(R.id.tv_xhh).text = ""
                        }
                    })
            }
            4 -> {
                strList.forEach { s ->
                    fragment.xhhList.add(s)
                }
                DialogUtil.createPicker(
                    fragment.activity, fragment.xhhIndex,
                    fragment.xhhList, object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(option1: Int, option2: String?) {
                            // xhh is the last field in the cascade, so its pick clears no other
                            // label.
                            fragment.xhhIndex = option1
                            fragment.xhhStr = option2!!
                            fragment.pointBean.callNum = fragment.xhhStr
                            fragment.view.findViewById<TextView>(R.id.tv_xhh).text =
                                fragment.xhhStr
                        }
                    })
            }
        }
    }
}
