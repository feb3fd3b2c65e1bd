/*
 * Records a security-check device inspection for one checkpoint, or shows a saved one read-only,
 * depending on the "canClick" intent extra. In add mode the checkpoint number comes from typing or
 * a QR scan. getDefaultInfo looks that number up in the local Realm store and fills team, line and
 * station, and getSelectList can load option lists from server queries built from the values
 * already chosen. The shared SubmitSbBean gathers values from lookups, pickers and checkAllView.
 * submit sends it only after checkAllView passes, which also needs numberIsTrue to be set by a
 * successful lookup, and on success it posts a StickyEvent on EventBus and closes the screen.
 */
package com.evvenix.tracksecurity.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import cn.qqtheme.framework.picker.OptionPicker

import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.EquBean
import com.evvenix.tracksecurity.bean.PointBean
import com.evvenix.tracksecurity.bean.SubmitSbBean
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.InputUtil
import com.evvenix.tracksecurity.utils.PermissionUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.StickyEvent
import com.evvenix.tracksecurity.utils.TimeUtil
import com.evvenix.tracksecurity.utils.ToastUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_add_equ.*

import okhttp3.Request

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the click listener for its own views and dispatches by view id in onClick.
 */
class AddEquActivity : BaseActivity(), View.OnClickListener {

    var num = 0

    /**
     * Read once when the activity object is built, so the arrival time shown and submitted is when
     * the screen opened, not when submit runs.
     */
    val currentTime = TimeUtil.getCurrentTime()
    /**
     * Submit payload built up across the screen: lookups and pickers set location fields,
     * checkAllView sets readings and statuses, and submit overwrites the location fields from the
     * labels just before posting.
     */
    val bean = SubmitSbBean()

    /**
     * Option lists for the pickers, one per getSelectList type from 1 to 4; each is cleared and
     * refilled from the latest server reply before its picker opens.
     */
    var zdList = ArrayList<String>()
    val lxList = ArrayList<String>()
    val czList = ArrayList<String>()
    val xhhList = ArrayList<String>()

    /**
     * Last picked position for each list, passed to the picker as its starting selection so that
     * reopening it shows the previous choice.
     */
    private var zdIndex = 0
    private var fdIndex = 0
    private var lxIndex = 0
    private var czIndex = 0
    private var xhhIndex = 0

    /**
     * Chosen values used as query parameters for the next level down; for example, zdStr "T1" and
     * lxStr "L2" give a station query ending in ?team=T1&line=L2.
     */
    private var zdStr = ""
    private var fdStr = ""
    private var lxStr = ""
    private var czStr = ""
    private var xhhStr = ""

    private var checkPoint = ""

