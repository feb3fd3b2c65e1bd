/*
 * Drives a single patrol-inspection form in two modes, chosen by the "canClick" argument: a
 * read-only view of a saved InspectBean, or a new entry the user fills in. In entry mode, the
 * checkpoint number is typed or scanned from a QR code and looked up in the local Realm PointBean
 * table, which fills in team, line, station and call number; pickers over the same table then let
 * the user change those values in order. The status buttons decide which server-fetched problem
 * checklist and which violation fields are shown. checkAllView gathers and validates all of these
 * into the bean and companion fields, after which save writes an unsubmitted Realm record or
 * submit posts to the server. A read-only record that was never submitted can be resent through
 * submitLocal, which deletes the matching local records once the server accepts it.
 */
package com.evvenix.tracksecurity.ui.fragment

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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import cn.qqtheme.framework.picker.OptionPicker

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.InspectBean
import com.evvenix.tracksecurity.bean.ObserveBean
import com.evvenix.tracksecurity.bean.PatrollingEnumBean
import com.evvenix.tracksecurity.bean.PointBean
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

import okhttp3.Request

import org.greenrobot.eventbus.EventBus

/**
 * The fragment is its own click listener for the entry-mode views, and onClick dispatches on view
 * id. It holds one Realm instance for its whole lifetime, opened when the object is built and
 * closed in onDestroy, while getLocal and getDefaultInfo each open and close their own instance.
 */
class AddXunFragment : BaseFragment(), View.OnClickListener {

    /**
     * Post chosen for a status "4" record. It stays 0 until the user taps tv_ydg, tv_jcg or
     * tv_never, which set 1, 2 or 3. checkAllView refuses to pass while it is still 0.
     */
    private var job = 0 //违规岗位标志

    /**
     * Request body for submit. checkAllView, the picker callbacks and getDefaultInfo each write
     * parts of it, and submit fills the location fields last from the screen, so the text shown is
     * the text sent.
     */
    val bean = InspectBean() // 网络请求的参数

    /**
     * 一下变量用于存储 实时获取最新的 时间点  和
     * 中队等相关信息
     */
    private val currentTime = TimeUtil.currentTime // 当前时间

    /**
     * Choice lists for the four pickers in getLocal. Each time its picker opens, a list is
     * cleared, refilled from Realm and replaced by a de-duplicated copy, so nothing from an
     * earlier opening survives.
     */
    var zdList = arrayListOf<String>() // 中队名称List集合

    var lxList = arrayListOf<String>() // 线路名称List集合

    var czList = arrayListOf<String>() // 车站名称List集合

    var xhhList = arrayListOf<String>() // 呼号List集合

    /**
     * Name picked in getObserver. It stays an empty string if the user never picks one, and that
     * empty value is still copied into both the bean and the saved record.
     */
    private var observer: String? = "" //观察员

    /**
     * Empty until a status button is tapped, then "1" to "4". checkAllView rejects the empty
     * value, which is why save and checkAllView can call toInt on it without a parse failure.
     */
    private var status = "" //巡查状态

    private var pointBean = PointBean() //安检点详细信息

    /**
     * Last picked positions, passed back to DialogUtil.createPicker as the starting selection the
     * next time that picker opens. They are applied against whatever list is built at that next
     * opening.
     */
    var czIndex: Int = 0 //车站Index

    var lxIndex: Int = 0 //路线Index

    var xhhIndex: Int = 0 //呼号Index

    var zdIndex: Int = 0 //中队Index

    /**
     * Same role as the picker indexes above, for the observer picker.
     */
    private var currentObIndex: Int = 0 //观察员Index

    /**
     * 1 means captain or monitor, 2 means not. checkAllView sets it when status is "3" or "4".
     */
    private var isHeader = 0 //是否是机长或者班长

    /**
     * Realm id of the checkpoint found by getDefaultInfo. It stays 0 until a lookup succeeds, and
     * both save and submit copy it out.
     */
    private var pointId = 0 //安检点编码

    /**
     * Text of the last picked team, line, station and call number; each picker callback sets one
     * of these alongside the matching bean field.
     */
    var zdStr = ""

    var lxStr = ""

    var czStr = ""

    var xhhStr = ""

    /**
     * Checkpoint number as it was when getDefaultInfo last ran with non-empty input. save stores
     * this value rather than rereading the text box, so later edits that were never looked up are
     * not saved.
     */
    private var checkPoint = ""

    private var patrollingEnumList: Void? = null

    /**
     * The fragment's own Realm instance, used by save, getObserver and deleteOneFromLocal. It must
     * stay open until onDestroy, because save copies the committed record out of it before the
     * screen closes.
     */
    private val realm = Realm.getDefaultInstance()

    /**
     * Set only by getDefaultInfo: true after a local PointBean with the typed number was found,
     * false after a miss. checkAllView refuses to save or submit while it is false.
     */
    private var numberIsTrue: Boolean = false//判断安检点编码是否输入正确

    /**
     * Comma-joined ids of the checked problem boxes, rebuilt from empty on every checkAllView
     * call; for example, boxes tagged "3" and "7" give "3,7".
     */
    private var problem = ""

    /**
     * Violation person, badge number and order number, read by checkAllView for status "4" only.
     * save copies them into the Realm record under the same condition, so they hold the values
     * from the last successful check.
     */
    private var wgry = "" //违规人员

    private var xph = ""

    private var danhao = ""

