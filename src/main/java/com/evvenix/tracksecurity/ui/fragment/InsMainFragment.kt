/*
 * Shows a list of inspection records that merges paged server results with InspectBean records
 * stored locally in Realm, filtered by type, date and submit status. Each filter change goes
 * through onRefresh, which resets paging and either schedules a server request or reads only the
 * local records. On success, setAdapter puts the server page into the adapter and, on page one,
 * puts local records above it. On request failure, the list falls back to local records. EventBus
 * events registered in initView and released in onDestroy refresh the list or patch it after
 * another screen saves a record.
 */
package com.evvenix.tracksecurity.ui.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.qqtheme.framework.picker.OptionPicker

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.adapter.InsAdapter
import com.evvenix.tracksecurity.bean.InspectBean
import com.evvenix.tracksecurity.ui.activity.InspectActivity
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.StickyEvent
import com.evvenix.tracksecurity.utils.TimeUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import io.realm.Realm

import kotlinx.android.synthetic.main.fragment_inspect_list.*

import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 安检督导列表
 */
class InsMainFragment : BaseFragment(),
    View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener {


    lateinit var totalList: ArrayList<InspectBean>
    /**
     * Collects every server page fetched since the last refresh, so onEvent can rebuild the list
     * without a new request.
     */
    lateinit var allList: ArrayList<InspectBean>
    /**
     * Detached copies of the Realm records that match the current filters; an empty list is read
     * as not yet loaded, so getLocalList runs again.
     */
    lateinit var allLocalList: ArrayList<InspectBean>
    /**
     * Index into typeList, where 0 means no type filter; the same number is sent as the type
     * parameter and matched against the Realm "type" field, so picking 巡查 gives 1.
     */
    var checkType = 0
    /**
     * Screen codes passed to InspectActivity.showFragment; ADD_XUN_FRAGMENT opens records whose
     * type is 1.
     */
    val ADD_INS_FRAGMENT = 2
    val ADD_XUN_FRAGMENT = 3

    private var adapter: InsAdapter? = null
    /**
     * One-based page number; onRefresh resets it and onLoadMoreRequested increments it.
     */
    private var pageIndex = 1
    /**
     * A server page shorter than this is treated as the last page.
     */
    private val pageSize = 10
    var loadMore = false                        // 滚动是否需要加载


    private val typeList = arrayListOf("全部", "巡查", "暗查")
    /**
     * Index into submitStateList: 0 shows server and local rows, 1 shows local rows only, 2 shows
     * server rows only.
     */
    var submitType = 0                          // 提交状态筛选
    private val submitStateList = arrayListOf("全部", "未提交", "已提交")
    /**
     * Empty means no date filter; otherwise it holds the picked year, month and day joined by
     * dashes.
     */
    var time = ""                               // 查询时间
    /**
     * 1 puts local rows above the first server page; 2 leaves them out.
     */
    var localTag = 1                            // 本地数据是否显示标记

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.fragment_inspect_list, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle("安检督导", true, "新增")
        initView()
        // initView must come first, because onRefresh reaches rv_ins and its adapter.
        initData()
    }

    // 初始化数据
    private fun initData() {
        allList = arrayListOf()
        allLocalList = arrayListOf()
        totalList = arrayListOf()
        onRefresh()
    }

    // 获取本地数据
    private fun getLocalList() {
        allLocalList.clear()
        srl_refresh.isRefreshing = false
        var realm = Realm.getDefaultInstance()
        // Exactly one branch applies: date and type, date only, type only, or neither, which loads
        // every stored record.
        if (!time.isNullOrEmpty() && checkType != 0) {
            // copyFromRealm detaches the results so they stay readable after realm.close below.
            allLocalList = realm.copyFromRealm(
                realm.where(InspectBean::class.java).equalTo("arriveDate", time)
                    .equalTo("type", checkType).findAll()
            ) as ArrayList<InspectBean>
        } else if (!time.isNullOrEmpty()) {
            allLocalList = realm.copyFromRealm(
                realm.where(InspectBean::class.java).equalTo(
                    "arriveDate",
                    time
                ).findAll()
            ) as ArrayList<InspectBean>
        } else if (checkType != 0) {
            allLocalList = realm.copyFromRealm(
                realm.where(InspectBean::class.java).equalTo("type", checkType)
                    .findAll()
            ) as ArrayList<InspectBean>
        }
        if (time.isNullOrEmpty() && checkType == 0) {
            allLocalList = realm.copyFromRealm(realm.where(InspectBean::class.java).findAll()) as ArrayList<InspectBean>
        }
        realm.close()
        DialogUtil.hideLoadingDialog()
        // Only local-only mode shows this list directly; in the other modes setAdapter merges it
        // with server rows.
        if (submitType == 1) {
            adapter!!.setNewData(allLocalList)
        }
    }

    // 获取检查计划列表
    private fun getCheckList() {
        // For example, page 2 with type 1 and a date gives "?page=2&limit=10&type=1&date=" plus
        // the date.
        var url = UrlUtil.CHECK_LIST + "?page=" + pageIndex + "&limit=" + pageSize
        if (checkType != 0) {
            url += ("&type=" + checkType)
        }
        if (!time.isNullOrEmpty()) {
            url += ("&date=" + time)
        }
        val request =
            Request.Builder().header("token", SPUtil.getAccessToken(activity)).get()
                .url(url).build()
        HttpUtil.getEnqueue(activity, request, object : HttpUtil.DataCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                srl_refresh.isRefreshing = false
                // 解析数据
                var pageList = JSONArray.parseArray(
                    jsonObject.getJSONObject("data").getJSONArray("list").toString(),
                    InspectBean::class.java
                ) as ArrayList<InspectBean>

                setAdapter(pageList)
            }

            // On a failed request, paging stops and the local records take the list's place, with
            // the adapter created first if no page has loaded yet.
            override fun onFailedCall() {
                loadMore = false
                if (allLocalList.size == 0) {
                    getLocalList()
                }
                if (adapter == null) {
                    adapter = InsAdapter(R.layout.item_ins, allLocalList, this@InsMainFragment)
                    rv_ins.adapter = adapter
                } else {
                    adapter!!.setNewData(allLocalList)
                }
            }
        })
    }

    private fun setAdapter(list: ArrayList<InspectBean>) {
        // Kept in allList even when the adapter receives the page list itself.
        allList.addAll(list)
        // The first page replaces the adapter contents; later pages are appended.
        if (pageIndex == 1) {
            if (adapter == null) {
                adapter = InsAdapter(R.layout.item_ins, list, this)
                rv_ins.adapter = adapter
            } else {
                adapter!!.setNewData(list)
            }
            // 本地数据只在提交状态为全部的时候显示
            if (localTag == 1) {
                if (allLocalList.size == 0) {
                    getLocalList()
                }
                // Inserting at position 0 puts local records above the server rows; they are
                // loaded first if no copy is held yet.
                adapter!!.addData(0, allLocalList)
            }
        } else {
            adapter!!.addData(list)
        }
        adapter!!.loadMoreComplete()
        // A short page, for example 7 of 10, ends loading; a full page of 10 turns paging on and
        // registers this fragment for the next request.
        if (list.size < pageSize || adapter == null) {
            if (adapter != null) {
                adapter!!.loadMoreEnd()
            }
        } else {
            loadMore = true
            adapter!!.setOnLoadMoreListener(this, rv_ins)
            adapter!!.openLoadAnimation()
        }
    }

    private fun initView() {
        EventBus.getDefault().register(this)
        rv_ins.layoutManager = LinearLayoutManager(activity)
        srl_refresh.setOnRefreshListener(this)
        rl_type.setOnClickListener(this)
        rl_date.setOnClickListener(this)
        rl_status.setOnClickListener(this)
        right_tv.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0!!.id) {
            // add_an and add_xun come from the dialog opened by right_tv; both open an empty form
            // with the true flag.
            R.id.add_an -> {
                DialogUtil.dissMissSimpleDialog()
                (activity as InspectActivity).showFragment(ADD_INS_FRAGMENT, true)
            }
            R.id.add_xun -> {
                DialogUtil.dissMissSimpleDialog()
                (activity as InspectActivity).showFragment(ADD_XUN_FRAGMENT, true)
            }
            R.id.cancel -> DialogUtil.dissMissSimpleDialog()
            // The row tag is cast to the clicked InspectBean, which is handed to the activity
            // before its screen opens with the false flag; type 1 opens ADD_XUN_FRAGMENT and any
            // other type opens ADD_INS_FRAGMENT.
            R.id.ll_item -> {
                var bean = p0.tag as InspectBean
                (activity as InspectActivity).bean = bean
                if (bean.type == 1) {
                    (activity as InspectActivity).showFragment(ADD_XUN_FRAGMENT, false)
                } else {
                    (activity as InspectActivity).showFragment(ADD_INS_FRAGMENT, false)
                }
            }
            R.id.right_tv -> {
                DialogUtil.createSimpleDialog(activity, this)
            }
            R.id.rl_date -> {
                // 时间选择
                val currentDate = TimeUtil.getCurrentDate()
                DialogUtil.createDatePicker(activity, { year: String, month: String, day: String ->
                    time = "$year-$month-$day"
                    onRefresh()
                }, currentDate)
            }
            R.id.rl_status -> {
                // 提交状态筛选
                DialogUtil.createPicker(
                    activity,
                    submitType,
                    submitStateList,
                    object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(index: Int, item: String?) {
                            // 未提交只展示本地数据；已提交只请求网络数据；全部则网络数据和本地数据一起展示
                            submitType = index
                            // Local-only mode makes no request and turns off paging, so scrolling
                            // only ends the load indicator.
                            if (submitType == 1) {
                                if (allLocalList.size == 0) {
                                    getLocalList()
                                }
                                loadMore = false
                                adapter!!.setNewData(allLocalList)
                            } else {
                                // Both server-backed choices set localTag and go through
                                // onRefresh; only 2 hides the local rows.
                                if (submitType == 2) {
                                    localTag = 2
                                    loadMore = true
                                    onRefresh()
                                } else {
                                    localTag = 1
                                    loadMore = true
                                    onRefresh()
                                }
                            }
                        }
                    })
            }
            R.id.rl_type -> {
                // 类型筛选
                DialogUtil.createPicker(
                    activity,
                    checkType,
                    typeList,
                    object : OptionPicker.OnOptionPickListener() {
                        override fun onOptionPicked(index: Int, item: String?) {
                            // The picked index is the type code itself, so choosing 全部 (index 0)
                            // removes the type filter.
                            checkType = index
                            onRefresh()
                        }

                    })
            }
        }
    }

    override fun onLoadMoreRequested() {
        // When paging is off, the adapter is told the list has ended so its loading footer stops.
        if (loadMore) {
            pageIndex++
            getCheckList()
        } else {
            adapter!!.loadMoreEnd()
        }
    }

    override fun onRefresh() {
        // Clearing allLocalList makes the next read of local data query Realm again with the
        // current filters.
        allList.clear()
        allLocalList.clear()
        pageIndex = 1
        if (submitType != 1) {
            // The request is posted on rv_ins with a 500 ms delay; in local-only mode, Realm is
            // read at once instead.
            rv_ins.postDelayed({ getCheckList() }, 500)
        } else {
            getLocalList()
        }
    }

    @Subscribe
    fun onEvent(event: StickyEvent) {
        // A "submitSuccess" message reloads everything; any other event must carry an InspectBean
        // in its object field.
        if (TextUtils.equals(event.msg, "submitSuccess")) {
            // 提交成功后刷新列表
            onRefresh()
        } else {
            // 否则为缓存页面返回的数据
            var bean = event.`object` as InspectBean
            // A submitted bean is removed from the local rows, which works through equals; an
            // unsubmitted one is put first in the server list.
            if (bean.isSubimt) {
                allLocalList.remove(bean)
            } else {
                allList.add(0, bean)
            }
            // Rebuilds the list from a copy of allList with the local rows put above it, the same
            // order setAdapter uses for page one.
            adapter!!.setNewData(ArrayList(allList))
            adapter!!.addData(0, allLocalList)
        }
    }

    // 清除本地数据
    private fun clearAllLocalDate() {
        // Deletes every stored InspectBean; the query runs before the transaction and the deletion
        // runs inside it.
        var realm = Realm.getDefaultInstance()
        val result = realm.where(InspectBean::class.java).findAll()
        realm.executeTransaction {
            result.deleteAllFromRealm()
        }
        realm.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }
}
