/*
 * Feedback screen that loads earlier feedback entries with their replies into a list and lets the
 * user submit a new message of at most 100 characters, with a type picked from a spinner. onCreate
 * binds the views, sets the title bar with a submit text button, installs listeners, starts the
 * list request and then attaches the RecyclerView. The adapter wraps the same data list that the
 * request callback refills, so clearing and refilling that list and then calling
 * notifyDataSetChanged is how new rows appear. A submission posts a FeedbackBean with the token
 * and closes the screen on success.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.CallBack
import com.evvenix.tracksecurity.bean.FeedbackBean
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.ToastUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import okhttp3.Request

class CallBackActivity : BaseActivity() {
    private lateinit var leftRl: RelativeLayout
    private lateinit var leftIv: ImageView
    private lateinit var titleTv: TextView
    private lateinit var rightIv: ImageView
    private lateinit var rightTv: TextView
    private lateinit var etContent: EditText
    private lateinit var tvNum: TextView

    /**
     * Declared before adapter so the list already exists when the adapter is built around it; the
     * adapter and the network callback share this one instance.
     */
    var data: ArrayList<CallBack> = arrayListOf()
    /**
     * Feedback type sent with each submission; it keeps this default until the spinner reports a
     * selection.
     */
    var btype = "情况反馈"

    var adapter: BaseQuickAdapter<CallBack, BaseViewHolder> = object : BaseQuickAdapter<CallBack, BaseViewHolder>(R.layout.item_call_back,
            data) {
        override fun convert(helper: BaseViewHolder, item: CallBack?) {
            // Null items are skipped; every other item fills its name, question, answer, creation
            // time and reply time.
            if (item == null) return
            helper.setText(R.id.tvName, item.userName)
            helper.setText(R.id.tvQuestion, item.contents)
            helper.setText(R.id.tvAnswer, item.backcontents)
            helper.setText(R.id.tvTime, item.createTime)
            helper.setText(R.id.tvBackTime, item.backdate)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_back)

        initViews()

        initDatas()

        initListeners()

        // The request starts before the RecyclerView gets its adapter; rows show up whenever the
        // callback refills the shared data list.
        getCallBackList()

        findViewById<RecyclerView>(R.id.rvCallBackList).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.rvCallBackList).adapter = adapter
        findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int,
                    id: Long) {
                // Stores the selected entry's text as the type, which clickSubmit reads at send
                // time.
                btype = parent?.getItemAtPosition(position).toString()

            }
        }


    }

    /**
     * 初始化view
     */
    private fun initViews() {
        leftRl = findViewById(R.id.left_rl)
        leftIv = findViewById(R.id.left_iv)
        titleTv = findViewById(R.id.title_tv)
        rightIv = findViewById(R.id.right_iv)
        rightTv = findViewById(R.id.right_tv)

        etContent = findViewById(R.id.et_content)
        tvNum = findViewById(R.id.tv_num)
    }

    private fun initDatas() {
        initTitle("意见反馈", true, "提交")
    }

    private fun initListeners() {
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Counts the trimmed text, so "  hi  " shows 2; above 100 the counter turns red,
                // the same limit that clickSubmit enforces.
                var length = etContent.text.toString().trim().length
                if (length > 100) {
                    tvNum.setTextColor(resources.getColor(R.color.red))
                } else {
                    tvNum.setTextColor(resources.getColor(R.color.color_99_99_99))
                }
                tvNum.text = "" + length
            }
        })
        // The submit text that initTitle shows in initDatas is the only trigger for clickSubmit.
        rightTv.setOnClickListener { v -> clickSubmit() }

    }

    private fun clickSubmit() {

        var content = etContent.text.toString().trim()
        // The content is trimmed first, so whitespace-only input counts as empty and is refused
        // with a toast without sending anything.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast(this, "请输入您的意见")
            return
        }

        // A 101-character message stops here; exactly 100 characters pass.
        if (content.length > 100) {
            ToastUtil.showShortToast(this, "超出字数限制")
            return
        }

        var bean: FeedbackBean = FeedbackBean()
        bean.contents = content
        bean.btype = btype
        // The callback never hides this dialog; on success finish closes the screen, and
        // BaseActivity.onDestroy then hides it.
        DialogUtil.showLoadingDialog(this)
        HttpUtil.postStringWithToken(this, bean, UrlUtil.FEEDBACK_SAVE,
                object : HttpUtil.OnHttpCallBack {
                    override fun onSuccessCall(jsonObject: JSONObject) {
                        ToastUtil.showShortToast(this@CallBackActivity, "提交成功")
                        finish()
                    }
                })


    }

    /**
     * 获取反馈列表
     */
    private fun getCallBackList() {
        // The list request carries the stored access token in a "token" header.
        val url = UrlUtil.CALL_BACK
        val request = Request.Builder().header("token", SPUtil.getAccessToken(this)).get().url(
                url).build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                try {
                    // Parsing runs before clear, so an exception while reading "list" is caught
                    // and printed and leaves the rows already shown untouched.
                    val json: String = jsonObject.get("list").toString()
                    var listCalls: List<CallBack> = JSON.parseArray(json, CallBack::class.java)
                    data.clear()
                    data.addAll(listCalls)
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

    }
}