    /**
     * Inflates without a parent, so the layout's root layout parameters are not resolved against
     * the container; the host attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater!!.inflate(R.layout.fragment_add_xun, null)
    }

    /**
     * All setup happens here rather than in onCreateView because initData finds every view through
     * requireView(), which only works once the view exists. The title set first is the entry-mode
     * one; initData replaces it for the read-only branch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle("新增巡查", true, R.mipmap.saoma)
        initData()
    }

    /**
     * 初始化所有的数据加载
     */
    private fun initData() {

        // Runs with the arguments bundle as receiver, which must be non-null. A missing "canClick"
        // key reads as false and so opens the read-only branch, which then needs a serialized
        // InspectBean under "bean".
        with(arguments) {

            requireView().findViewById<LinearLayout>(R.id.ll_sblx).visibility = View.GONE

            requireView().findViewById<LinearLayout>(R.id.ll_fd).visibility = View.GONE

            if (!this!!.getBoolean("canClick")) {// 源自检查,不能修改

                initTitle("巡查详情", true, R.mipmap.saoma)

                val insBean = getSerializable("bean") as InspectBean

                // Both outcomes hide bottom_xun_view. Only a record not yet submitted also shows
                // the resend button, whose click reaches onClick and from there submitLocal.
                if (insBean.isSubimt) {

                    requireView().findViewById<View>(R.id.bottom_xun_view).visibility = View.GONE
                } else {

                    requireView().findViewById<View>(R.id.bottom_xun_view).visibility = View.GONE
                    requireView().findViewById<Button>(R.id.btn_xun_s).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.btn_xun_s).setOnClickListener(this@AddXunFragment)
                }

                // Marks a status 3 record so that the checklist request below asks for problem
                // type 1, the same type entry mode shows for status "3"; every other status asks
                // for type 2.
                var isChange = false

                requireView().findViewById<TextView>(R.id.tv_arrival_time).text = insBean.arriveTime

                // The scan icon is both disabled and hidden, so onClick can never reach the camera
                // path for a saved record.
                requireView().findViewById<ImageView>(R.id.right_iv).isEnabled = false

                requireView().findViewById<ImageView>(R.id.right_iv).visibility = View.GONE

                requireView().findViewById<EditText>(R.id.et_num).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_irr).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_good).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_normal).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_change).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_czm).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_lx).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_zd).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_fd).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_xhh).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_zd).text = insBean.team

                requireView().findViewById<TextView>(R.id.tv_fd).text = insBean.division

                requireView().findViewById<TextView>(R.id.tv_lx).text = insBean.line

                requireView().findViewById<TextView>(R.id.tv_xhh).text = insBean.callNum

                requireView().findViewById<TextView>(R.id.tv_czm).text = insBean.station

                requireView().findViewById<EditText>(R.id.et_num).setText(insBean.checkPoint) // 转换所有的数据用以显示

                // Highlights the saved status. Values 1 and 2 only recolour their button. Value 3
                // shows the detail area without the job rows. Every other value, 4 or anything
                // else, shows the detail area with the person and job rows.
                when (insBean.status) {

                    1 -> {
                        requireView().findViewById<TextView>(R.id.tv_good).setTextColor(Color.WHITE)

                        requireView().findViewById<TextView>(R.id.tv_good).setBackgroundResource(R.drawable.background_text)
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tv_normal).setTextColor(Color.WHITE)

                        requireView().findViewById<TextView>(R.id.tv_normal).setBackgroundResource(R.drawable.background_text)
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.tv_change).setTextColor(Color.WHITE)

                        requireView().findViewById<TextView>(R.id.tv_change).setBackgroundResource(R.drawable.background_text)

                        isChange = true

                        requireView().findViewById<View>(R.id.ll_irr_detail).visibility = View.VISIBLE

                        requireView().findViewById<LinearLayout>(R.id.ll_job2).visibility = View.GONE

                        requireView().findViewById<LinearLayout>(R.id.ll_job1).visibility = View.GONE
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.tv_irr).setTextColor(Color.WHITE)

                        requireView().findViewById<TextView>(R.id.tv_irr).setBackgroundResource(R.drawable.background_text)

                        requireView().findViewById<View>(R.id.ll_irr_detail).visibility = View.VISIBLE

                        requireView().findViewById<View>(R.id.ll_person).visibility = View.VISIBLE

                        requireView().findViewById<LinearLayout>(R.id.ll_job1).visibility = View.VISIBLE

                        requireView().findViewById<LinearLayout>(R.id.ll_job2).visibility = View.VISIBLE
                    }
                }// 根据状态显示全部信息

                val type = if (isChange) 1 else 2

                // Every request this class builds carries the token from SPUtil in a header named
                // token.
                val url = UrlUtil.CHECK_LISTPROBLEMLIST + "?type=$type"

                val req = Request.Builder()

                        .header("token", SPUtil.getAccessToken(activity!!))

                        .get()

                        .url(url)

                        .build()
                /*发送网络请求并且获取到当前问题列表*/
                HttpUtil.getEnqueue(requireActivity(), req, object : HttpUtil.OnHttpCallBack {
                    override fun onSuccessCall(jsonObject: JSONObject) {

                        // Each response item becomes a disabled CheckBox whose tag is its id as
                        // text. The layout is emptied first so that a repeated response does not
                        // add the boxes twice.
                        val listArray = jsonObject.getJSONArray("data")


                        val list = JSONArray.parseArray(listArray.toString(), PatrollingEnumBean::class.java)

                        requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).removeAllViews()

                        for (i in list.indices) {

                            val checkBox = CheckBox(requireActivity())

                            checkBox.text = list[i].title

                            checkBox.tag = list[i].id.toString()

                            // The saved problem field is the comma list built by checkAllView, for
                            // example "3,7". A box is ticked when its id string equals any element
                            // exactly, so an id of 3 matches "3" but not "13".
                            if (insBean.problem != null && !TextUtils.isEmpty(insBean.problem)) {
                                val problems = insBean.problem.split(",")

                                for (j in problems.indices) {

                                    if (problems[j] == list[i].id.toString()) {

                                        checkBox.isChecked = true
                                    }
                                }
                            }

                            checkBox.isEnabled = false

                            val layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

                            checkBox.layoutParams = layoutParams

                            requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).addView(checkBox)
                        }
                    }
                })

                // Everything from here locks the remaining inputs and shows the saved values. The
                // radio and job buttons are disabled, so no listener can change the displayed
                // answers.
                requireView().findViewById<RadioButton>(R.id.rb_head_n).isEnabled = false

                requireView().findViewById<RadioButton>(R.id.rb_head_y).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_ydg).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_jcg).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_never).isEnabled = false

                // Job 1 to 3 highlights the matching button; 0 or any other value leaves all three
                // unhighlighted.
                when (insBean.job) {

                    1 -> {
                        requireView().findViewById<TextView>(R.id.tv_ydg).setTextColor(Color.WHITE)

                        requireView().findViewById<TextView>(R.id.tv_ydg).setBackgroundResource(R.drawable.background_text)
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tv_jcg).setTextColor(Color.WHITE)

                        requireView().findViewById<TextView>(R.id.tv_jcg).setBackgroundResource(R.drawable.background_text)
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.tv_never).setTextColor(Color.WHITE)

                        requireView().findViewById<TextView>(R.id.tv_never).setBackgroundResource(R.drawable.background_text)
                    }
                }

                // Any value other than 1, including 0 for a record that never had the captain
                // question, shows as "no".
                if (insBean.isHeader == 1) {

                    requireView().findViewById<RadioButton>(R.id.rb_head_y).isChecked = true
                } else {

                    requireView().findViewById<RadioButton>(R.id.rb_head_n).isChecked = true
                }

                // The checklist ids are also shown as raw text in et_problem, for example "3,7".
                requireView().findViewById<EditText>(R.id.et_problem).setText(insBean.problem)

                requireView().findViewById<EditText>(R.id.et_problem).isEnabled = false

                requireView().findViewById<EditText>(R.id.et_wgry).isEnabled = false

                requireView().findViewById<EditText>(R.id.et_wgry).setText(insBean.violations)

                requireView().findViewById<EditText>(R.id.et_xph).setText(insBean.num)

                // An empty order number leaves whatever the layout already holds in et_danhao.
                if (!TextUtils.isEmpty(insBean.orderNum)) {

                    requireView().findViewById<EditText>(R.id.et_danhao).setText(insBean.orderNum)
                }
                requireView().findViewById<EditText>(R.id.et_danhao).isEnabled = false

                requireView().findViewById<EditText>(R.id.et_xph).isEnabled = false

                requireView().findViewById<TextView>(R.id.tv_dcy).text = insBean.inspector

                requireView().findViewById<TextView>(R.id.tv_observer).text = insBean.observer

                requireView().findViewById<View>(R.id.bottom_xun_view).visibility = View.GONE


            } else {

                initTitle("新增巡查", true, R.mipmap.saoma)

                // These registrations send clicks to onClick. For the status and job buttons, the
                // lambdas set further down replace them, because a view keeps only its last click
                // listener; onClick therefore only acts on the remaining ids.
                requireView().findViewById<TextView>(R.id.tv_good).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_normal).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_change).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_irr).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_ydg).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_jcg).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_never).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_observer).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_zd).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_lx).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_czm).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_xhh).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<TextView>(R.id.tv_submit).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<EditText>(R.id.et_problem).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<EditText>(R.id.et_num).setOnClickListener(this@AddXunFragment)

                requireView().findViewById<ImageView>(R.id.right_iv).setOnClickListener(this@AddXunFragment)

                // Shows currentTime, so the arrival time on screen is the moment the fragment was
                // created, not the moment the form is submitted.
                requireView().findViewById<TextView>(R.id.tv_arrival_time).text = currentTime

                // The inspector is the logged-in user's name from SPUtil; checkAllView and save
                // read the same value again when they run.
                requireView().findViewById<TextView>(R.id.tv_dcy).text = SPUtil.getName(requireActivity())

                // Any edit to the checkpoint number empties the location fields and disables their
                // pickers at once. The setText in onActivityResult also triggers this, which is
                // why getDefaultInfo is called right after it to fill the fields again.
                requireView().findViewById<EditText>(R.id.et_num).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        requireView().findViewById<TextView>(R.id.tv_czm).text = ""

                        requireView().findViewById<TextView>(R.id.tv_lx).text = ""

                        requireView().findViewById<TextView>(R.id.tv_fd).text = ""

                        requireView().findViewById<TextView>(R.id.tv_zd).text = ""

                        requireView().findViewById<TextView>(R.id.tv_xhh).text = ""

                        requireView().findViewById<TextView>(R.id.tv_zd).isEnabled = false

                        requireView().findViewById<TextView>(R.id.tv_czm).isEnabled = false

                        requireView().findViewById<TextView>(R.id.tv_fd).isEnabled = false

                        requireView().findViewById<TextView>(R.id.tv_lx).isEnabled = false

                        requireView().findViewById<TextView>(R.id.tv_xhh).isEnabled = false
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                })

                // The lambda ignores the action id, so any editor action, not only Enter, runs the
                // local lookup. Returning true consumes the action.
                requireView().findViewById<EditText>(R.id.et_num).setOnEditorActionListener { _, _, _ ->

                    getDefaultInfo()

                    true // ImeOptions会在软键盘按下 回车时执行
                } // 用户自主选择安检点编码,实现将编码带入的功能

                // Hides the keyboard and the cursor but keeps the typed text; onClick makes the
                // cursor visible again on the next tap of et_problem.
                requireView().findViewById<EditText>(R.id.et_problem).setOnEditorActionListener { _, _, _ ->

                    val view = requireView().findViewById<EditText>(R.id.et_problem)

                    InputUtil.hideInput(requireActivity(), view)

                    view.isCursorVisible = false

                    true
                } // 用户自主文本编辑完成后回车,消除文本框焦点

                // The three job buttons act as one exclusive choice. Each sets job, paints itself
                // with the highlighted background and white text, and resets the other two to grey
                // on the plain background.
                requireView().findViewById<TextView>(R.id.tv_ydg).setOnClickListener {

                    job = 1

                    requireView().findViewById<TextView>(R.id.tv_ydg).setTextColor(Color.WHITE)

                    requireView().findViewById<TextView>(R.id.tv_ydg).setBackgroundResource(R.drawable.background_text)

                    requireView().findViewById<TextView>(R.id.tv_jcg).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_jcg).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_never).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_never).setBackgroundResource(R.drawable.background_soild_text)
                }//设置违规岗位值为 1

                requireView().findViewById<TextView>(R.id.tv_jcg).setOnClickListener {

                    job = 2

                    requireView().findViewById<TextView>(R.id.tv_jcg).setTextColor(Color.WHITE)

                    requireView().findViewById<TextView>(R.id.tv_jcg).setBackgroundResource(R.drawable.background_text)

                    requireView().findViewById<TextView>(R.id.tv_ydg).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_ydg).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_never).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_never).setBackgroundResource(R.drawable.background_soild_text)
                }//设置违规岗位值为 2

                requireView().findViewById<TextView>(R.id.tv_never).setOnClickListener {

                    job = 3

                    requireView().findViewById<TextView>(R.id.tv_never).setTextColor(Color.WHITE)

                    requireView().findViewById<TextView>(R.id.tv_never).setBackgroundResource(R.drawable.background_text)

                    requireView().findViewById<TextView>(R.id.tv_jcg).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_jcg).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_ydg).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_ydg).setBackgroundResource(R.drawable.background_soild_text)
                }//设置违规岗位值为 3

                // The four status buttons form one exclusive choice. Besides setting status, each
                // decides which checklist is visible, and that visibility is what checkAllView
                // reads to decide which checked boxes count.
                requireView().findViewById<TextView>(R.id.tv_good).setOnClickListener {

                    status = "1"

                    requireView().findViewById<TextView>(R.id.tv_good).setTextColor(Color.WHITE)

                    requireView().findViewById<TextView>(R.id.tv_good).setBackgroundResource(R.drawable.background_text)

                    requireView().findViewById<TextView>(R.id.tv_normal).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_normal).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_change).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_change).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout2).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tv_irr).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_irr).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<View>(R.id.ll_irr_detail).visibility = View.GONE

                    requireView().findViewById<View>(R.id.ll_person).visibility = View.GONE
                }// 选择 "良好" 状态,隐藏问题列表,判断值设置为 "1"

                requireView().findViewById<TextView>(R.id.tv_normal).setOnClickListener {

                    status = "2"

                    requireView().findViewById<TextView>(R.id.tv_normal).setTextColor(Color.WHITE)

                    requireView().findViewById<TextView>(R.id.tv_normal).setBackgroundResource(R.drawable.background_text)

                    requireView().findViewById<TextView>(R.id.tv_good).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_good).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_change).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_change).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout2).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tv_irr).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_irr).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<View>(R.id.ll_irr_detail).visibility = View.GONE

                    requireView().findViewById<View>(R.id.ll_person).visibility = View.GONE
                }// 隐藏问题列表,判断值设置为 "2"

                // Status "3" shows checklist 1 but hides the person and job rows. checkAllView
                // then asks only the captain question, and save stores only isHeader and problem.
                requireView().findViewById<TextView>(R.id.tv_change).setOnClickListener {

                    status = "3"

                    requireView().findViewById<TextView>(R.id.tv_change).setTextColor(Color.WHITE)

                    requireView().findViewById<TextView>(R.id.tv_change).setBackgroundResource(R.drawable.background_text)

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).visibility = View.VISIBLE

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout2).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.tv_normal).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_normal).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_good).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_good).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_irr).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_irr).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<View>(R.id.ll_irr_detail).visibility = View.VISIBLE

                    requireView().findViewById<View>(R.id.ll_person).visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.ll_job1).visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.ll_job2).visibility = View.GONE
                }// 显示第一个问题列表,判断值设置为 "3"

                // Status "4" shows checklist 2 together with the person and job rows. checkAllView
                // then also requires job, violation person, badge number and order number.
                requireView().findViewById<TextView>(R.id.tv_irr).setOnClickListener {

                    status = "4"

                    requireView().findViewById<TextView>(R.id.tv_irr).setTextColor(Color.WHITE)

                    requireView().findViewById<TextView>(R.id.tv_irr).setBackgroundResource(R.drawable.background_text)

                    requireView().findViewById<TextView>(R.id.tv_normal).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_normal).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<TextView>(R.id.tv_change).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_change).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).visibility = View.GONE

                    requireView().findViewById<LinearLayout>(R.id.mLinearLayout2).visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tv_good).setTextColor(resources.getColor(R.color.color_99_99_99))

                    requireView().findViewById<TextView>(R.id.tv_good).setBackgroundResource(R.drawable.background_soild_text)

                    requireView().findViewById<View>(R.id.ll_irr_detail).visibility = View.VISIBLE

                    requireView().findViewById<View>(R.id.ll_person).visibility = View.VISIBLE

                    requireView().findViewById<LinearLayout>(R.id.ll_job1).visibility = View.VISIBLE

                    requireView().findViewById<LinearLayout>(R.id.ll_job2).visibility = View.VISIBLE
                }// 显示第二个问题列表和违规人员信息,判断值设置为 "4"


                // Entry mode fetches both problem types up front. Type 1 fills mLinearLayout1 for
                // status "3" and type 2 fills mLinearLayout2 for status "4", the same pairing the
                // read-only branch uses.
                val url = UrlUtil.CHECK_LISTPROBLEMLIST + "?type=1"

                val req = Request.Builder()

                        .header("token", SPUtil.getAccessToken(requireActivity()))

                        .get()

                        .url(url)

                        .build()

                HttpUtil.getEnqueue(requireActivity(), req, object : HttpUtil.OnHttpCallBack {
                    override fun onSuccessCall(jsonObject: JSONObject) {

                        val listArray = jsonObject.getJSONArray("data")

                        val list = JSONArray.parseArray(listArray.toString(), PatrollingEnumBean::class.java)

                        requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).removeAllViews()

                        for (i in list.indices) {

                            val checkBox = CheckBox(requireActivity())

                            checkBox.text = list[i].title

                            checkBox.tag = list[i].id.toString()

                            val layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT)

                            checkBox.layoutParams = layoutParams

                            requireView().findViewById<LinearLayout>(R.id.mLinearLayout1).addView(checkBox)
                        }
                    }
                })

                val url2 = UrlUtil.CHECK_LISTPROBLEMLIST + "?type=2"

                val req2 = Request.Builder()

                        .header("token", SPUtil.getAccessToken(requireActivity()))

                        .get()

                        .url(url2)

                        .build()
                /*发送网络请求并且获取到当前问题列表*/
                HttpUtil.getEnqueue(requireActivity(), req2, object : HttpUtil.OnHttpCallBack {
                    override fun onSuccessCall(jsonObject: JSONObject) {

                        val listArray = jsonObject.getJSONArray("data")

                        val list = JSONArray.parseArray(listArray.toString(), PatrollingEnumBean::class.java)

                        requireView().findViewById<LinearLayout>(R.id.mLinearLayout2).removeAllViews()

                        for (i in list.indices) {

                            val checkBox = CheckBox(requireActivity())

                            checkBox.text = list[i].title

                            checkBox.tag = list[i].id.toString()

                            val layoutParams = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT)

                            checkBox.layoutParams = layoutParams

                            requireView().findViewById<LinearLayout>(R.id.mLinearLayout2).addView(checkBox)
                        }
                    }
                })
            }
        }
    }

    /**
     * Dispatches clicks on the ids registered with the fragment; any id not listed here is
     * ignored.
     */
    override fun onClick(p0: View?) {

        when (p0!!.id) {

            // Both save and submit run checkAllView first. That call fills problem, isHeader and
            // the status "4" fields they depend on, and a false result stops the action after its
            // toast.
            R.id.tv_save -> {

                if (checkAllView()) {

                    save()
                }
            }

            R.id.tv_submit -> {

                if (checkAllView()) {

                    submit()
                }
            }

            R.id.btn_xun_s -> submitLocal()

            // The four location pickers unlock in order: team needs a checkpoint number, line
            // needs a team, station needs a line, and call number needs a station. Each step is
            // tested by whether the previous text view is empty.
            R.id.tv_zd -> {

                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_num).text)) {

                    ToastUtil.showShortToast(requireActivity(), "请输入安检点编号")

                    return
                }

                getLocal()
            }

            R.id.tv_lx -> {

                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_num).text)) {

                    ToastUtil.showShortToast(requireActivity(), "请输入安检点编号")

                    return
                }

                if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_zd).text)) {

                    ToastUtil.showShortToast(requireActivity(), "请选择中队")

                    return
                }

                val selectUrl = UrlUtil.GET_SELECT + "?team=" + zdStr

                getLocal(2)
            }

            R.id.tv_czm -> {

                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_num).text)) {

                    ToastUtil.showShortToast(requireActivity(), "请输入安检点编号")

                    return
                }

                if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_lx).text)) {

                    ToastUtil.showShortToast(requireActivity(), "请选择路线")

                    return
                }

                val selectUrl = UrlUtil.GET_SELECT + "?team=" + zdStr + "&line=" + lxStr

                getLocal(3)
            }

            R.id.tv_xhh -> {

                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_num).text)) {

                    ToastUtil.showShortToast(requireActivity(), "请输入安检点编号")

                    return
                }

                if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_czm).text)) {

                    ToastUtil.showShortToast(requireActivity(), "请选择车站")

                    return
                }

                val selectUrl = UrlUtil.GET_SELECT + "?team=" + zdStr + "&line=" + lxStr + "&station=" + czStr

                getLocal(4)
            }

            // Camera permission is requested with code 1000, which onRequestPermissionsResult
            // matches before it opens the scanner.
            R.id.right_iv -> {

                val per = arrayOf(Manifest.permission.CAMERA)

                if (PermissionUtil.checkPermission(requireActivity(), per)) {

                    DialogUtil.sannerCode(requireActivity(), this@AddXunFragment)
                } else {

                    requestPermissions(per, 1000)
                }
            }

            // Tapping a text box restores the cursor that the editor-action handlers hide.
            R.id.et_problem ->

                requireView().findViewById<EditText>(R.id.et_problem).isCursorVisible = true

            R.id.et_num ->

                requireView().findViewById<EditText>(R.id.et_num).isCursorVisible = true

            R.id.tv_observer -> getObserver()
        }
    }

    /**
     * Writes the form as an unsubmitted local record, with isSubimt false and type 1. It must run
     * only after checkAllView returned true, because that call sets problem, isHeader and the
     * status "4" fields and guarantees status parses as an integer.
     */
    private fun save() {

        realm.beginTransaction()

        // createObject must run inside the transaction opened above; the new managed object is
        // filled field by field and becomes stored on commit.
        val insBean = realm.createObject(InspectBean::class.java)

        insBean.type = 1

        insBean.arriveDate = TimeUtil.getCurrentDate()

        insBean.isSubimt = false

        insBean.checkPoint = checkPoint

        insBean.team = requireView().findViewById<TextView>(R.id.tv_zd).text.toString()

        insBean.division = requireView().findViewById<TextView>(R.id.tv_fd).text.toString()

        insBean.line = requireView().findViewById<TextView>(R.id.tv_lx).text.toString()

        insBean.callNum = requireView().findViewById<TextView>(R.id.tv_xhh).text.toString()

        insBean.station = requireView().findViewById<TextView>(R.id.tv_czm).text.toString()

        insBean.arriveTime = currentTime

        insBean.pointId = pointId

        insBean.status = status.toInt()

        insBean.inspector = SPUtil.getName(requireActivity())

        insBean.observer = observer

        insBean.team = requireView().findViewById<TextView>(R.id.tv_zd).text.toString()

        insBean.division = requireView().findViewById<TextView>(R.id.tv_fd).text.toString()

        insBean.callNum = requireView().findViewById<TextView>(R.id.tv_xhh).text.toString()

        insBean.station = requireView().findViewById<TextView>(R.id.tv_czm).text.toString()

        insBean.line = requireView().findViewById<TextView>(R.id.tv_lx).text.toString()

        // Status "3" stores the captain answer and problem ids. Status "4" also stores job,
        // violation person, badge number and order number. Statuses "1" and "2" leave these fields
        // unset on the new object.
        if (status == "3") {

            insBean.isHeader = isHeader

            insBean.problem = problem
        }

        if (status == "4") {

            insBean.job = job

            insBean.isHeader = isHeader

            insBean.problem = problem

            insBean.violations = wgry

            insBean.num = xph

            insBean.orderNum = danhao
        }

        realm.commitTransaction()

        // Listeners receive a detached copy of the record that was just committed, then the screen
        // closes.
        EventBus.getDefault().post(StickyEvent(realm.copyFromRealm(insBean)))

        activity!!.onBackPressed()
    }

    /**
     * 获取观察员的信息
     */
    private fun getObserver() {

        // Observers come from the local Realm ObserveBean table, copied out so the list does not
        // depend on the live query. Their names fill the picker in query order.
        val realmResults = realm.where(ObserveBean::class.java).findAll()

        val observers = realm.copyFromRealm(realmResults) as ArrayList<ObserveBean>

        val observeList = arrayListOf<String>()

        for (i in observers.indices) {

            observeList.add(observers[i].name)
        }

        // The picked index is kept so the picker reopens at the same row. observer holds the
        // picked name, which checkAllView copies into the bean and save into the record.
        DialogUtil.createPicker(requireActivity(), currentObIndex, observeList,
                object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String?) {

                        currentObIndex = index

                        observer = item

                        requireView().findViewById<TextView>(R.id.tv_observer).text = item

                    }
                }
        )
    }

    /**
     * 从本地安检点数据中获取选择列表
     */
    private fun getLocal(type: Int = 1) {

        // Opens a separate Realm instance, closed at the end of this method. The picker callbacks
        // run after that close, but they only touch strings that were already copied out with
        // copyFromRealm.
        val realm = Realm.getDefaultInstance()

        // type selects the level: 1 lists teams for the typed checkpoint number, 2 lines for the
        // shown team, 3 stations for the shown line, and 4 call numbers for the shown station.
        if (type == 1) {

            zdList.clear()

            val realmResults = realm.where(PointBean::class.java).equalTo(
                    "num", requireView().findViewById<EditText>(R.id.et_num).text.toString()).findAll()

            val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>

            for (i in points.indices) {

                this@AddXunFragment.zdList.add(points[i].team)
            }

            // Passing through a HashSet removes duplicates but loses query order; for example,
            // three points with teams A, B and A give a two-item list in unspecified order.
            val set = HashSet(this@AddXunFragment.zdList)

            this@AddXunFragment.zdList = ArrayList(set)

            DialogUtil.createPicker(requireActivity(),
                    zdIndex, this@AddXunFragment.zdList, object : OptionPicker.OnOptionPickListener() {
                // Picking a team empties every field below it, including division, so no lower
                // choice from another team survives.
                override fun onOptionPicked(index: Int, item: String?) {

                    zdIndex = index

                    zdStr = item!!

                    bean.team = zdStr

                    requireView().findViewById<TextView>(R.id.tv_zd).text = zdStr

                    requireView().findViewById<TextView>(R.id.tv_fd).text = ""

                    requireView().findViewById<TextView>(R.id.tv_lx).text = ""

                    requireView().findViewById<TextView>(R.id.tv_xhh).text = ""

                    requireView().findViewById<TextView>(R.id.tv_czm).text = ""
                }
            })
        } else if (type == 2) {

            lxList.clear()

            // Lines come from every point of the shown team, not only from points with the typed
            // number.
            val realmResults = realm.where(PointBean::class.java).equalTo("team", requireView().findViewById<TextView>(R.id.tv_zd).text.toString()).findAll()

            val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>

            for (i in points.indices) {

                this@AddXunFragment.lxList.add(points[i].line)
            }

            val set = HashSet(this@AddXunFragment.lxList)

            this@AddXunFragment.lxList = ArrayList(set)

            DialogUtil.createPicker(requireActivity(),
                    lxIndex, this@AddXunFragment.lxList, object : OptionPicker.OnOptionPickListener() {
                // Picking a line clears station and call number but keeps the team.
                override fun onOptionPicked(index: Int, item: String?) {

                    lxIndex = index

                    lxStr = item!!

                    bean.line = lxStr

                    requireView().findViewById<TextView>(R.id.tv_lx).text = lxStr

                    requireView().findViewById<TextView>(R.id.tv_czm).text = ""

                    requireView().findViewById<TextView>(R.id.tv_xhh).text = ""
                }
            })
        } else if (type == 3) {

            czList.clear()

            // Stations are filtered by line alone, not also by team, so a line name shared by
            // several teams lists the stations of all of them.
            val realmResults = realm.where(PointBean::class.java).equalTo(
                    "line", requireView().findViewById<TextView>(R.id.tv_lx).text.toString()).findAll()

            val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>

            for (i in points.indices) {

                this@AddXunFragment.czList.add(points[i].station)
            }

            val set = HashSet(this@AddXunFragment.czList)

            this@AddXunFragment.czList = ArrayList(set)

            DialogUtil.createPicker(requireActivity(),
                    czIndex, this@AddXunFragment.czList, object : OptionPicker.OnOptionPickListener() {
                // Picking a station clears only the call number.
                override fun onOptionPicked(index: Int, item: String?) {

                    czIndex = index

                    czStr = item!!

                    bean.station = czStr

                    requireView().findViewById<TextView>(R.id.tv_czm).text = czStr

                    requireView().findViewById<TextView>(R.id.tv_xhh).text = ""
                }
            })
        } else if (type == 4) {

            xhhList.clear()

            // Call numbers are filtered by station alone, with the same reach as the station query
            // above.
            val realmResults = realm.where(PointBean::class.java).equalTo(

                    "station", requireView().findViewById<TextView>(R.id.tv_czm).text.toString()).findAll()

            val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>

            for (i in points.indices) {

                this@AddXunFragment.xhhList.add(points[i].callNum)
            }

            val set = HashSet(this@AddXunFragment.xhhList)

            this@AddXunFragment.xhhList = ArrayList(set)

            DialogUtil.createPicker(requireActivity(),
                    xhhIndex, this@AddXunFragment.xhhList, object : OptionPicker.OnOptionPickListener() {
                override fun onOptionPicked(index: Int, item: String?) {

                    xhhIndex = index

                    xhhStr = item!!

                    bean.callNum = xhhStr

                    requireView().findViewById<TextView>(R.id.tv_xhh).text = xhhStr
                }
            })
        }

        // Closed while the picker dialogs are still open; nothing after this point reads from this
        // instance.
        realm.close()

    }

    /**
     * 从服务器获取选择列表
     */
    private fun getSelectList(url: String = UrlUtil.GET_SELECT, type: Int = 1) {

        val req = Request.Builder()

                .header("token", SPUtil.getAccessToken(requireActivity()))

                .url(url)

                .build()

        HttpUtil.getEnqueue(requireActivity(), req, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {

                // 根据type将返回的选项填入对应的列表
                val items = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), String::class.java)

                when (type) {
                    1 -> {
                        zdList.clear()
                        zdList.addAll(items)
                    }
                    2 -> {
                        lxList.clear()
                        lxList.addAll(items)
                    }
                    3 -> {
                        czList.clear()
                        czList.addAll(items)
                    }
                    4 -> {
                        xhhList.clear()
                        xhhList.addAll(items)
                    }
                }
            }
        })
    }

    /**
     * 提交
     */
    private fun submit() {

        // Expects checkAllView to have passed just before, since that call filled status, problem,
        // observer, arrival time, inspector and the status-dependent fields of bean. This method
        // adds only the location texts and pointId.
        DialogUtil.showLoadingDialog(requireActivity())

        bean.team = requireView().findViewById<TextView>(R.id.tv_zd).text.toString()

        bean.division = requireView().findViewById<TextView>(R.id.tv_fd).text.toString()

        bean.callNum = requireView().findViewById<TextView>(R.id.tv_xhh).text.toString()

        bean.station = requireView().findViewById<TextView>(R.id.tv_czm).text.toString()

        bean.line = requireView().findViewById<TextView>(R.id.tv_lx).text.toString() // 用界面上的内容设置提交参数

        bean.pointId = pointId

        // On success, the event string "submitSuccess" is posted and the screen is closed. A
        // direct submit writes no local Realm record.
        HttpUtil.postStringWithToken(requireActivity(), bean, UrlUtil.SUBMIT_XUN, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {

                ToastUtil.showShortToast(requireActivity(), "提交成功")

                EventBus.getDefault().post(StickyEvent("submitSuccess"))

                activity!!.onBackPressed()

            }
        })
    }

    /**
     * 校验内容
     */
    private fun checkAllView(): Boolean {

        // Rebuilt from scratch on each call, so repeated taps on save or submit do not append ids
        // from an earlier check.
        problem = ""

        val linear1 = requireView().findViewById<LinearLayout>(R.id.mLinearLayout1)

        val linear2 = requireView().findViewById<LinearLayout>(R.id.mLinearLayout2)

        // Only the visible checklist counts, and mLinearLayout1 is tested first. The range runs to
        // childCount inclusive; getChildAt returns null for that last index, and the null check
        // skips it.
        if (linear1.visibility == View.VISIBLE) {

            for (i in 0..linear1.childCount) {

                val ch = linear1.getChildAt(i)

                if (ch != null) {

                    val cb = ch as CheckBox

                    if (cb.isChecked) {

                        problem = problem + cb.tag + ","
                    }
                }
            }
        } else if (linear2.visibility == View.VISIBLE) {

            for (i in 0..linear2.childCount) {

                val ch = linear2.getChildAt(i)

                if (ch != null) {

                    val cb = ch as CheckBox

                    if (cb.isChecked) {

                        problem = problem + cb.tag + ","
                    }
                }
            }
        } // 选择问题框的detail的所有问题

        // Drops the trailing comma, so "3,7," becomes "3,7"; an empty result stays empty.
        if (!TextUtils.isEmpty(problem)) problem = problem.substring(0, problem.length - 1)

        // bean.problem is set before any check below, so a failed validation still leaves the new
        // value in bean.
        bean.problem = problem //定义问题信息

        // Checks stop at the first failure, each with a toast, in this order: number entered,
        // number found, team, line, station, call number, status, then the status-specific fields.
        if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.et_num).text.toString())) {

            ToastUtil.showShortToast(requireActivity(), "请输入安检点编号")

            return false
        }

        if (!numberIsTrue) {
            ToastUtil.showShortToast(requireActivity(), "安检点编号错误")

            return false
        }

        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_zd).text)) {

            ToastUtil.showShortToast(requireActivity(), "请选择中队")

            return false
        }

        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_lx).text)) {

            ToastUtil.showShortToast(requireActivity(), "请选择线路")

            return false
        }

        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_czm).text)) {

            ToastUtil.showShortToast(requireActivity(), "请选择车站名")

            return false
        }

        if (TextUtils.isEmpty(requireView().findViewById<TextView>(R.id.tv_xhh).text)) {

            ToastUtil.showShortToast(requireActivity(), "请选择寻呼号")

            return false
        }

        // Parsing happens only after the emptiness test, and status only ever holds "1" to "4", so
        // toInt does not fail here.
        if (TextUtils.isEmpty(status)) {

            ToastUtil.showShortToast(requireActivity(), "请选择状态")

            return false
        } else bean.status = status.toInt()

        // Statuses "3" and "4" both require an answer to the captain question. isHeader becomes 1
        // for yes and 2 for no, stored in the field for save and in bean for submit.
        if (TextUtils.equals("3", status)) {

            if (!requireView().findViewById<RadioButton>(R.id.rb_head_n).isChecked &&
                    !requireView().findViewById<RadioButton>(R.id.rb_head_y).isChecked) {

                ToastUtil.showShortToast(requireActivity(), "请选择是否是机长/班长")

                return false
            }

            if (requireView().findViewById<RadioButton>(R.id.rb_head_y).isChecked) {

                isHeader = 1 //为 "1" 是机长或班长
                bean.isHeader = 1
            } else {

                isHeader = 2 //为 "2" 不是机长或班长
                bean.isHeader = 2
            }
        }

        // Status "4" repeats the captain check and then requires job, violation person, badge
        // number and order number; any empty one stops the check.
        if (TextUtils.equals("4", status)) {

            if (!requireView().findViewById<RadioButton>(R.id.rb_head_n).isChecked &&
                    !requireView().findViewById<RadioButton>(R.id.rb_head_y).isChecked) {

                ToastUtil.showShortToast(requireActivity(), "请选择是否是机长/班长")

                return false
            }

            if (requireView().findViewById<RadioButton>(R.id.rb_head_y).isChecked) {

                isHeader = 1
                bean.isHeader = 1
            } else {

                isHeader = 2
                bean.isHeader = 2
            }

            if (job == 0) { //没有传递岗位值

                ToastUtil.showShortToast(requireActivity(), "请选择违规岗位")

                return false
            }

            bean.job = job

            // Stored in wgry before the emptiness test, so save always uses the latest typed value
            // once the check passes.
            wgry = requireView().findViewById<EditText>(R.id.et_wgry).text.toString()

            if (TextUtils.isEmpty(wgry)) {

                ToastUtil.showShortToast(requireActivity(), "请输入违规人员")

                return false
            }

            bean.violations = wgry // 设置违规人员信息

            // The badge number (胸牌号), not the point id.
            val badgeNum = requireView().findViewById<EditText>(R.id.et_xph).text.toString()

            if (TextUtils.isEmpty(badgeNum)) {

                ToastUtil.showShortToast(requireActivity(), "请输入胸牌号")

                return false
            }

            // xph and danhao are kept for save, and bean receives the same values for submit.
            xph = badgeNum

            bean.num = badgeNum // 设置胸牌号

            danhao = requireView().findViewById<EditText>(R.id.et_danhao).text.toString()

            if (TextUtils.isEmpty(danhao)) {

                ToastUtil.showShortToast(requireActivity(), "请输入查勤单号")

                return false
            }

            bean.orderNum = danhao
        }

        // Set on every successful check regardless of status; observer may still be the initial
        // empty string.
        bean.observer = observer

        bean.arriveTime = currentTime

        bean.inspector = SPUtil.getName(requireActivity())

        return true // 设置所有的信息内容
    }

    /**
     * Handles only the camera request from onClick. Every result must be granted, and an empty
     * result array leaves isGranted true, so the scanner opens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 1000) {

            var isGranted = true

            for (result in grantResults) {

                if (result != PackageManager.PERMISSION_GRANTED) {

                    isGranted = false
                }
            }

            if (isGranted) {

                DialogUtil.sannerCode(requireActivity(), this@AddXunFragment)
            } else {

                // On denial, the user is offered a route to the system app settings instead of
                // being asked again.
                openAppDetails()
            }
        }
    }

    /**
     * Builds an intent for this app's own details page in system settings; the package URI is what
     * selects this app.
     */
    private fun openAppDetails() {

        val builder = AlertDialog.Builder(requireActivity())

        builder.setMessage("扫描二维码需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！")

        builder.setPositiveButton("去手动授权") { _, _ ->

            val intent = Intent()

            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

            intent.addCategory(Intent.CATEGORY_DEFAULT)

            intent.data = Uri.parse("package:" + requireActivity().packageName)

            // NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of this
            // app's back stack and out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)

            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)

            startActivity(intent)
        }

        builder.setNegativeButton("取消", null)

        builder.show()
    }

    /**
     * Accepts only request code 101 together with the scanner's QR result code; any other result
     * is ignored, and super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == 101) {

            if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {

                val bundle = data!!.extras
                val contents = bundle!!.getString("qr_scan_result")
                // The checkpoint number is the text before the first "-": a result of "P001-2"
                // gives "P001", and a result with no dash is used whole.
                val parts = contents!!.split("-".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                val pointNum = parts[0]

                // Setting the text fires the TextWatcher, which clears and disables the location
                // fields, so getDefaultInfo must follow to fill them again.
                requireView().findViewById<EditText>(R.id.et_num).setText(pointNum)

                getDefaultInfo() // 获取默认信息
            }
        }
    }

    /**
     * 根据安检点编号从本地获取默认信息
     */
    private fun getDefaultInfo() {

        // With a non-empty number, this enables the pickers before the lookup, records the number
        // in checkPoint and bean, and then reads the first local PointBean whose num matches.
        val num = requireView().findViewById<EditText>(R.id.et_num).text.toString()

        if (TextUtils.isEmpty(num)) {

            ToastUtil.showShortToast(requireActivity(), "请输入安检点编号")

            requireView().findViewById<TextView>(R.id.tv_lx).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_xhh).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_czm).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_zd).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_fd).isEnabled = false

            return
        } //用户没有输入就提示并禁用选择框,直接返回

        requireView().findViewById<TextView>(R.id.tv_lx).isEnabled = true

        requireView().findViewById<TextView>(R.id.tv_xhh).isEnabled = true

        requireView().findViewById<TextView>(R.id.tv_czm).isEnabled = true

        requireView().findViewById<TextView>(R.id.tv_zd).isEnabled = true

        requireView().findViewById<TextView>(R.id.tv_fd).isEnabled = true

        checkPoint = num

        bean.checkPoint = num

        val realm = Realm.getDefaultInstance()

        val point = realm.where(PointBean::class.java).equalTo(
                "num", requireView().findViewById<EditText>(R.id.et_num).text.toString()).findFirst()

        // A miss only clears numberIsTrue and shows a warning; pointId keeps its earlier value.
        // checkAllView relies on numberIsTrue to block a save or submit.
        if (point == null) {

            ToastUtil.showShortToast(requireActivity(), "安检点编号输入有误")

            numberIsTrue = false

        } else {

            numberIsTrue = true

            // pointId comes from the local record and is what save and submit send. The four texts
            // are filled in one go, so the pickers start from this point's values.
            this.pointId = point.id

            val zd = point.team

            val lx = point.line

            val czm = point.station

            val xhh = point.callNum

            requireView().findViewById<TextView>(R.id.tv_zd).text = zd

            requireView().findViewById<TextView>(R.id.tv_lx).text = lx

            requireView().findViewById<TextView>(R.id.tv_czm).text = czm

            requireView().findViewById<TextView>(R.id.tv_xhh).text = xhh

            InputUtil.hideInput(requireActivity(), requireView().findViewById(R.id.et_num))
        }

        // The point's fields were read into locals and set as text before this close, so the views
        // hold plain strings.
        realm.close()
    }

    private fun getInfo() {

        val num = requireView().findViewById<EditText>(R.id.et_num).text.toString()

        if (TextUtils.isEmpty(num)) {

            ToastUtil.showShortToast(requireActivity(), "请输入安检点编号")

            requireView().findViewById<TextView>(R.id.tv_lx).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_xhh).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_czm).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_zd).isEnabled = false

            requireView().findViewById<TextView>(R.id.tv_fd).isEnabled = false

            return
        }// 用户没有输入就提示并禁用选择框,直接返回

        checkPoint = num

        bean.checkPoint = num

        val urlPoint = UrlUtil.GET_POINT + "?num=" + requireView().findViewById<EditText>(R.id.et_num).text

        val req = Request.Builder()

                .header("token", SPUtil.getAccessToken(requireActivity()))

                .get()

                .url(urlPoint)

                .build()

        HttpUtil.getEnqueue(requireActivity(), req, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {

                InputUtil.hideInput(requireActivity(), requireView().findViewById(R.id.et_num))

                requireView().findViewById<EditText>(R.id.et_num).isCursorVisible = false

                if (!jsonObject.containsKey("data")) {

                    ToastUtil.showShortToast(requireActivity(), "安检点编号输入有误")

                    requireView().findViewById<TextView>(R.id.tv_lx).isEnabled = false

                    requireView().findViewById<TextView>(R.id.tv_xhh).isEnabled = false

                    requireView().findViewById<TextView>(R.id.tv_czm).isEnabled = false

                    requireView().findViewById<TextView>(R.id.tv_zd).isEnabled = false

                    requireView().findViewById<TextView>(R.id.tv_fd).isEnabled = false
                    numberIsTrue = false
                    return
                }
                numberIsTrue = true

                requireView().findViewById<TextView>(R.id.tv_lx).isEnabled = true

                requireView().findViewById<TextView>(R.id.tv_xhh).isEnabled = true

                requireView().findViewById<TextView>(R.id.tv_czm).isEnabled = true

                requireView().findViewById<TextView>(R.id.tv_zd).isEnabled = true

                requireView().findViewById<TextView>(R.id.tv_fd).isEnabled = true

                val data = jsonObject.getJSONObject("data")

                pointBean = JSONObject.parseObject(data.toString(), PointBean::class.java)

                requireView().findViewById<TextView>(R.id.tv_zd).text = pointBean.team

                requireView().findViewById<TextView>(R.id.tv_lx).text = pointBean.line

                requireView().findViewById<TextView>(R.id.tv_xhh).text = pointBean.callNum

                requireView().findViewById<TextView>(R.id.tv_czm).text = pointBean.station

                zdStr = pointBean.team//将获取到的巡检点信息封装成Bean类并显示

                lxStr = pointBean.line

                czStr = pointBean.station

                xhhStr = pointBean.callNum//将指定数据进行转换并设置全局变量的值
            }
        })
    }

    /**
     * 重新提交
     */
    private fun submitLocal() {

        // Sends the bean exactly as it was passed in the arguments, not the screen contents, which
        // are all disabled in this mode.
        val bean = arguments!!.getSerializable("bean") as InspectBean

        HttpUtil.postStringWithToken(requireActivity(), bean, UrlUtil.SUBMIT_XUN,
                object : HttpUtil.OnHttpCallBack {
                    override fun onSuccessCall(jsonObject: JSONObject) {

                        ToastUtil.showShortToast(requireActivity(), "提交成功")

                        // The local copy is deleted only from the success callback, after the
                        // server has answered.
                        deleteOneFromLocal(bean)

                        EventBus.getDefault().post(StickyEvent("submitSuccess"))

                        activity!!.onBackPressed()
                    }
                })
    }

    /**
     * 提交成功后本地删除
     */
    fun deleteOneFromLocal(bean: InspectBean) {

        // Finds the local record by arriveTime, the value that both save and submit took from
        // currentTime. Every stored record with the same arriveTime is deleted, not just the
        // first.
        realm.beginTransaction()

        val realmResults = realm.where(InspectBean::class.java).findAll()

        // The copied list mirrors realmResults index for index, so i addresses the same record in
        // both, and the copy is only read for arriveTime.
        val records = realm.copyFromRealm(realmResults) as ArrayList<InspectBean>

        // Walked from the end, because each delete shifts the later indexes of the live results.
        for (i in records.indices.reversed()) {

            if (bean.arriveTime == records[i].arriveTime) {

                realmResults.deleteFromRealm(i)
            }
        }

        realm.commitTransaction()
    }

    override fun onStop() {
        super.onStop()

        // Hides the keyboard opened for et_num whenever the screen stops, so it does not stay up
        // over the next screen.
        InputUtil.hideInput(requireActivity(), requireView().findViewById(R.id.et_num))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Closes only the fragment's own instance; the instances opened in getLocal and
        // getDefaultInfo are closed where they were opened.
        realm.close()
    }

}
