/*
 * Fills one of four cascading option lists on AddXunFragment from a comma-separated msg in an HTTP
 * response and shows a picker for it. The type given at construction (1 to 4) decides which list,
 * index, string and bean field are involved. Each success clears and refills the list and opens
 * DialogUtil.createPicker at the last stored index. The pick is then saved into the fragment and
 * its bean, and the labels of the later fields are emptied.
 */
package com.evvenix.tracksecurity.ui.fragment

import android.text.TextUtils
import android.widget.TextView
import cn.qqtheme.framework.picker.OptionPicker
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil

class AddXunSelectListCallback(private val type: Int, private val fragment: AddXunFragment) :
    HttpUtil.OnHttpCallBack {
    override fun onSuccessCall(jsonObject: JSONObject) {
        val str = jsonObject.getString("msg")
        // An empty or missing msg leaves the current list untouched and shows no picker.
        if (TextUtils.isEmpty(str)) {
            return
        }
        // Every piece between commas becomes an option, including empty ones; for example, "X,Y,"
        // gives "X", "Y" and an empty string.
        val strList = str.split(",")
        // Without this clear, each response would add its options after the previous ones. Types
        // outside 1 to 4 match no branch here or below.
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
                // zdIndex goes in as the starting position, so the picker reopens at the option
                // chosen last time.
                DialogUtil.createPicker(
                    fragment.activity,
                    fragment.zdIndex,
                    fragment.zdList,
                    object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(option1: Int, option2: String?) {
                            // Position and text are both saved, and bean.team takes the text so it
                            // travels with the rest of the bean.
                            fragment.zdIndex = option1
                            fragment.zdStr = option2!!
                            fragment.bean.team = fragment.zdStr
                            fragment.view.findViewById<TextView>(R.id.tv_zd).text =
                                fragment.zdStr
                            // Choosing a zd empties the tv_fd, tv_lx, tv_xhh and tv_czm labels.
                            // The saved strings and bean fields for those steps are not reset
                            // here.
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
                            fragment.bean.line = fragment.lxStr
                            fragment.view.findViewById<TextView>(R.id.tv_lx).text =
                                fragment.lxStr
                            // An lx pick empties the tv_czm and tv_xhh labels, the two steps after
                            // it.
                            fragment.view.findViewById<TextView>(R.id.tv_czm).text = ""
                            fragment.view.findViewById<TextView>(R.id.tv_xhh).text = ""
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
                            fragment.bean.station = fragment.czStr
                            fragment.view.findViewById<TextView>(R.id.tv_czm).text =
                                fragment.czStr
                            // After a cz pick, only tv_xhh is emptied.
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
                            // The xhh pick is the final step, so it only stores its own value and
                            // label.
                            fragment.xhhIndex = option1
                            fragment.xhhStr = option2!!
                            fragment.bean.callNum = fragment.xhhStr
                            fragment.view.findViewById<TextView>(R.id.tv_xhh).text =
                                fragment.xhhStr
                        }
                    })
            }
        }
    }
}
