/*
 * Shows a menu of tiles that each open a feature screen, and on creation pulls the point list from
 * the server into the local Realm store. initView shows a loading dialog and starts an
 * asynchronous request that carries the stored access token. On success, the returned points are
 * merged by num inside one Realm transaction. onClick routes each tile: every tile except ll_sbby
 * first requires a login, then requires that the tile's label is found in SPUtil's tabulation
 * list, and only then opens its screen.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.PointBean
import com.evvenix.tracksecurity.config.CommonConfig
import com.evvenix.tracksecurity.ui.activity.maintenance.EquipmentMaintenance
import com.evvenix.tracksecurity.ui.activity.personnel.PersonnelActivity
import com.evvenix.tracksecurity.ui.activity.repair.EquipmentRepair
import com.evvenix.tracksecurity.ui.activity.repair.RepairScanMainActivity
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import io.realm.Realm
import okhttp3.Request

class CompanyManActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company)

        initTitle("公司管理", true)

        findViewById<LinearLayout>(R.id.ll_irr).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sbby).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sbbx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sbwx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_sbjc).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_rskq).setOnClickListener(this)

        // Starts the point sync each time onCreate runs, without waiting for any user action.
        initView()
    }

    private fun initView() {
        DialogUtil.showLoadingDialog(this)
        val request=Request.Builder()
            .header("token",SPUtil.getAccessToken(this))
            .url(UrlUtil.POINT_LIST).build()

        // Only a success callback is given. The response's data array is parsed into PointBean
        // objects and merged into Realm.
        HttpUtil.getEnqueue(this,request, object : HttpUtil.OnHttpCallBack{
            override fun onSuccessCall(jsonObject: JSONObject) {
                val dataArray=jsonObject.getJSONArray("data")
                val listPoint=JSONArray.parseArray(dataArray.toString(),PointBean::class.java)
                val realm= Realm.getDefaultInstance()
                // executeTransaction commits all writes together. Rows are matched by num: if
                // Realm holds num A and the server returns A and B, the fields of A's row are
                // overwritten and a new row is created for B. Stored points that the server no
                // longer returns are left untouched, because nothing here deletes rows.
                realm.executeTransaction {
                    for (i in listPoint.indices){
                        val pointBean=realm.where(PointBean::class.java).equalTo("num",listPoint[i].num).findFirst()
                        if(pointBean==null){
                            val bean=realm.createObject(PointBean::class.java)
                            bean.callNum=listPoint[i].callNum
                            bean.id=listPoint[i].id
                            bean.station=listPoint[i].station
                            bean.line=listPoint[i].line
                            bean.team=listPoint[i].team
                            bean.num=listPoint[i].num
                        }else{
                            pointBean.callNum=listPoint[i].callNum
                            pointBean.id=listPoint[i].id
                            pointBean.station=listPoint[i].station
                            pointBean.line=listPoint[i].line
                            pointBean.team=listPoint[i].team
                            pointBean.num=listPoint[i].num
                        }
                    }
                }
                // A Realm instance from getDefaultInstance is bound to the thread that opened it
                // and must be closed. Here it is closed only after the transaction has finished.
                realm.close()
            }
        })
    }

    /**
     * A tap on a gated tile while logged out opens LoginActivity and returns. A logged-in user
     * whose tabulation list lacks the tile's entry gets no reaction at all.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_irr -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                // Some tiles check a string resource and others a literal label, but each is
                // looked up in the same list from SPUtil.
                if (SPUtil.getTabulationList(this).contains(getString(R.string.dcjc))) {
                    skipIntent(InspectActivity::class.java, false)
                }
            }
            //设备报修
            R.id.ll_sbbx -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                if (SPUtil.getTabulationList(this).contains("设备报修")) {
                    skipIntent(EquipmentReport::class.java, false)
                }
            }
            // This tile opens EquipmentMaintenance with no login or permission check.
            R.id.ll_sbby -> {
                skipIntent(EquipmentMaintenance::class.java, false)
            }
            //设备检测
            R.id.ll_sbjc -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                if (SPUtil.getTabulationList(this).contains(getString(R.string.sbjc))) {
                    skipIntent(EquipmentActivity::class.java, false)
                }
            }
            //设备维修
            R.id.ll_sbwx -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                if (SPUtil.getTabulationList(this).contains("设备维修")) {
                    // Once permitted, the target depends on the stored role: ROLE_WBRY goes to
                    // RepairScanMainActivity, and any other role goes to EquipmentRepair.
                    if(SPUtil.getRole(this)==CommonConfig.ROLE_WBRY){
                        skipIntent(RepairScanMainActivity::class.java, false)
                    }else{
                        skipIntent(EquipmentRepair::class.java, false)
                    }
                }
            }
            //人事考勤
            R.id.ll_rskq -> {
                if (!SPUtil.isLogin(this)) {
                    skipIntent(LoginActivity::class.java, false)
                    return
                }
                if (SPUtil.getTabulationList(this).contains(getString(R.string.rskq))) {
                    skipIntent(PersonnelActivity::class.java, false)
                }
            }
        }
    }
}
