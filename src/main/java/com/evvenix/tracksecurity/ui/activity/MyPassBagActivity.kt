/*
 * Shows the user's pass-bag records as a paged list. The adapter renders each PassBagBean, and
 * getPassBagList requests one page of limit items using the stored token. Pull-to-refresh resets
 * page to 1 and replaces the list, while the adapter's load-more callback advances page and
 * appends. A page shorter than limit ends load-more.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.PassBagBean
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import kotlinx.android.synthetic.main.activity_my_passbag.*

import okhttp3.Request

class MyPassBagActivity : BaseActivity() {
    var data = ArrayList<PassBagBean>()
    var page = 1
    var limit = 20

    /**
     * This initializer depends on data, declared above, already being set, because properties
     * initialize in declaration order.
     */
    var adapter: BaseQuickAdapter<PassBagBean, BaseViewHolder> =
        object : BaseQuickAdapter<PassBagBean, BaseViewHolder>(R.layout.item_my_bag, data) {
            override fun convert(helper: BaseViewHolder, item: PassBagBean?) {
                if (item == null) return
                helper.setText(R.id.tvTime, "${item.uploaddate} ${item.uploadtime} 时")
                helper.setText(R.id.tvPoint, item.point_num)
                helper.setText(R.id.tvNumber, item.checkcount)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_passbag)
        initDatas()
        refreshLayout.setOnRefreshListener {
            page = 1
            getPassBagList()
        }
        rvPassBag.layoutManager = LinearLayoutManager(this)
        rvPassBag.adapter = adapter
        // page is incremented before the request, so the URL carries the next page number.
        adapter.setOnLoadMoreListener({
            page++
            getPassBagList()
        }, rvPassBag)
        getPassBagList()
    }

    private fun initDatas() {
        initTitle("我的机检数", true)
    }

    private fun getPassBagList() {
        val url = UrlUtil.PassBagUrl + "?page=" + page + "&limit=" + limit
        val request = Request.Builder().header("token", SPUtil.getAccessToken(this)).get()
            .url(url).build()
        // Replace or append is decided by the page at request time, not the current field.
        // Example: page 3 is in flight and a refresh sets page to 1; the page-3 response still
        // appends.
        val requestedPage = page
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                try {
                    // The spinner is stopped before parsing, so it ends even if parsing throws
                    // below.
                    refreshLayout.isRefreshing = false
                    // The response must have the shape {"page":{"list":[...]}}. The list is turned
                    // into a string and parsed into PassBagBean objects.
                    val json = "${jsonObject.getJSONObject("page").get("list")}"
                    val passList = JSON.parseArray(json, PassBagBean::class.java)
                    if (requestedPage == 1) {
                        adapter.setNewData(passList)
                    } else {
                        adapter.addData(passList)
                    }
                    adapter.loadMoreComplete()
                    // Example with limit 20: a 7-item page calls loadMoreEnd and stops further
                    // loads. A full 20-item page keeps load-more open, so if nothing remains, one
                    // more request returns an empty page and then ends it.
                    if (passList.size < limit) {
                        adapter.loadMoreEnd()
                    } else {
                        adapter.openLoadAnimation()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
}
