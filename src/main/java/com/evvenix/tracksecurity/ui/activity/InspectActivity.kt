/*
 * Hosts a stack of inspection fragments in one container and refreshes the locally stored observer
 * list from the server when it starts. onCreate registers with EventBus and then posts a
 * "loginSuccess" event that this same activity receives, which runs getObserve; the response then
 * replaces every ObserveBean row in Realm. The public showFragment picks one of three fragments by
 * tag. The private overload reuses a cached fragment while it is still added, or else creates a
 * new one and adds it to the back stack. Each fragment it shows gets a copy of the shared bundle
 * holding canClick and bean.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.util.Log

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.InspectBean
import com.evvenix.tracksecurity.bean.ObserveBean
import com.evvenix.tracksecurity.ui.fragment.AddInsFragment
import com.evvenix.tracksecurity.ui.fragment.AddXunFragment
import com.evvenix.tracksecurity.ui.fragment.InsMainFragment
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.StickyEvent
import com.evvenix.tracksecurity.utils.UrlUtil

import io.realm.Realm

import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class InspectActivity : BaseFragmentActivity() {
    /**
     * Serialized into the arguments of every fragment shown, under the key "bean".
     */
    var bean = InspectBean()

    private var insMainFragment: InsMainFragment? = null
    private var addInsFragment: AddInsFragment? = null
    private var addXunFragment: AddXunFragment? = null
    /**
     * These are the tags both showFragment overloads accept; any other value makes the public
     * overload do nothing.
     */
    private val INS_MAIN_FRAGMENT = 1
    private val ADD_INS_FRAGMENT = 2
    private val ADD_XUN_FRAGMENT = 3

    private var canClick: Boolean = true
    /**
     * Reused across calls, so its keys build up over time; each fragment gets a fresh Bundle copy
     * of it, never this instance.
     */
    private val bundle = Bundle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.adtivity_inspect)
        EventBus.getDefault().register(this)
        // EventBus delivers to subscribers on the posting thread by default, so the registration
        // above lets this activity's own onEvent call getObserve here; posting before registering
        // would skip it.
        EventBus.getDefault().post(StickyEvent("loginSuccess"))
        showFragment(INS_MAIN_FRAGMENT, true)
    }

     fun showFragment(tag: Int, canClick: Boolean) {
        this.canClick = canClick
        if (tag == INS_MAIN_FRAGMENT) {
            showFragment(insMainFragment, INS_MAIN_FRAGMENT)
        } else if (tag == ADD_INS_FRAGMENT) {
            showFragment(addInsFragment, ADD_INS_FRAGMENT)
        } else if (tag == ADD_XUN_FRAGMENT) {
            showFragment(addXunFragment, ADD_XUN_FRAGMENT)
        }
    }

    private fun showFragment(fragment: Fragment?, tag: Int) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        var fragment = fragment
        // A fragment still added is shown again; one that was popped off is made anew.
        if (fragment == null || !fragment.isAdded) {
            if (tag == INS_MAIN_FRAGMENT) {
                fragment = InsMainFragment().also { insMainFragment = it }
            } else if (tag == ADD_INS_FRAGMENT) {
                fragment = AddInsFragment().also { addInsFragment = it }
            } else if (tag == ADD_XUN_FRAGMENT) {
                fragment = AddXunFragment().also { addXunFragment = it }
            }

        }
        // A newly created fragment is not added yet, so it is added to fl_ins_main and recorded on
        // the back stack; onBackPressed counts those entries.
        if (fragment!!.isAdded) {
            fragmentTransaction.show(fragment).commitAllowingStateLoss()
        } else {
            fragmentTransaction.add(R.id.fl_ins_main, fragment).addToBackStack(null).commitAllowingStateLoss()
        }
        bundle.putBoolean("canClick", canClick)
        bundle.putSerializable("bean",bean)
        fragment.arguments = Bundle(bundle)
    }

    override fun onBackPressed() {
        // The first fragment is itself a back stack entry, so a count of 1 means only the main
        // screen is left, and the activity finishes instead of popping to an empty container; with
        // main plus one added form the count is 2, and popping returns to main.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    @Subscribe
    fun onEvent(event: StickyEvent) {
        if (TextUtils.equals(event.msg, "loginSuccess")) {
            getObserve()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getObserve(){
        Log.e("getObserve","getObserve ")
        val request = Request.Builder()
                .header("token", SPUtil.getAccessToken(this))
                .url(UrlUtil.USER_LIST)
                .build()
        HttpUtil.getEnqueue(this,request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                val jsonArray = jsonObject.getJSONArray("data")
                val list = JSONArray.parseArray(jsonArray.toString(), ObserveBean::class.java) as ArrayList<ObserveBean>
                val realm = Realm.getDefaultInstance()
                // Deleting and recreating inside one transaction replaces the whole ObserveBean
                // table at once, and an empty data array leaves it empty; fields are copied one by
                // one into objects that Realm creates.
                realm.executeTransaction {
                    realm.delete(ObserveBean::class.java)
                    Log.e("list","list ${list.size}")
                    for (i in 0 until list.size) {
                        val userInfo = realm.createObject(ObserveBean::class.java)
                        userInfo.name = list[i].name
                        userInfo.id = list[i].id
                        userInfo.img = list[i].img
                        userInfo.num = list[i].num
                        userInfo.phone = list[i].phone
                        userInfo.pwdChanged = list[i].pwdChanged
                        userInfo.role = list[i].role
                    }
                }
                // Each getDefaultInstance call opens a reference, and this call closes it again.
                realm.close()
            }

        })
    }
}
