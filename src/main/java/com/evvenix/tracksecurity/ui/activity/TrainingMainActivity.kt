/*
 * Shows a training home screen: a two-column grid of recommended courses, a score label, and
 * buttons that open the explanation, course list, test list and search screens. onCreate sends a
 * GET with the saved token to TRAIN_MAIN, sets up the grid and click handlers, then fills the grid
 * with empty placeholder beans. When the reply arrives, notifyView shows the integral and replaces
 * the placeholders with the server's list. The adapter holds the same listData object, so
 * refilling that list and calling notifyDataSetChanged is what redraws the grid.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.TrainIndex
import com.evvenix.tracksecurity.bean.TrainIndexBean
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import kotlinx.android.synthetic.main.activity_trainling_main.*

import okhttp3.Request

class TrainingMainActivity : BaseActivity() {

    var listData: ArrayList<TrainIndexBean> = ArrayList()
    /**
     * Built in a field initializer over the listData object itself, so it must stay declared below
     * listData, which is initialized first.
     */
    var adapter = object : BaseQuickAdapter<TrainIndexBean, BaseViewHolder>(R.layout.layout_item_recomend, listData) {
        override fun convert(helper: BaseViewHolder, item: TrainIndexBean?) {
            try {
                helper.setText(R.id.tvText, item?.title)
                var url = ""
                val cover = item?.cover
                if (cover != null) {
                    url = cover
                }
                // A cover not starting with "http" is treated as a path under BASE_PIC_URL; for
                // example "img/a.png" loads BASE_PIC_URL + "img/a.png", while full URLs load
                // unchanged.
                if (!url.startsWith("http")) {
                    url = UrlUtil.BASE_PIC_URL + url
                }
                val ivImage = helper.getView<ImageView>(R.id.ivImage)
                Glide.with(this@TrainingMainActivity)
                    .load(url)
                    .placeholder(R.drawable.head_default_view)
                    .into(ivImage)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trainling_main)
        initTitle("培训课堂", true)
        initData()
    }

    private fun initData() {
        getTrainIndex()
        rvRecommend.layoutManager = GridLayoutManager(this, 2)
        rvRecommend.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Passes the tapped bean's id as an Int under "trainingId", and its typeStr as the
            // next screen's title.
            bundle.putInt("trainingId", listData[position].id.toInt())
            bundle.putString("titleStr", listData[position].typeStr)
            skipIntent(TrainingActivity::class.java, bundle)
        }
        rlExplain.setOnClickListener {
            skipIntent(ExplainActivity::class.java, false)
        }
        llClass.setOnClickListener {
            val bundle = Bundle()
            // The class and test entries open the same list screen and differ only in type "1" or
            // "2"; the search button below also sends "1", together with the typed text.
            bundle.putString("type", "1")
            skipIntent(TrainingListActivity::class.java, bundle)
        }
        llTest.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "2")
            skipIntent(TrainingListActivity::class.java, bundle)
        }
        et_search.hint = "课程搜索"
        iv_search.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type", "1")
            bundle.putString("searchText", et_search.text.toString())
            skipIntent(TrainingListActivity::class.java, bundle)
        }
        listData.clear()
        // 1 until 5 adds four empty beans, which make two rows of placeholder cells in the
        // two-column grid.
        for (i in 1 until 5) {
            listData.add(TrainIndexBean())
        }
        adapter.notifyDataSetChanged()
    }

    private fun getTrainIndex() {
        val url = UrlUtil.TRAIN_MAIN
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                try {
                    // The data field is turned into text and parsed into TrainIndex. A failure
                    // here or inside notifyView is only printed, so the grid keeps what it already
                    // showed.
                    notifyView(JSON.parseObject("${jsonObject["data"]}", TrainIndex::class.java))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun notifyView(trainIndex: TrainIndex) {
        // For example, an integral of 80 shows as "80分".
        tvScore.text = "${trainIndex.integral}分"
        listData.clear()
        listData.addAll(trainIndex.commendlist)
        adapter.notifyDataSetChanged()
    }
}
