/*
 * Lists the user's dangerous-goods confiscation history ten records a page and deletes the rows
 * the user selects. getListData posts the page number and limit to the history endpoint, then
 * either replaces or extends mList, which the adapter shares, and uses totalPage to stop
 * load-more. Pull-to-refresh is switched off, so page 1 is loaded only from onCreate and after a
 * successful delete. The delete button collects the ids of rows whose is_select flag is set, and
 * deleteListData sends them as one comma-joined string. pageNum is the state shared between
 * requests and the failure callback.
 */
package com.evvenix.tracksecurity.ui.activity.danger

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.adapter.DangerHistoryAdapter
import com.evvenix.tracksecurity.bean.DangerHistoryListBean
import com.evvenix.tracksecurity.bean.DangerHistoryResult
import com.evvenix.tracksecurity.bean.HistoryParamsEntity
import com.evvenix.tracksecurity.ui.activity.BaseActivity
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.ToastUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import kotlinx.android.synthetic.main.activity_danger_history.*
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody

class DangerHistoryActivity : BaseActivity(), View.OnClickListener {

    private var mAdapter: DangerHistoryAdapter? = null
    /**
     * The page most recently requested; it starts at 1 and moves only inside getListData and its
     * failure callback.
     */
    private var pageNum = 1
    private var mList = ArrayList<DangerHistoryListBean>()
    /**
     * Row ids kept as strings, filled by the delete button and read by deleteListData.
     */
    private var mDeleteList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_danger_history)
        initTitle("危险品收缴历史(近三天)", true)

        initView()
        getListData(true)
    }

    private fun initView() {
        // Only the load-more gesture stays active; each one calls getListData(false).
        refresh_layout.setEnableRefresh(false)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        mAdapter = DangerHistoryAdapter(this, mList)
        recyclerView.adapter = mAdapter
        refresh_layout.setOnLoadMoreListener {
            getListData(false)
        }
        tv_delete.setOnClickListener {
            // Collects the ids of the rows selected now; ids of an earlier delete that did not
            // succeed are dropped first.
            mDeleteList.clear()
            for (i in mList.indices) {
                if (mList!![i].is_select) {
                    mDeleteList?.add(mList!![i].id.toString())
                }
            }
            // This runs even when no row is selected; deleteListData then shows a toast and sends
            // nothing.
            deleteListData()
        }

    }

    override fun onClick(p0: View?) {
    }

    /**
     * 获取历史列表
     */
    fun getListData(isRefresh: Boolean) {
        // Load-more moves to the next page before the request is sent, and a refresh goes back to
        // page 1 and opens load-more again.
        if (!isRefresh) {
            pageNum++
        } else {
            pageNum = 1
            refresh_layout.setNoMoreData(false)
        }
        val paramsEntity = HistoryParamsEntity()
        paramsEntity.page = pageNum.toString()
        // Page and limit go out as strings inside a JSON body posted with the token header.
        paramsEntity.limit = "10"
        val request = Request.Builder().url(UrlUtil.MY_HISTORY_LIST).header("token", SPUtil.getAccessToken(this))
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSONObject.toJSONString(paramsEntity))).build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.DataCallBack {
            override fun onFailedCall() {
                // A failed load-more goes back to the page shown, so the next one asks for it again.
                if (!isRefresh) {
                    pageNum--
                }
                refresh_layout.finishLoadMore(false)
            }

            override fun onSuccessCall(jsonObject: JSONObject) {
                // Load-more stops spinning before the body is checked, so it also stops when the
                // reply has no "page" object.
                refresh_layout.finishLoadMore()
                if (jsonObject.containsKey("page")) {
                    val pageObj = jsonObject.getJSONObject("page")
                    if (pageObj != null && !TextUtils.isEmpty(pageObj["page"].toString())) {
                        // The page object is serialized again and parsed into DangerHistoryResult,
                        // which carries totalPage and list.
                        val pageResult = JSONObject.parseObject(pageObj.toString(), DangerHistoryResult::class.java)
                        // totalPage is the number of pages. For example, 25 records at 10 a page
                        // stop load-more once page 3 has arrived.
                        if (pageResult.totalPage <= pageNum) { // 没有更多数据
                            refresh_layout.finishLoadMoreWithNoMoreData()
                        }
                        // A refresh replaces the rows and a load-more appends to them; an empty or
                        // null list adds nothing, but the adapter is still notified.
                        if (isRefresh) {
                            mList?.clear()
                        }
                        if (pageResult.list != null && pageResult.list.isNotEmpty()) {
                            mList?.addAll(pageResult.list)
                        }
                        mAdapter?.notifyDataSetChanged()
                    }
                }
            }

        })
    }

    /**
     * 删除历史列表
     */
    fun deleteListData() {
        // Joins the ids with commas and no trailing comma; for example ["3","7","9"] gives
        // "3,7,9", and a single id is sent unchanged.
        var ids = ""
        if(mDeleteList.size==0){
            ToastUtil.showShortToast(this,"请选择后再删除")
            return
        }
        if (mDeleteList!!.size == 1) {
            ids = mDeleteList!![0]
        } else {
            for (i in mDeleteList!!.indices) {
                ids = if (i == mDeleteList.size - 1) {
                    ids + mDeleteList!![i]
                } else {
                    ids + mDeleteList!![i] + ","
                }
            }
        }
        Log.e("DangerHistory", "ids====$ids")
        val jsonParam = JSONObject()
        // The joined string is sent as the "ids" field through postStringWithToken.
        jsonParam["ids"] = ids
        HttpUtil.postStringWithToken(this, jsonParam, UrlUtil.DELETE_HISTORY_LIST, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                if (jsonObject.containsKey("code")) {
                    val code = jsonObject.getIntValue("code")
                    // Only code 0 counts as success. Any other code, or a reply without one,
                    // leaves the list and mDeleteList as they were, with no message.
                    if (code == 0) {
                        mDeleteList?.clear()
                        // Reloads from page 1, which also re-enables load-more.
                        getListData(true)
                        ToastUtil.showShortToast(this@DangerHistoryActivity, "删除成功")
                    }
                }
            }

        })

    }
}
