/*
 * Lists equipment check records in a paged RecyclerView with swipe-to-refresh, an optional result
 * filter and an optional date filter. Every load goes through getEquList, which builds the query
 * from pageIndex, statusIndex and time and hands the parsed page to setAdapter. setAdapter
 * replaces the rows when pageIndex is 1 and appends them otherwise. Reloads come from onCreate,
 * the swipe gesture, and an EventBus StickyEvent whose msg is "sbSuccess", so the activity
 * registers with EventBus in initView and unregisters in onDestroy. Picking a filter resets
 * pageIndex to 1, so the filtered results replace the list.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cn.qqtheme.framework.picker.OptionPicker
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.adapter.EquAdapter
import com.evvenix.tracksecurity.bean.EquBean
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.StickyEvent
import com.evvenix.tracksecurity.utils.TimeUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EquipmentActivity : BaseActivity(), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private var adapter: EquAdapter? = null
    /**
     * Index into resultList. 0 means no filter, while 1 or 2 is sent unchanged as the abnormal
     * parameter.
     */
    private var statusIndex = 0
    /**
     * 1-based page requested next. A value of 1 makes the response replace the list instead of
     * being appended.
     */
    private var pageIndex = 1
    /**
     * A page with fewer items than this marks the end of the data in setAdapter. getEquList asks
     * the server for limit=10, the same size.
     */
    private val pageSize = 10
    /**
     * Collects every row received since the last onRefresh, which clears it.
     */
    private val allList = ArrayList<EquBean>()
    private val resultList = arrayListOf("全部", "正常", "异常")
    /**
     * Date filter built as year-month-day from the picker. When empty, no date parameter is sent.
     */
    private var time = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_equipment)

        initTitle("设备检测", true, "新增")
        initView()
        initData()
    }

    private fun initData() {
        onRefresh()
    }

    private fun initView() {
        EventBus.getDefault().register(this)

        findViewById<SwipeRefreshLayout>(R.id.srl_refresh).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.rv_equ).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_equ).addItemDecoration(SpaceItemDecoration(40))

        findViewById<TextView>(R.id.right_tv).setOnClickListener(this)//新增
        findViewById<LinearLayout>(R.id.rl_jcjg).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_date).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Row views carry their EquBean in tag, which is passed to AddEquActivity with
            // canClick false. The right_tv action opens the same screen with canClick true and no
            // bean.
            R.id.ll_item -> {
                val bundle = Bundle()
                bundle.putSerializable("bean", v.tag as EquBean)
                bundle.putBoolean("canClick", false)
                skipIntent(AddEquActivity::class.java, bundle)
            }
            R.id.right_tv -> {
                val bundle = Bundle()
                bundle.putBoolean("canClick", true)
                skipIntent(AddEquActivity::class.java, bundle)
            }
            R.id.rl_date -> {
                //日期筛选
                val currentData = TimeUtil.getCurrentDate()
                // The chosen date is kept in time and also applies to every later refresh and
                // page.
                DialogUtil.createDatePicker(this@EquipmentActivity, { year, month, day ->
                    pageIndex = 1
                    time = "$year-$month-$day"
                    getEquList()
                }, currentData)
            }
            R.id.rl_jcjg -> {
                //检查结果
                DialogUtil.createPicker(
                    this,
                    statusIndex,
                    resultList,
                    object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(index: Int, item: String) {
                            pageIndex = 1
                            statusIndex = index
                            getEquList()
                        }
                    })
            }
        }
    }

    /**
     * Paging is reset and allList cleared at once. The request itself is posted 500 ms later
     * through the RecyclerView, so it runs on the UI thread after the delay.
     */
    override fun onRefresh() {
        allList.clear()
        pageIndex = 1
        findViewById<RecyclerView>(R.id.rv_equ).postDelayed(Runnable {
            getEquList()
        }, 500)
    }

    /**
     * Advances the page before requesting it, so setAdapter sees pageIndex above 1 and appends the
     * result.
     */
    override fun onLoadMoreRequested() {
        pageIndex++
        getEquList()
    }

    private fun getEquList() {
        // Example: pageIndex 3, statusIndex 2 and an empty time give EQUIP_LIST +
        // "?page=3&limit=10&abnormal=2".
        var url = UrlUtil.EQUIP_LIST + "?page=" + pageIndex + "&limit=10"
        if (statusIndex != 0) {
            url += "&abnormal=${statusIndex}"
        }
        if (!TextUtils.isEmpty(time)) {
            url += "&date=${time}"
        }
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get().url(url).build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.DataCallBack {
            // On failure the spinner stops, and a next page that failed is rolled back, so it is
            // asked for again.
            override fun onFailedCall() {
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                if (pageIndex > 1) {
                    pageIndex--
                    adapter?.loadMoreFail()
                }
            }

            override fun onSuccessCall(jsonObject: JSONObject) {
                findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing = false
                // Items are read from the response's page object, under list.
                val insArray = jsonObject.getJSONObject("page").getJSONArray("list")
                val list = JSONArray.parseArray(
                    insArray.toString(),
                    EquBean::class.java
                ) as ArrayList<EquBean>
                setAdapter(list)
            }
        })
    }

    @Subscribe
    fun onEvent(event: StickyEvent) {
        if (TextUtils.equals(event.msg, "sbSuccess")) {
            onRefresh()
        }
    }

    private fun setAdapter(list: ArrayList<EquBean>) {
        allList.addAll(list)
        if (pageIndex == 1) {
            if (adapter == null) {
                adapter = EquAdapter(R.layout.item_check_result, list, this@EquipmentActivity)
                findViewById<RecyclerView>(R.id.rv_equ).adapter = adapter
            } else {
                adapter!!.setNewData(list)
            }
        } else {
            adapter!!.addData(list)
        }
        // Ends the loading state of the current page in both the replace and the append case.
        adapter!!.loadMoreComplete()
        // Example: 10 items means another page may exist, so load-more stays armed. 7 items calls
        // loadMoreEnd, and no further page is requested. If the first page is already short, the
        // load-more listener is not attached in this call.
        if (list.size < pageSize) {
            adapter?.loadMoreEnd()
        } else {
            adapter!!.setOnLoadMoreListener(
                this@EquipmentActivity,
                findViewById(R.id.rv_equ)
            )
            adapter!!.openLoadAnimation()
        }
    }

    /**
     * Pairs with the register in initView. EventBus keeps a reference to a registered subscriber
     * until it is unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