    /**
     * Gate for submit: set true only when a lookup in getDefaultInfo or getInfo finds the number,
     * and set false when it does not.
     */
    private var numberIsTrue = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_equ)
        // initView runs before initData, and both come after setContentView, because the synthetic
        // view properties resolve against the inflated layout.
        initView()
        initData()
    }

    private fun initData() {
        // These two rows stay hidden in both modes.
        ll_fd.visibility = View.GONE
        ll_sblx.visibility = View.GONE
        val bundle = intent.extras
        // The boolean extra picks the mode: true gives an editable form, and false gives a
        // read-only view of an EquBean passed under "bean".
        if (bundle.getBoolean("canClick")) {
            tv_arrival_time.text = currentTime
            bean.arriveTime = currentTime
            et_num.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                // Any edit to the number clears the location labels, so values found for an older
                // number cannot pass checkAllView until a lookup or the pickers fill them again.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    tv_czm.text = ""
                    tv_lx.text = ""
                    tv_zd.text = ""
                    tv_fd.text = ""
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

            })
            // Any editor action, such as the keyboard's done key, runs the local lookup; returning
            // true consumes the action.
            et_num.setOnEditorActionListener { _, _, _ ->
                getDefaultInfo()
                true
            }
            right_iv.setOnClickListener(this)
            btn_submit.setOnClickListener(this)
            et_num.setOnClickListener(this)
            initTitle("添加设备检测", true, R.mipmap.saoma)
        } else {
            initTitle("设备检测详情", true, R.mipmap.saoma)
            // This local bean shadows the SubmitSbBean field, which this mode leaves untouched.
            val bean = bundle.getSerializable("bean") as EquBean
            right_iv.visibility = View.GONE
            tv_arrival_time.text = bean.arriveTime
            et_num.setEnabled(false)
            et_num.setText(bean.checkPoint)
            tv_zd.setEnabled(false)
            tv_zd.text = bean.team
            tv_fd.setEnabled(false)
            tv_fd.text = bean.division
            tv_lx.setEnabled(false)
            tv_lx.text = bean.line
            tv_czm.setEnabled(false)
            tv_czm.text = bean.station
            et_xl_rk.setEnabled(false)
            et_xl_ck.setEnabled(false)
            et_xl_rk.setText(bean.entranceMp.toString())
            // Readings at or above 0.25 are shown in red; for example, 0.3 turns red and 0.2 keeps
            // the default colour. The same rule applies to each reading below.
            if (bean.entranceMp>=0.25){
                et_xl_rk.setTextColor(Color.RED)
            }
            et_xl_ck.setText(bean.exportMp.toString())
            if (bean.exportMp>=0.25){
                et_xl_ck.setTextColor(Color.RED)
            }
            lk_sb_zx.setEnabled(false)
            et_czt.setEnabled(false)
            et_device.setEnabled(false)
            lk_sb_zx.setText(bean.passengerMp.toString())
            if (bean.passengerMp>=0.25){
                lk_sb_zx.setTextColor(Color.RED)
            }
            et_czt.setText(bean.operatorMp.toString())
            if (bean.operatorMp>=0.25){
                et_czt.setTextColor(Color.RED)
            }
            et_device.setText(bean.deviceMp.toString())
            if (bean.deviceMp>=0.25){
                et_device.setTextColor(Color.RED)
            }
            rb_sp_yc.setEnabled(false)
            rb_sp_normal.setEnabled(false)
            // A status of 1 checks the normal button; any other value checks rb_sp_yc. The audio
            // status below follows the same rule.
            if (bean.videoStatus == 1) {
                rb_sp_normal.isChecked = true
            } else {
                rb_sp_yc.isChecked = true
            }
            rb_yp_normal.setEnabled(false)
            rb_yp_yc.setEnabled(false)
            if (bean.radioStatus == 1) {
                rb_yp_normal.isChecked = true
            } else {
                rb_yp_yc.isChecked = true
            }
            // Detail mode has no submit button, so nothing on this screen reaches submit.
            btn_submit.visibility = View.GONE
        }
    }

    private fun initView() {
    }

    override fun onClick(v: View?) {
        // Each location branch first requires a number, then the parent level; for example, the
        // station list needs a chosen line and queries with both team and line.
        when (v!!.id) {
            R.id.tv_zd -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(this, "请输入安检点编号")
                    return

                }
                getSelectList()
            }
            R.id.tv_lx -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(this, "请输入安检点编号")
                    return

                }
                if (TextUtils.isEmpty(tv_zd.text)) {
                    ToastUtil.showShortToast(this, "请选择中队")
                    return
                }
                val url = UrlUtil.GET_SELECT + "?team=${zdStr}"
                getSelectList(url, 2)
            }
            R.id.tv_czm -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(this, "请输入安检点编号")
                    return

                }
                if (TextUtils.isEmpty(tv_lx.text)) {
                    ToastUtil.showShortToast(this, "请选择线路")
                    return
                }
                val url = UrlUtil.GET_SELECT + "?team=${zdStr}&line=${lxStr}"
                getSelectList(url, 3)
            }
            R.id.tv_xhh -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(this, "请输入安检点编号")
                    return

                }
                if (TextUtils.isEmpty(tv_czm.text)) {
                    ToastUtil.showShortToast(this, "请选择车站")
                    return
                }
                val url = UrlUtil.GET_SELECT + "?team=$zdStr&line=$lxStr&station=$czStr"
                getSelectList(url, 4)
            }
            R.id.btn_submit -> {
                submit()
            }
            R.id.right_iv -> {
                // The scanner needs the camera. If permission is already granted it opens at once;
                // otherwise the answer arrives in onRequestPermissionsResult under request code
                // 1000.
                val permissions = arrayOf(Manifest.permission.CAMERA)
                if (PermissionUtil.checkPermission(this, permissions)) {
                    DialogUtil.sannerCode(this)
                } else {
                    PermissionUtil.requestPermission(this, permissions, 1000)
                }
            }
            R.id.et_num -> {
                // Tapping the field shows the cursor again, because a server lookup hides it.
                et_num.setCursorVisible(true)
            }
        }
    }

    /**
     * The defaults fetch the team list, type 1, from the base URL; other types pass a URL filtered
     * by the parent choices. The reply's "msg" is a comma-separated list, so "A,B,C" becomes three
     * options. An empty or missing msg keeps the old list and opens no picker.
     */
    private fun getSelectList(url: String = UrlUtil.GET_SELECT, type: Int = 1) {
        val request = Request.Builder().header("token", SPUtil.getAccessToken(this)).url(url).build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                val str = jsonObject.getString("msg")
                if (!TextUtils.isEmpty(str)) {
                    val strList = str.split(",")
                    // Only the list for this type is cleared, so the lists for other levels keep
                    // their options.
                    when (type) {
                        1 -> {
                            zdList.clear()
                        }
                        2 -> {
                            lxList.clear()
                        }
                        3 -> {
                            czList.clear()
                        }
                        4 -> {
                            xhhList.clear()
                        }
                    }
                    when (type) {
                        1 -> {
                            strList.forEach {
                                zdList.add(it)
                            }
                            // Picking a team clears the division, station and line labels, because
                            // they belonged to the previously chosen team.
                            DialogUtil.createPicker(this@AddEquActivity, zdIndex, zdList,
                                    object : OptionPicker.OnOptionPickListener() {
                                        override fun onOptionPicked(index: Int, item: String?) {
                                            zdIndex = index
                                            zdStr = item!!
                                            bean.team = zdStr
                                            tv_zd.text = zdStr
                                            tv_fd.text = ""
                                            tv_czm.text = ""
                                            tv_lx.text = ""
                                        }
                                    })
                        }
                        2 -> {
                            strList.forEach {
                                lxList.add(it)
                            }
                            DialogUtil.createPicker(this@AddEquActivity, lxIndex, lxList,
                                    object : OptionPicker.OnOptionPickListener() {
                                        override fun onOptionPicked(index: Int, item: String?) {
                                            lxIndex = index
                                            lxStr = item!!
                                            bean.line = lxStr
                                            tv_lx.text = lxStr
                                            // A new line makes the station choice stale, so its
                                            // label is cleared.
                                            tv_czm.text = ""
                                        }
                                    })
                        }
                        3 -> {
                            strList.forEach {
                                czList.add(it)
                            }
                            DialogUtil.createPicker(this@AddEquActivity, czIndex, czList,
                                    object : OptionPicker.OnOptionPickListener() {
                                        override fun onOptionPicked(index: Int, item: String?) {
                                            czIndex = index
                                            czStr = item!!
                                            bean.station = czStr
                                            tv_czm.text = czStr
                                        }
                                    })
                        }
                        4 -> {
                            strList.forEach {
                                xhhList.add(it)
                            }
                            DialogUtil.createPicker(this@AddEquActivity, xhhIndex, xhhList,
                                    object : OptionPicker.OnOptionPickListener() {
                                        override fun onOptionPicked(index: Int, item: String?) {
                                            xhhIndex = index
                                            xhhStr = item!!
                                            // This level updates only the bean and sets no label.
                                            bean.callNum = xhhStr
                                        }
                                    })
                        }
                    }
                }
            }
        })
    }

    /**
     * checkAllView must pass first; as a side effect it also copies readings and statuses into
     * bean.
     */
    private fun submit() {
        if (checkAllView()) {
            DialogUtil.showLoadingDialog(this)
            // Labels are read back here because getDefaultInfo fills them without touching bean's
            // location fields, so the labels hold the latest values.
            bean.team = tv_zd.text.toString()
            bean.division = tv_fd.text.toString()
            bean.line = tv_lx.text.toString()
            bean.station = tv_czm.text.toString()
            HttpUtil.postStringWithToken(this, bean, UrlUtil.SUBMIT_DEVICE, object : HttpUtil.OnHttpCallBack {
                override fun onSuccessCall(jsonObject: JSONObject) {
                    ToastUtil.showShortToast(this@AddEquActivity, "提交成功")
                    // Posted before finish so that other components on EventBus can react to the
                    // new record.
                    EventBus.getDefault().post(StickyEvent("sbSuccess"))
                    finish()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 101 is handled. The scanned string's part before the first "-" is
        // taken as the checkpoint number, so "A102-7" gives "A102", which then goes through the
        // same local lookup as typed input.
        if (requestCode == 101) {
            when (resultCode) {
                // result code returned by the QR scanner
                CaptureActivity.RESULT_CODE_QR_SCAN -> {
                    val bundle = data!!.extras
                    val scanResult = bundle.getString("qr_scan_result")
                    val parts = scanResult.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val num = parts[0]
                    et_num.setText(num)
                    getDefaultInfo()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            // Every result must be granted; an empty grantResults array leaves allGranted true.
            var allGranted = true
            grantResults.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false
                }
            }
            if (allGranted) {
                DialogUtil.sannerCode(this)
            } else {
                // If permission is refused, a dialog offers to open the app's system settings
                // instead.
                openAppDetails()
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Values that pass
     * before a later failure are already written into bean, and a later successful run overwrites
     * them.
     */
    private fun checkAllView(): Boolean {
        if (TextUtils.isEmpty(et_num.text.toString())) {
            ToastUtil.showShortToast(this, "请输入安检编号")
            return false
        }
        // A non-empty number is not enough; the last lookup must have found it.
        if (!numberIsTrue) {
            ToastUtil.showShortToast(this, "安检点编号错误")
            return false
        }
        if (TextUtils.isEmpty(tv_zd.text)) {
            ToastUtil.showShortToast(this, "请选择中队")
            return false
        }
        if (TextUtils.isEmpty(tv_lx.text)) {
            ToastUtil.showShortToast(this, "请选择路线")
            return false
        }
        if (TextUtils.isEmpty(tv_czm.text)) {
            ToastUtil.showShortToast(this, "请选择车站名")
            return false
        }

        val etRk = et_xl_rk.text.toString()
        if (TextUtils.isEmpty(etRk)) {
            ToastUtil.showShortToast(this, "请输入行李入口中心点")
            return false
        }
        // Stored as the entered text; this method does not check its numeric format.
        bean.entranceMp = etRk

        val etCk = et_xl_ck.text.toString()
        if (TextUtils.isEmpty(etCk)) {
            ToastUtil.showShortToast(this, "请输入行李出口中心点")
            return false
        }
        bean.exportMp = etCk

        val etKs = lk_sb_zx.text.toString()
        if (TextUtils.isEmpty(etKs)) {
            ToastUtil.showShortToast(this, "请输入旅客通行一侧的设备侧面中心点")
            return false
        }
        bean.passengerMp = etKs

        val etZxt = et_czt.text.toString()
        if (TextUtils.isEmpty(etZxt)) {
            ToastUtil.showShortToast(this, "请输入操作台一侧的设备侧面中心点")
            return false
        }
        bean.operatorMp = etZxt

        val etSb = et_device.text.toString()
        if (TextUtils.isEmpty(etSb)) {
            ToastUtil.showShortToast(this, "请输入设备顶面中心点")
            return false
        }
        bean.deviceMp = etSb

        // One of the two buttons must be checked: rb_sp_yc gives "2" and rb_sp_normal gives "1".
        // If both were checked, "2" would win.
        if (rb_sp_yc.isChecked || rb_sp_normal.isChecked) {
            bean.videoStatus = if (rb_sp_yc.isChecked) "2" else "1"
        } else {
            ToastUtil.showShortToast(this, "请选择监控视频状态")
            return false
        }
        if (rb_yp_yc.isChecked || rb_yp_normal.isChecked) {
            bean.radioStatus = if (rb_yp_yc.isChecked) "2" else "1"
        } else {
            ToastUtil.showShortToast(this, "请选择音频视频状态")
            return false
        }
        return true
    }

    private fun openAppDetails() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("扫描二维码需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！")
        builder.setPositiveButton("去手动授权") { dialog, which ->
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:$packageName")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            startActivity(intent)
        }
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    /**
     * Server version of the number lookup: it queries GET_POINT with the typed number and treats a
     * reply with no "data" key as an unknown number.
     */
    private fun getInfo() {
        val num = et_num.text.toString()
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showShortToast(this, "请输入安检点编号")
            tv_lx.setEnabled(false)
            tv_czm.setEnabled(false)
            tv_zd.setEnabled(false)
            tv_fd.setEnabled(false)
            return
        }
        checkPoint = num
        bean.checkPoint = num
        val url = UrlUtil.GET_POINT + "?num=${et_num.text}"
        val request = Request.Builder().header("token", SPUtil.getAccessToken(this)).get().url(url).build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                // The keyboard and cursor are hidden on any reply, whether the number was found or
                // not.
                InputUtil.hideInput(this@AddEquActivity, et_num)
                et_num.setCursorVisible(false)
                if (!jsonObject.containsKey("data")) {
                    ToastUtil.showShortToast(this@AddEquActivity, "安检点编号输入有误")
                    tv_lx.setEnabled(false)
                    tv_czm.setEnabled(false)
                    tv_zd.setEnabled(false)
                    tv_fd.setEnabled(false)
                    numberIsTrue = false
                    return
                }
                numberIsTrue = true
                tv_lx.setEnabled(true)
                tv_czm.setEnabled(true)
                tv_zd.setEnabled(true)
                tv_fd.setEnabled(true)
                val dataObject = jsonObject.getJSONObject("data")
                val bean = JSONObject.parseObject(dataObject.toString(), PointBean::class.java)
                tv_zd.text = bean.team
                tv_lx.text = bean.line
                tv_czm.text = bean.station
                this@AddEquActivity.bean.team = bean.team
                this@AddEquActivity.bean.line = bean.line
                this@AddEquActivity.bean.station = bean.station
                zdStr = bean.team
                lxStr = bean.line
                czStr = bean.station
            }
        })
    }

    /**
     * Looks up the point in the local Realm store by "num". An empty number disables the pickers.
     * A missing record shows a toast and marks the number invalid.
     */
    private fun getDefaultInfo() {
        val num = et_num.text.toString()
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showShortToast(this, "请输入安检点编号")
            tv_lx.setEnabled(false)
            tv_czm.setEnabled(false)
            tv_zd.setEnabled(false)
            tv_fd.setEnabled(false)
            return
        } else {
            tv_lx.setEnabled(true)
            tv_czm.setEnabled(true)
            tv_zd.setEnabled(true)
            tv_fd.setEnabled(true)
        }
        checkPoint = num
        bean.checkPoint = num
        // The Realm instance is closed on both the not-found path and the found path.
        val realm = Realm.getDefaultInstance()
        val realmResult = realm.where(PointBean::class.java).equalTo("num", et_num.text.toString()).findFirst()
        if (realmResult == null) {
            ToastUtil.showShortToast(this, "安检点编号输入有误")
            numberIsTrue = false
            realm.close()
            return
        }
        numberIsTrue = true
        // Like getInfo, this sets zdStr, lxStr and czStr too, so the later picker queries use the
        // found location; submit reads the views back into the bean.
        tv_zd.text = realmResult.team
        tv_lx.text = realmResult.line
        tv_czm.text = realmResult.station
        zdStr = realmResult.team
        lxStr = realmResult.line
        czStr = realmResult.station
        // Closed only after all reads, because a managed Realm object cannot be read once its
        // Realm is closed.
        realm.close()
        InputUtil.hideInput(this, et_num)
    }
}
