/*
 * Builds the company management menu. On creation it shows the hazardous-goods entry only when the
 * stored tabulation list allows it, wires the group headers and item clicks, then fetches the
 * point list and upserts it into the default Realm. onClick routes each item to its feature
 * screen. Five of the seven branches first send users who are not logged in to LoginActivity, then
 * open the screen only if its name is in the tabulation list.
 */
package com.evvenix.tracksecurity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.PointBean
import com.evvenix.tracksecurity.config.CommonConfig
import com.evvenix.tracksecurity.ui.activity.danger.DangerAddActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.EquipmentMaintenance
import com.evvenix.tracksecurity.ui.activity.personnel.PersonnelActivity
import com.evvenix.tracksecurity.ui.activity.repair.EquipmentRepair
import com.evvenix.tracksecurity.ui.activity.repair.RepairScanMainActivity
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_manager.*

import okhttp3.Request

class ManagerActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manager)
        initTitle("公司管理", true)
        // The match is against the exact literal "危险品收缴". The ll_danger branch in onClick does no
        // check of its own, so this visibility is the only gate for that entry.
        if (SPUtil.getTabulationList(this).contains("危险品收缴")) {
            ll_danger.visibility = View.VISIBLE
        } else {
            ll_danger.visibility = View.GONE
        }
        ll_irr.setOnClickListener(this)
        ll_sbby.setOnClickListener(this)
        ll_sbbx.setOnClickListener(this)
        ll_sbwx.setOnClickListener(this)
        ll_sbjc.setOnClickListener(this)
        ll_rskq.setOnClickListener(this)
        llQj.setOnClickListener(this)
        ll_danger.setOnClickListener(this)
        // ll_GGL has its own lambda instead of this activity as listener, so onClick has no branch
        // for it. It opens PassBagActivity with no login or tab check.
        ll_GGL.setOnClickListener { startActivity(Intent(this, PassBagActivity::class.java)) }
        // Each group header toggles its child container between GONE and VISIBLE. A child set to
        // INVISIBLE counts as not GONE, so a click on its header would set it to GONE.
        llManagerMachine.setOnClickListener {
            if (llManagerMachineChild.visibility == View.GONE) llManagerMachineChild.visibility =
                View.VISIBLE
            else llManagerMachineChild.visibility = View.GONE
        }
        llManagerHr.setOnClickListener {
            if (llManagerHrChild.visibility == View.GONE) llManagerHrChild.visibility = View.VISIBLE
            else llManagerHrChild.visibility = View.GONE
        }
        llManagerCheck.setOnClickListener {
            if (llManagerCheckChild.visibility == View.GONE) llManagerCheckChild.visibility =
                View.VISIBLE
            else llManagerCheckChild.visibility = View.GONE
        }
        // The point sync runs in every onCreate, so each time the activity is recreated the
        // request is sent again.
        initView()
    }

    private fun initView() {
        DialogUtil.showLoadingDialog(this)
        HttpUtil.getEnqueue(this,
            Request.Builder().header("token", SPUtil.getAccessToken(this)).url(UrlUtil.POINT_LIST)
                .build(),
            object : HttpUtil.OnHttpCallBack {
                override fun onSuccessCall(jsonObject: JSONObject) {
                    // "data" must be an array of objects with PointBean fields. Re-parsing its
                    // string gives a list of unmanaged PointBean copies, which are then written
                    // into Realm below.
                    val jsonArray = jsonObject.getJSONArray("data")
                    val arrays = JSONArray.parseArray(jsonArray.toString(), PointBean::class.java)
                    // This instance is closed after executeTransaction, which runs and commits
                    // synchronously on the callback's thread.
                    val realm = Realm.getDefaultInstance()
                    // Insert or update each point, matched by its number
                    realm.executeTransaction {
                        for (i in 0 until arrays.size) {
                            // Rows are matched by num, not id. If two server entries share a num,
                            // the later one overwrites the first. Stored rows whose num is absent
                            // from the response are kept, never deleted.
                            var bean =
                                realm.where(PointBean::class.java).equalTo("num", arrays[i].num)
                                    .findFirst()
                            if (bean == null) {
                                // createObject with only a class argument works only when
                                // PointBean declares no primary key; Realm throws otherwise.
                                bean = realm.createObject(PointBean::class.java)
                                bean.callNum = arrays[i].callNum
                                bean.id = arrays[i].id
                                bean.station = arrays[i].station
                                bean.line = arrays[i].line
                                bean.team = arrays[i].team
                                bean.num = arrays[i].num
                            } else {
                                bean.callNum = arrays[i].callNum
                                bean.id = arrays[i].id
                                bean.station = arrays[i].station
                                bean.line = arrays[i].line
                                bean.team = arrays[i].team
                                bean.num = arrays[i].num
                            }
                        }
                    }
                    realm.close()
                }
            })

    }

    /**
     * v!! throws if the listener is ever invoked with a null view.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.llQj -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                // The gate compares against a string resource, so that text must equal the
                // tabulation entry exactly. Without a match the click does nothing and shows no
                // message.
                if (SPUtil.getTabulationList(this).contains(getString(R.string.rskq))) skipIntent(
                    PersonnelActivity::class.java,
                    false
                )
            }
            R.id.ll_irr -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                if (SPUtil.getTabulationList(this).contains(getString(R.string.dcjc))) skipIntent(
                    InspectActivity::class.java,
                    false
                )
            }
            R.id.ll_sbby -> {
                // ll_sbby opens its screen with no login or tab check.
                skipIntent(EquipmentMaintenance::class.java, false)
            }
            R.id.ll_sbwx -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                if (SPUtil.getTabulationList(this).contains("设备维修")) {
                    // With 设备维修 access, the ROLE_WBRY role gets the scan screen and every other
                    // role value gets EquipmentRepair.
                    if (SPUtil.getRole(this) == CommonConfig.ROLE_WBRY) {
                        skipIntent(RepairScanMainActivity::class.java, false)
                    } else {
                        skipIntent(EquipmentRepair::class.java, false)
                    }
                }
            }
            R.id.ll_sbjc -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                if (SPUtil.getTabulationList(this).contains(getString(R.string.sbjc))) skipIntent(
                    EquipmentActivity::class.java,
                    false
                )
            }
            R.id.ll_sbbx -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                val tabList = SPUtil.getTabulationList(this)
                if (tabList.contains("设备报修")) {
                    skipIntent(EquipmentReport::class.java, false)
                }
            }
            R.id.ll_danger -> {
                // This opens with no check here, relying on the visibility set in onCreate.
                skipIntent(DangerAddActivity::class.java, false)
            }
        }
    }
}
