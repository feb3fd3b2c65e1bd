/*
 * Records a new security-point inspection or shows a saved one read-only, depending on the
 * "canClick" argument. onViewCreated first lets initView register listeners, then lets initData
 * fill the form for the chosen mode. In entry mode, a typed or scanned checkpoint number is looked
 * up in local Realm PointBean rows to fill team, line, station and call number, and cascading
 * pickers narrow each field. Choices collect in fields that checkAllView validates and completes
 * before save writes a Realm InspectBean or submit posts one. In detail mode, btn_s posts the
 * passed-in bean and then deletes its local row by arriveTime.
 */
package com.evvenix.tracksecurity.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import cn.qqtheme.framework.picker.OptionPicker

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.InspectBean
import com.evvenix.tracksecurity.bean.IrregularBean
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

import kotlinx.android.synthetic.main.fragment_add_inspect.*

import okhttp3.Request

import org.greenrobot.eventbus.EventBus

/**
 * One onClick handles every clickable view by switching on its id, and onCheckedChanged reacts
 * only to rg_status. A fragment-wide Realm instance is opened when the fragment is constructed and
 * closed in onDestroy.
 */
class AddInsFragment:BaseFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Stays 0 until a violation chip is tapped: tv_wlj sets 1, tv_wfx sets 2 and tv_wagdjc sets 3.
     * It is stored as a string in violationDesc, and checkAllView rejects 0 when the status is
     * irregular.
     */
    private var situation = 0//一般违规 严重违规 不规范

    /**
     * Assigned by checkAllView: 1 when rb_sjb is checked, otherwise 2.
     */
    var carryType = 0//  1：随身包   2：口袋

    /**
     * Captured once, when the fragment is constructed. It is shown in tv_arrival_time and written
     * as arriveTime by both save and submit, and deleteOneFromLocal later matches rows on that
     * value.
     */
    private val currentTime = TimeUtil.getCurrentTime()

    /**
     * Filled from the PointBean that getDefaultInfo finds. It stays 0 if no lookup has succeeded.
     */
    var pointId = 0

    /**
     * Set true only after getDefaultInfo (or getInfo) finds the number, and false when the lookup
     * fails. checkAllView refuses to continue while it is false.
     */
    private var numberIsTrue = false//安检点编号是否正确

    /**
     * Stays 0 until a job chip is tapped: tv_ydg sets 1, tv_jcg sets 2 and tv_never sets 3.
     * checkAllView rejects 0 for an irregular status.
     */
    private var irrJob = 0//当前选择的岗位（1-一、 2-3,4,5、 3-6,7,8(复查岗)）


    /**
     * The layout is inflated without a parent, and inflater!! throws if the framework passes null.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_add_inspect,null)
    }


    /**
     * The order matters. initView attaches click listeners to the tv_* pickers, and the detail
     * branch of initData removes them again with setOnClickListener(null).
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    /**
     * Requires arguments that hold a boolean "canClick" and a serializable InspectBean under
     * "bean". The cast runs before the mode branch, so both modes need the bean.
     */
    private fun initData() {
        val bundle = arguments
        canClick = bundle!!.getBoolean("canClick")
        et_num.isEnabled = canClick
        et_problem.isEnabled = canClick
        val bean = bundle.getSerializable("bean") as InspectBean
        // The bottom bar is hidden in both cases. btn_s is shown only for a record not yet
        // submitted, so a locally saved record can still be sent from here.
        if(!canClick){//查看详情
            initTitle("暗查详情",true,R.mipmap.saoma)
            if(bean.isSubimt()){
                bottom_view.visibility = View.GONE
            } else {
                bottom_view.visibility = View.GONE
                btn_s.visibility = View.VISIBLE
            }

            // Fetches the problem list of type 2. In this branch each entry becomes a disabled
            // checkbox, ticked when its id appears in the comma-separated bean.problem. For
            // example, problem "3,7" ticks the boxes tagged "3" and "7".
            val url = UrlUtil.CHECK_LISTPROBLEMLIST + "?type=2"
            val request = Request.Builder()
                .header("token", SPUtil.getAccessToken(activity))
                .get().url(url).build()
            HttpUtil.getEnqueue(activity, request, object : HttpUtil.OnHttpCallBack {
                override fun onSuccessCall(jsonObject: JSONObject) {
                    val listArray = jsonObject.getJSONArray("data")
                    val list = JSONArray.parseArray(listArray.toString(), PatrollingEnumBean::class.java)
                    mLinearLayout1.removeAllViews()
                    var i = 0
                    val size = list.size
                    while (i < size) {
                        val checkBox = CheckBox(activity)
                        checkBox.text = list[i].title
                        // The id is kept as a string tag, and checkAllView reads it back to build
                        // the problem list.
                        checkBox.tag = list[i].id.toString()
                        if (bean != null && !TextUtils.isEmpty(bean.problem)) {
                            val problems = bean.problem.split(",")
                            for (j in problems.indices) {
                                if (problems[j] == list[i].id.toString()) {
                                    checkBox.isChecked = true
                                }
                            }
                        }
                        checkBox.isEnabled = false
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        checkBox.layoutParams = layoutParams
                        mLinearLayout1.addView(checkBox)
                        i++
                    }
                }
            })


            // btn_s reaches onClick, which calls submitLocal with the argument bean.
            view!!.findViewById<Button>(R.id.btn_s).setOnClickListener(this)
            // Setting et_num fires the TextWatcher from initView, which blanks and disables tv_zd,
            // tv_fd, tv_lx, tv_czm and tv_xhh. That is why those views are filled only after this
            // step.
            if (TextUtils.isEmpty(bean.checkPoint)) {//安检点编号
                view!!.findViewById<EditText>(R.id.et_num).setText("")
            } else {
                view!!.findViewById<EditText>(R.id.et_num).setText(bean.checkPoint)
            }
            view!!.findViewById<TextView>(R.id.tv_zd).setText(bean.team)//中队
            view!!.findViewById<TextView>(R.id.tv_fd).setText(bean.division)//分队
            view!!.findViewById<TextView>(R.id.tv_lx).setText(bean.line)//路线
            view!!.findViewById<TextView>(R.id.tv_czm).setText(bean.station)//车站名
            view!!.findViewById<TextView>(R.id.tv_xhh).setText(bean.callNum)//呼号
            // A value of 1 checks rb_sjb. Any other value, 0 included, checks rb_kkd.
            if (bean.carryType == 1) {//携带方式
                view!!.findViewById<RadioButton>(R.id.rb_sjb).isChecked = true
            } else {
                view!!.findViewById<RadioButton>(R.id.rb_kkd).isChecked = true
            }
            //危险品
            var dangerType = ""
            // A value longer than one character is treated as a comma list. For example, "1,4"
            // builds ",1.25升大容量液体,管制刀具", and the leading comma is then cut off. Codes outside 1–6
            // add nothing. A single character is parsed directly with toInt.
            if (bean.dangerType.length > 1) {
                val split = bean.dangerType.split(",")
                for (index in split.indices) {
                    val dangerIndex = split[index].toInt()
                    when (dangerIndex) {//危险品类型
                        1 -> dangerType += ",1.25升大容量液体"
                        2 -> dangerType += ",高升1组"
                        3 -> dangerType += ",1000响鞭炮"
                        4 -> dangerType += ",管制刀具"
                        5 -> dangerType += ",仿真枪"
                        6 -> dangerType += ",压力罐"
                        else -> {
                        }
                    }
                }
                if (!TextUtils.isEmpty(dangerType)) {
                    // Drops the comma in front of the first name appended.
                    dangerType = dangerType.substring(1)
                }
            } else {
                when (bean.dangerType.toInt()) {
                    1 -> dangerType = "1.25升大容量液体"
                    2 -> dangerType = "高升1组"
                    3 -> dangerType = "1000响鞭炮"
                    4 -> dangerType = "管制刀具"
                    5 -> dangerType = "仿真枪"
                    6 -> dangerType = "压力罐"
                }
            }
            view!!.findViewById<TextView>(R.id.tv_danger).text = dangerType
            //安检状态
            if (bean.status == 1) {//安检状态
                view!!.findViewById<RadioButton>(R.id.rb_normal).isChecked = true
            } else {
                view!!.findViewById<RadioButton>(R.id.rb_irregularities).isChecked = true
                view!!.findViewById<View>(R.id.ll_detail).visibility = View.VISIBLE
                ll_job2.visibility = View.VISIBLE
                ll_job1.visibility = View.VISIBLE
                ll_situation1.visibility = View.VISIBLE
                ll_situation2.visibility = View.VISIBLE
                //是否是机长
                if (bean.isHeader==1){
                    view!!.findViewById<RadioButton>(R.id.rb_head_y).isChecked = true
                } else {
                    view!!.findViewById<RadioButton>(R.id.rb_head_n).isChecked = true
                }
                //情节
                when {
                    bean.violationDesc == "1" -> {
                        // White is the selected-chip text colour used together with
                        // background_text.
                        tv_wlj.setTextColor(Color.WHITE)
                        tv_wlj.setBackgroundResource(R.drawable.background_text)
                    }
                    bean.violationDesc == "2" -> {
                        tv_wfx.setTextColor(Color.WHITE)
                        tv_wfx.setBackgroundResource(R.drawable.background_text)
                    }
                    else -> {
                        tv_wagdjc.setTextColor(Color.WHITE)
                        tv_wagdjc.setBackgroundResource(R.drawable.background_text)
                    }
                }
                // Job 1 highlights tv_ydg and job 2 highlights tv_jcg. Any other value highlights
                // tv_never.
                if (bean.job == 1) {//岗位（1-一、 2-3,4,5、 3-6,7,8(复查岗)）
                    tv_ydg.setTextColor(Color.WHITE)
                    tv_ydg.setBackgroundResource(R.drawable.background_text)
                } else if (bean.job == 2) {
                    tv_jcg.setTextColor(Color.WHITE)
                    tv_jcg.setBackgroundResource(R.drawable.background_text)
                } else {
                    tv_never.setTextColor(Color.WHITE)
                    tv_never.setBackgroundResource(R.drawable.background_text)
                }
            }
            // Shows the raw comma-separated id list, not titles.
            view!!.findViewById<EditText>(R.id.et_problem).setText(bean.problem)
            view!!.findViewById<TextView>(R.id.tv_arrival_time).text = bean.arriveTime
            view!!.findViewById<TextView>(R.id.tv_dcy).text = bean.inspector
            view!!.findViewById<TextView>(R.id.tv_observer).text = bean.observer//观察员名字
            // Detaches the picker listeners that initView set, so tapping a field cannot open a
            // picker in read-only mode.
            view!!.findViewById<TextView>(R.id.tv_czm).setOnClickListener(null)
            view!!.findViewById<TextView>(R.id.tv_lx).setOnClickListener(null)
            view!!.findViewById<TextView>(R.id.tv_zd).setOnClickListener(null)
            view!!.findViewById<TextView>(R.id.tv_fd).setOnClickListener(null)
            view!!.findViewById<TextView>(R.id.tv_xhh).setOnClickListener(null)
            view!!.findViewById<TextView>(R.id.tv_danger).setOnClickListener(null)


            // Disabling the radio buttons keeps the loaded values from being changed.
            view!!.findViewById<RadioButton>(R.id.rb_sjb).isEnabled = false
            view!!.findViewById<RadioButton>(R.id.rb_kkd).isEnabled = false
            view!!.findViewById<RadioButton>(R.id.rb_normal).isEnabled = false
            view!!.findViewById<RadioButton>(R.id.rb_irregularities).isEnabled = false

            view!!.findViewById<TextView>(R.id.tv_observer).isEnabled = false

            view!!.findViewById<RadioButton>(R.id.rb_head_n).isEnabled = false
            view!!.findViewById<RadioButton>(R.id.rb_head_y).isEnabled = false

            view!!.findViewById<TextView>(R.id.tv_jcg).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_ydg).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_never).isEnabled = false

            view!!.findViewById<TextView>(R.id.tv_wfx).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_wagdjc).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_wlj).isEnabled = false
            // Hides the scan button, because a scanned number would overwrite the displayed
            // record.
            right_iv.visibility = View.GONE
        } else {
            initTitle("新增暗查",true,R.mipmap.saoma)
            ll_job1.visibility = View.VISIBLE
            ll_job2.visibility = View.VISIBLE
            // Shows the same timestamp that save and submit will store.
            tv_arrival_time.text = currentTime
            et_problem.setOnClickListener(this)
            et_num.setOnClickListener(this)


            // Returning true consumes the editor action, so the keyboard closes and the cursor is
            // hidden instead of the default IME behaviour.
            et_problem.setOnEditorActionListener { textView: TextView?, actionId: Int, keyEvent: KeyEvent? ->
                InputUtil.hideInput(activity,et_problem)
                et_problem.isCursorVisible = false
                true
            }
            // The inspector name comes from SPUtil. save and submit read it again from the same
            // source.
            view!!.findViewById<TextView>(R.id.tv_dcy).text = SPUtil.getName(activity)
            //危险品类型
            val info1 = IrregularBean()
            info1.id=1
            info1.title = "1.25升大容量液体"
            val info2 = IrregularBean()
            info2.id=2
            info2.title = "高升1组"
            val info3 = IrregularBean()
            info3.id=3
            info3.title = "1000响鞭炮"
            val info4 = IrregularBean()
            info4.id=4
            info4.title = "管制刀具"
            val info5 = IrregularBean()
            info5.id=5
            info5.title = "仿真枪"
            val info6 = IrregularBean()
            info6.id=6
            info6.title = "压力罐"
            irrList.add(info1)
            irrList.add(info2)
            irrList.add(info3)
            irrList.add(info4)
            irrList.add(info5)
            irrList.add(info6)
            // The three job chips act as a single-choice group. The tapped chip gets white text on
            // background_text, and the other two get grey text on background_soild_text.
            tv_ydg.setOnClickListener {
                irrJob = 1
                tv_ydg.setTextColor(Color.WHITE)
                tv_ydg.setBackgroundResource(R.drawable.background_text)
                tv_jcg.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_jcg.setBackgroundResource(R.drawable.background_soild_text)
                tv_never.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_never.setBackgroundResource(R.drawable.background_soild_text)
            }


            tv_jcg.setOnClickListener {
                irrJob = 2
                tv_jcg.setTextColor(Color.WHITE)
                tv_jcg.setBackgroundResource(R.drawable.background_text)
                tv_ydg.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_ydg.setBackgroundResource(R.drawable.background_soild_text)
                tv_never.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_never.setBackgroundResource(R.drawable.background_soild_text)
            }
            tv_never.setOnClickListener {
                irrJob = 3
                tv_never.setTextColor(Color.WHITE)
                tv_never.setBackgroundResource(R.drawable.background_text)
                tv_jcg.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_jcg.setBackgroundResource(R.drawable.background_soild_text)
                tv_ydg.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_ydg.setBackgroundResource(R.drawable.background_soild_text)
            }

            // The situation chips use the same single-choice styling as the job chips and set
            // situation to 1, 2 or 3.
            tv_wlj.setOnClickListener {
                situation = 1
                tv_wlj.setTextColor(Color.WHITE)
                tv_wlj.setBackgroundResource(R.drawable.background_text)
                tv_wagdjc.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_wagdjc.setBackgroundResource(R.drawable.background_soild_text)
                tv_wfx.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_wfx.setBackgroundResource(R.drawable.background_soild_text)
            }
            tv_wfx.setOnClickListener {
                situation = 2
                tv_wfx.setTextColor(Color.WHITE)
                tv_wfx.setBackgroundResource(R.drawable.background_text)
                tv_wagdjc.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_wagdjc.setBackgroundResource(R.drawable.background_soild_text)
                tv_wlj.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_wlj.setBackgroundResource(R.drawable.background_soild_text)
            }
            tv_wagdjc.setOnClickListener {
                situation = 3
                tv_wagdjc.setTextColor(Color.WHITE)
                tv_wagdjc.setBackgroundResource(R.drawable.background_text)
                tv_wlj.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_wlj.setBackgroundResource(R.drawable.background_soild_text)
                tv_wfx.setTextColor(activity.resources.getColor(R.color.color_99_99_99))
                tv_wfx.setBackgroundResource(R.drawable.background_soild_text)
            }


            // Same request as in the detail branch, but here the boxes stay enabled and unchecked.
            // checkAllView later collects the checked ones.
            val url = UrlUtil.CHECK_LISTPROBLEMLIST + "?type=2"
            val request = Request.Builder()
                .header("token", SPUtil.getAccessToken(activity))
                .get().url(url).build()
            HttpUtil.getEnqueue(activity, request, object : HttpUtil.OnHttpCallBack {
                override fun onSuccessCall(jsonObject: JSONObject) {
                    val listArray = jsonObject.getJSONArray("data")
                    val list = JSONArray.parseArray(listArray.toString(), PatrollingEnumBean::class.java)
                    mLinearLayout1.removeAllViews()
                    var i = 0
                    val size = list.size
                    while (i < size) {
                        val checkBox = CheckBox(activity)
                        checkBox.text = list[i].title
                        checkBox.tag = list[i].id.toString()
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        checkBox.layoutParams = layoutParams
                        mLinearLayout1.addView(checkBox)
                        i++
                    }
                }
            })

        }
    }

    /**
     * The division and device-type rows are hidden, so tv_fd is never filled by getDefaultInfo or
     * getLocal, and save and submit store its current text.
     */
    private fun initView() {
        ll_fd.visibility = View.GONE//不显示分队
        ll_sblx.visibility = View.GONE//不显示设备类型
        tv_observer.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        tv_danger.setOnClickListener(this)
        tv_zd.setOnClickListener(this)
        tv_lx.setOnClickListener(this)
        tv_czm.setOnClickListener(this)
        tv_xhh.setOnClickListener(this)
        rg_status.setOnCheckedChangeListener(this)
        right_iv.setOnClickListener(this)
        // Any edit to the checkpoint number blanks and disables the dependent fields. This stops
        // values from an earlier lookup from staying on screen, and getDefaultInfo enables the
        // fields again.
        et_num.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                view!!.findViewById<TextView>(R.id.tv_czm).text = ""//车站名
                view!!.findViewById<TextView>(R.id.tv_lx).text = ""//路线
                view!!.findViewById<TextView>(R.id.tv_zd).text = ""//中队
                view!!.findViewById<TextView>(R.id.tv_fd).text = ""//分队
                view!!.findViewById<TextView>(R.id.tv_xhh).text = ""
                view!!.findViewById<TextView>(R.id.tv_zd).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_fd).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_czm).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_lx).isEnabled = false
                view!!.findViewById<TextView>(R.id.tv_xhh).isEnabled = false
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
        })
        // Pressing the keyboard action key runs the local Realm lookup. Returning true consumes
        // the event.
        et_num.setOnEditorActionListener { _: TextView?, _: Int, _: KeyEvent? ->
            getDefaultInfo()
            true
        }
    }
    /**
     * A form-level record used by submit and partly filled by the pickers, getDefaultInfo and
     * checkAllView. save builds a separate Realm object instead, and initData and submitLocal use
     * a local bean read from the arguments.
     */
    private val bean = InspectBean()
    /**
     * Overwritten in initData from the "canClick" argument.
     */
    private var canClick = true//true:新增  false:查看
    private val irrList = ArrayList<IrregularBean>()
    /**
     * Holds the irrList positions checked at the last confirm. checkAllView requires it to be
     * non-empty.
     */
    private val tagList = ArrayList<Int>()
    /**
     * Danger ids joined by commas, such as "1,4". Rebuilt on each confirm of the choose dialog.
     */
    var dangerType: String = ""//危险品类别（逗号分隔）
    /**
     * Rebuilt by checkAllView from the checked problem boxes.
     */
    private var problem: String = ""//发现问题（逗号分隔）
    /**
     * Set by checkAllView only for an irregular status. save and submit parse it with
     * Integer.parseInt in that same case.
     */
    private var isHeader: String = ""//是否是机长或者班长(1-是 2-否)
    /**
     * The picker index fields hold the last chosen position, which is passed as the picker's
     * initial selection. Each list is rebuilt through a HashSet, so its order is whatever the set
     * yields, and the saved index is a position in the rebuilt list.
     */
    var zdIndex = 0
    private var fdIndex = 0
    var lxIndex = 0
    var czIndex = 0
    var xhhIndex = 0

    /**
     * Assigned by checkAllView: 1 for rb_normal, 2 for rb_irregularities.
     */
    var status = 0//安检状态
    /**
     * Filled only by getInfo from the server response.
     */
    var pointBean = PointBean()
    /**
     * The *Str fields hold the last values picked or returned by getInfo. The form reads the
     * TextViews, not these fields, when it saves.
     */
    var zdStr = ""
    private var fdStr = ""
    var lxStr = ""
    var czStr = ""
    var xhhStr = ""
    /**
     * Set to the typed number at the start of each lookup, even one that later fails. numberIsTrue
     * is what blocks saving a wrong number.
     */
    private var checkPoint = ""
    /**
     * These four lists back the pickers in getLocal and are replaced by de-duplicated copies each
     * time a picker opens.
     */
    var zdList = arrayListOf<String>()
    var lxList = arrayListOf<String>()
    var czList = arrayListOf<String>()
    var xhhList = arrayListOf<String>()
    /**
     * Set from the observer picker. It can be null if the picker reports a null item.
     */
    var observer: String? = ""//观察员
    /**
     * Passed to the observer picker as its initial selection.
     */
    private var currentObIdnex = 0//当前观察员
    /**
     * Opened on the constructing thread. Realm instances are bound to their thread, so save,
     * deleteOneFromLocal and chooseObserver must run on that same thread. onDestroy closes it.
     */
    private val realm: Realm = Realm.getDefaultInstance()
    override fun onClick(v: View?) {
        val id = v!!.id
        when (id) {
            R.id.btn_s -> {//提交
                submitLocal()
            }
            R.id.tv_danger -> {//危险品
                DialogUtil.createChooseDialog(activity, this, irrList)
            }
            // Rebuilds the danger selection from the isCheck flags. For example, with entries 1
            // and 4 checked, dangerType becomes "1,4", the label becomes "1.25升大容量液体,管制刀具" and
            // tagList becomes [0, 3].
            R.id.tv_choose_confirm -> {
                var dangerTypeStr = ""//危险品多类型
                dangerType = ""
                tagList.clear()
                for (i in irrList.indices) {
                    if (irrList[i].isCheck) {
                        dangerTypeStr += irrList[i].title + ","
                        dangerType += irrList[i].id.toString() + ","
                        tagList.add(i)
                        Log.d("irrIndex==",""+i)
                    }
                }
                // The trailing comma is cut only when something was picked. With nothing picked,
                // dangerType stays "" and the hint text comes back.
                if (tagList.size!= 0){
                    dangerType = dangerType.substring(0, dangerType.length - 1)//id类型
                }
                if (tagList.size == 0) {
                    view!!.findViewById<TextView>(R.id.tv_danger).text = "选择所携带的危险品"
                } else {
                    view!!.findViewById<TextView>(R.id.tv_danger).text = dangerTypeStr.substring(0, dangerTypeStr.length - 1)
                }
                DialogUtil.dissMissChooseDialog()
            }
            R.id.tv_choose_cancel -> {
                DialogUtil.dissMissChooseDialog()
            }

            // Writes locally only after every check in checkAllView passes.
            R.id.tv_save -> {//保存
                if (checkAllView()) {
                    save()
                }
            }
            // The team picker needs a checkpoint number, because getLocal(1) filters PointBean
            // rows by it.
            R.id.tv_zd -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(activity, "请输入安检点编号")
                    return
                }
                getLocal()
            }
            // The pickers cascade: line needs a team, station needs a line, and call number needs
            // a station. Each one filters Realm rows by the text of the field above it.
            R.id.tv_lx -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(activity, "请输入安检点编号")
                    return
                }
                if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_zd).text)) {
                    ToastUtil.showShortToast(activity, "请选择中队")
                    return
                }
                getLocal(2)
            }
            R.id.tv_xhh -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(activity, "请输入安检点编号")
                    return
                }
                if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_czm).text)) {
                    ToastUtil.showShortToast(activity, "请选择车站")
                    return
                }
                getLocal(4)
            }
            R.id.tv_czm -> {
                if (TextUtils.isEmpty(et_num.text)) {
                    ToastUtil.showShortToast(activity, "请输入安检点编号")
                    return
                }
                if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_lx).text)) {
                    ToastUtil.showShortToast(activity, "请选择路线")
                    return
                }
                getLocal(3)
            }
            // Request code 1000 is matched in onRequestPermissionsResult, which opens the scanner
            // once the camera permission is granted.
            R.id.right_iv -> {
                val permissions = arrayOf(Manifest.permission.CAMERA)
                if (PermissionUtil.checkPermission(activity, permissions)) {
                    DialogUtil.sannerCode(activity,this)
                } else {
                    requestPermissions(permissions, 1000)
                }
            }
            // Tapping shows the cursor again after an editor action has hidden it.
            R.id.et_problem -> {
                et_problem.isCursorVisible = true
            }
            R.id.et_num -> {
                et_num.isCursorVisible = true
            }
            // Posts to the server only after the same validation that save uses.
            R.id.tv_submit -> {
                if (checkAllView()) {
                    submit()
                }
            }
            R.id.tv_observer -> {
                chooseObserver()
            }

        }
    }

    /**
     * Posts the argument bean unchanged, not the form fields. After success, the local copy is
     * removed by arriveTime, a "submitSuccess" StickyEvent is posted and the screen is closed.
     */
    private fun submitLocal() {
        val bean = arguments.getSerializable("bean") as InspectBean
        HttpUtil.postStringWithToken(activity, bean, UrlUtil.SUBMIT_AN, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                ToastUtil.showShortToast(activity, "提交成功")
                deleteOneFromLocal(bean)
                EventBus.getDefault().post(StickyEvent("submitSuccess"))
                activity.onBackPressed()
            }
        })
    }

    /**
     * Matches local rows by arriveTime. records is a detached copy of realmResults, so its
     * indexes line up with the managed results used for the delete; they are walked from the end,
     * because a delete shifts the later ones. The delete needs the surrounding write transaction.
     */
    fun deleteOneFromLocal(bean: InspectBean) {
        //删除本地数据库
        realm.beginTransaction()

        val realmResults = realm.where(InspectBean::class.java).findAll()
        val records = realm.copyFromRealm(realmResults) as ArrayList<InspectBean>
        for (index in records.indices.reversed()) {
            // Every local row with the same arriveTime is deleted, so two records saved with one
            // currentTime would both go. With no match, the transaction commits with no change.
            if (bean.arriveTime == records[index].arriveTime) {
                realmResults.deleteFromRealm(index)
            }
        }

        realm.commitTransaction()
    }

    /**
     * Creates a new managed InspectBean inside a write transaction. It has type 2 and is not yet
     * submitted. Job, isHeader and problem are written only for irregular status. A detached copy
     * of it is posted as a StickyEvent after commit.
     */
    private fun save() {
        realm.beginTransaction()
        // Reads the form's TextViews directly, so those views must still exist when save runs.
        val localInfo = realm.createObject(InspectBean::class.java)
        localInfo.type = 2//暗查
        localInfo.isSubimt = false//未提交
        localInfo.checkPoint = checkPoint//安检点编号
        localInfo.arriveDate = TimeUtil.getCurrentDate()
        localInfo.team = view!!.findViewById<TextView>(R.id.tv_zd).text.toString()
        localInfo.division = view!!.findViewById<TextView>(R.id.tv_fd).text.toString()
        localInfo.line = view!!.findViewById<TextView>(R.id.tv_lx).text.toString()
        localInfo.callNum = view!!.findViewById<TextView>(R.id.tv_xhh).text.toString()
        localInfo.station = view!!.findViewById<TextView>(R.id.tv_czm).text.toString()
        // This arriveTime is the key that deleteOneFromLocal later matches.
        localInfo.arriveTime = currentTime
        localInfo.pointId = pointId//安检点id
        localInfo.violationDesc = situation.toString()//处置情况
        localInfo.status = status
        localInfo.dangerType = dangerType//危险品code
        localInfo.inspector = SPUtil.getName(activity)
        localInfo.observer = observer//观察员
        localInfo.carryType = carryType//1：随身包   2：口袋
        if (view!!.findViewById<RadioButton>(R.id.rb_irregularities).isChecked) {//安检状态为违规时，需选岗位
            localInfo.job = irrJob//安检岗位(1-一、 2-3,4,5、 3-6,7,8(复查岗))
            // checkAllView has set isHeader to "1" or "2" on this path, so the parse gets a digit.
            localInfo.isHeader = Integer.parseInt(isHeader)
            localInfo.problem = problem
        }
        realm.commitTransaction()
        EventBus.getDefault().post(StickyEvent(realm.copyFromRealm(localInfo)))
        // Leaves the screen only after the commit and the event post.
        activity.onBackPressed()
    }

    /**
     * 根据安检点编号查询信息
     */
    private fun getDefaultInfo() {
        // Looks up the typed number in the local PointBean table and fills the dependent fields
        // from the first match. An empty number disables those fields and stops. Otherwise they
        // are enabled before the lookup, so after a failed lookup they stay enabled but blank.
        val keynum = view!!.findViewById<EditText>(R.id.et_num).text.toString()
        if (TextUtils.isEmpty(keynum)) {
            ToastUtil.showShortToast(activity, "请输入安检点编号")
            view!!.findViewById<TextView>(R.id.tv_lx).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_xhh).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_czm).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_zd).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_fd).isEnabled = false
            return
        } else {
            view!!.findViewById<TextView>(R.id.tv_lx).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_xhh).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_czm).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_zd).isEnabled = true
            view!!.findViewById<TextView>(R.id.tv_fd).isEnabled = true
        }
        checkPoint = keynum
        this.bean.checkPoint = keynum
        // A separate Realm instance is opened here and closed on both the miss and the hit path.
        val realm = Realm.getDefaultInstance()
        // findFirst is used, so when several rows share one num, only the first one's team, line,
        // station and call number fill the form. getLocal(1) still offers every team among them.
        val result = realm.where(PointBean::class.java).equalTo("num", et_num.text.toString()).findFirst()
        if (result == null) {
            ToastUtil.showShortToast(activity, "安检点编号输入有误")
            numberIsTrue = false
            realm.close()
            return
        }
        numberIsTrue = true
        pointId = result.id//安检点id
        // tv_fd is not filled here and stays blank after the TextWatcher cleared it.
        view!!.findViewById<TextView>(R.id.tv_zd).text = result.team//中队
        view!!.findViewById<TextView>(R.id.tv_lx).text = result.line//线路
        view!!.findViewById<TextView>(R.id.tv_czm).text = result.station//车站名
        view!!.findViewById<TextView>(R.id.tv_xhh).text = result.callNum//呼号
        realm.close()
        InputUtil.hideInput(activity,et_num)
    }

    /**
     * 选择观察员
     */
    private fun chooseObserver() {
        //查询本地数据库
        val realmResults = realm.where(ObserveBean::class.java).findAll()
        val observers = realm.copyFromRealm(realmResults) as ArrayList<ObserveBean>

        val observeList = ArrayList<String>()
        for (index in observers.indices) {
            observeList.add(observers[index].name)
        }
        DialogUtil.createPicker(activity, currentObIdnex, observeList,object : OptionPicker.OnOptionPickListener() {
            override fun onOptionPicked(index: Int, item: String?) {
                currentObIdnex = index

                observer = item
                view!!.findViewById<TextView>(R.id.tv_observer).text = item

            }
        })
    }
    /**
     * 提交数据
     */
    fun submit() {
        bean.violationDesc = situation.toString()//处置情况
        bean.checkPoint = checkPoint//安检点编号
        bean.arriveTime = currentTime
        bean.team = view!!.findViewById<TextView>(R.id.tv_zd).text.toString()
        bean.division = view!!.findViewById<TextView>(R.id.tv_fd).text.toString()
        bean.line = view!!.findViewById<TextView>(R.id.tv_lx).text.toString()
        bean.station = view!!.findViewById<TextView>(R.id.tv_czm).text.toString()
        bean.callNum = view!!.findViewById<TextView>(R.id.tv_xhh).text.toString()
        bean.pointId = pointId

        bean.status = status
        bean.dangerType = dangerType//危险品code
        bean.inspector = SPUtil.getName(activity)
        bean.observer = observer//观察员
        bean.carryType = carryType//1：随身包   2：口袋
        if (view!!.findViewById<RadioButton>(R.id.rb_irregularities).isChecked) {//安检状态为违规时，需选岗位
            bean.job = irrJob//安检岗位(1-一、 2-3,4,5、 3-6,7,8(复查岗))
            bean.isHeader = Integer.parseInt(isHeader)
            bean.problem = problem
        }
        // The loading dialog opens before the request is queued.
        DialogUtil.showLoadingDialog(activity)
        HttpUtil.postStringWithToken(activity, bean, UrlUtil.SUBMIT_AN, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                ToastUtil.showShortToast(activity, "提交成功")
                EventBus.getDefault().post(StickyEvent("submitSuccess"))
                activity.onBackPressed()
            }
        })
    }

    /**
     * 检查所有控件是否为空
     *
     * @return true  1.不为空
     */
    private fun checkAllView(): Boolean {
        // Builds problem before any validation, so bean.problem is updated even when a later check
        // fails. For example, with the boxes tagged "2" and "5" checked, problem becomes "2,5".
        // The loop stops when getChildAt returns null past the last child, and it expects every
        // child to be a CheckBox, as initData builds them.
        problem = ""//先清空数据 后赋值
        val childCount = mLinearLayout1.childCount
        var i = 0
        while (mLinearLayout1.getChildAt(i) != null) {
            val ck = mLinearLayout1.getChildAt(i) as CheckBox
            if (ck.isChecked) {
                problem += ck.tag.toString() + ","
            }
            if (i == childCount) {
                break
            }
            i++
        }
        if (!TextUtils.isEmpty(problem)) {
            problem = problem.substring(0, problem.length - 1)//id类型
        }//奖发现问题赋值
        bean.problem = problem
        // The checks run in screen order, and the first failure shows its toast and returns false.
        // carryType, status and isHeader are assigned as each check passes, so a failed run can
        // leave them partly updated.
        if (TextUtils.isEmpty(et_num.text.toString())) {
            ToastUtil.showShortToast(activity, "请输入安检点编号")
            return false
        }
        if (!numberIsTrue) {
            ToastUtil.showShortToast(activity, "安检点编号错误")
            return false
        }
        if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_zd).text)) {
            ToastUtil.showShortToast(activity, "请选择中队")
            return false
        }
        if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_lx).text)) {
            ToastUtil.showShortToast(activity, "请选择线路")
            return false
        }
        if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_czm).text)) {
            ToastUtil.showShortToast(activity, "请选择车站名")
            return false
        }
        if (TextUtils.isEmpty(view!!.findViewById<TextView>(R.id.tv_xhh).text)) {
            ToastUtil.showShortToast(activity, "请选择寻呼号")
            return false
        }
        if (!view!!.findViewById<RadioButton>(R.id.rb_sjb).isChecked && !view!!.findViewById<RadioButton>(R.id.rb_kkd).isChecked) {
            ToastUtil.showShortToast(activity, "请选择背带方式")
            return false
        }
        carryType = if (view!!.findViewById<RadioButton>(R.id.rb_sjb).isChecked) {
            1
        } else {
            2
        }
        // Checked through tagList, which only the choose-dialog confirm fills.
        if (tagList.size == 0) {
            ToastUtil.showShortToast(activity, "请选择危险品")
            return false
        }
        if (!view!!.findViewById<RadioButton>(R.id.rb_normal).isChecked && !view!!.findViewById<RadioButton>(R.id.rb_irregularities).isChecked) {
            ToastUtil.showShortToast(activity, "请选择状态")
            return false
        }
        status = if (view!!.findViewById<RadioButton>(R.id.rb_normal).isChecked) {
            1
        } else {
            2
        }
        // The header choice, job and situation are required only for an irregular status. The job
        // check comes before the situation check, so only one message appears at a time.
        if (view!!.findViewById<RadioButton>(R.id.rb_irregularities).isChecked) {//安检状态为违规时，需选岗位
            if (!view!!.findViewById<RadioButton>(R.id.rb_head_n).isChecked && !view!!.findViewById<RadioButton>(R.id.rb_head_y).isChecked) {
                ToastUtil.showShortToast(activity, "请选择是否是机长/班长")
                return false
            }
            if (view!!.findViewById<RadioButton>(R.id.rb_head_y).isChecked) {
                isHeader = "1"
            } else if (view!!.findViewById<RadioButton>(R.id.rb_head_n).isChecked) {
                isHeader = "2"
            }
            if (irrJob==0){
                ToastUtil.showShortToast(activity, "请选择违规岗位")
                return false
            } else if (situation==0){
                ToastUtil.showShortToast(activity, "请选择违规情况")
                return false
            }

        }
        return true

    }

    /**
     * 选择安检状态 监听
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (group!!.id) {
            R.id.rg_status -> {
                when (group.checkedRadioButtonId) {
                    R.id.rb_irregularities -> {
                        view!!.findViewById<View>(R.id.ll_detail).visibility = View.VISIBLE
                        ll_situation1.visibility = View.VISIBLE
                        ll_situation2.visibility = View.VISIBLE
                    }
                    R.id.rb_normal -> {
                        view!!.findViewById<View>(R.id.ll_detail).visibility = View.GONE
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 根据安检点编号查询信息
     */
    private fun getInfo() {
        val keynum = view!!.findViewById<EditText>(R.id.et_num).text.toString()
        if (TextUtils.isEmpty(keynum)) {
            ToastUtil.showShortToast(activity, "请输入安检点编号")
            view!!.findViewById<TextView>(R.id.tv_lx).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_xhh).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_czm).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_zd).isEnabled = false
            view!!.findViewById<TextView>(R.id.tv_fd).isEnabled = false
            return
        }
        checkPoint = keynum
        bean.checkPoint = keynum
        val url = UrlUtil.GET_POINT + "?num=" + et_num.text
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(activity))
            .get().url(url).build()
        HttpUtil.getEnqueue(activity, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                InputUtil.hideInput(activity,et_num)
                et_num.isCursorVisible = false
                if (!jsonObject.containsKey("data")) {
                    ToastUtil.showShortToast(activity, "安检点编号输入有误")
                    numberIsTrue = false
                    view!!.findViewById<TextView>(R.id.tv_lx).isEnabled = false
                    view!!.findViewById<TextView>(R.id.tv_xhh).isEnabled = false
                    view!!.findViewById<TextView>(R.id.tv_czm).isEnabled = false
                    view!!.findViewById<TextView>(R.id.tv_zd).isEnabled = false
                    view!!.findViewById<TextView>(R.id.tv_fd).isEnabled = false
                    return
                } else {
                    numberIsTrue = true
                    view!!.findViewById<TextView>(R.id.tv_lx).isEnabled = true
                    view!!.findViewById<TextView>(R.id.tv_xhh).isEnabled = true
                    view!!.findViewById<TextView>(R.id.tv_czm).isEnabled = true
                    view!!.findViewById<TextView>(R.id.tv_zd).isEnabled = true
                    view!!.findViewById<TextView>(R.id.tv_fd).isEnabled = true
                }
                val dataObj = jsonObject.getJSONObject("data")
                pointBean = JSONObject.parseObject(dataObj.toString(), PointBean::class.java) as PointBean
                view!!.findViewById<TextView>(R.id.tv_zd).text = pointBean.team
                view!!.findViewById<TextView>(R.id.tv_lx).text = pointBean.line
                view!!.findViewById<TextView>(R.id.tv_xhh).text = pointBean.callNum
                view!!.findViewById<TextView>(R.id.tv_czm).text = pointBean.station
                zdStr = pointBean.team
                lxStr = pointBean.line
                czStr = pointBean.station
                xhhStr = pointBean.callNum
            }
        })
    }


    /**
     * Fetches a list of strings and stores it in the list picked by type, using the same 1–4
     * numbering as getLocal.
     */
    private fun getSelectList(url: String = "${UrlUtil.GET_SELECT}", type: Int = 1) {
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(activity))
            .url(url).build()
        HttpUtil.getEnqueue(activity, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                val dataArray = jsonObject.getJSONArray("data")
                val items = JSONArray.parseArray(dataArray.toString(), String::class.java)
                when (type) {
                    1 -> zdList = ArrayList(items)
                    2 -> lxList = ArrayList(items)
                    3 -> czList = ArrayList(items)
                    4 -> xhhList = ArrayList(items)
                }
            }
        })
    }

    /**
     * 选择界面 (type 1-中队，2-线路，3-车站，4-呼号)
     */
    private fun getLocal(type:Int = 1) {
        val realm = Realm.getDefaultInstance()
        when(type){
            1->{
                zdList.clear()
                val realmResults = realm.where(PointBean::class.java).equalTo("num", et_num.text.toString()).findAll()
                val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>
                for (index in points.indices) {
                    zdList.add(points[index].team)
                }
                val set = HashSet<String>(zdList)
                zdList = ArrayList<String>(set)
                DialogUtil.createPicker(activity, zdIndex, zdList, object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String?) {
                        zdIndex = index
                        zdStr = item!!
                        bean.team = zdStr
                        view!!.findViewById<TextView>(R.id.tv_zd).text = zdStr
                        //清空已选项
                        view!!.findViewById<TextView>(R.id.tv_fd).text = ""
                        view!!.findViewById<TextView>(R.id.tv_lx).text = ""
                        view!!.findViewById<TextView>(R.id.tv_xhh).text = ""
                        view!!.findViewById<TextView>(R.id.tv_czm).text = ""
                    }
                })
            }
            2->{
                lxList.clear()
                val realmResults = realm.where(PointBean::class.java).equalTo("team", view!!.findViewById<TextView>(R.id.tv_zd).text.toString()).findAll()
                val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>
                for (index in points.indices) {
                    lxList.add(points[index].line)
                }
                val set = HashSet<String>(lxList)
                lxList = ArrayList<String>(set)
                DialogUtil.createPicker(activity, lxIndex, lxList, object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String?) {
                        lxIndex = index
                        lxStr = item!!
                        bean.line = lxStr
                        view!!.findViewById<TextView>(R.id.tv_lx).text = lxStr
                        view!!.findViewById<TextView>(R.id.tv_czm).text = ""
                        view!!.findViewById<TextView>(R.id.tv_xhh).text = ""
                    }
                })
            }
            3->{
                czList.clear()
                val realmResults = realm.where(PointBean::class.java).equalTo("line", view!!.findViewById<TextView>(R.id.tv_lx).text.toString()).findAll()
                val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>
                for (index in points.indices) {
                    czList.add(points[index].station)
                }
                val set = HashSet<String>(czList)
                czList = ArrayList<String>(set)
                DialogUtil.createPicker(activity, czIndex, czList, object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String?) {
                        czIndex = index
                        czStr = item!!
                        bean.station = czStr
                        view!!.findViewById<TextView>(R.id.tv_czm).text = czStr
                        view!!.findViewById<TextView>(R.id.tv_xhh).text = ""
                    }
                })
            }
            4->{
                xhhList.clear()
                val realmResults = realm.where(PointBean::class.java).equalTo("station", view!!.findViewById<TextView>(R.id.tv_czm).text.toString()).findAll()
                val points = realm.copyFromRealm(realmResults) as ArrayList<PointBean>
                for (index in points.indices) {
                    xhhList.add(points[index].callNum)
                }
                val set = HashSet<String>(xhhList)
                xhhList = ArrayList<String>(set)
                DialogUtil.createPicker(activity, xhhIndex, xhhList, object : OptionPicker.OnOptionPickListener() {
                    override fun onOptionPicked(index: Int, item: String?) {
                        xhhIndex = index
                        xhhStr = item!!
                        bean.callNum = xhhStr
                        view!!.findViewById<TextView>(R.id.tv_xhh).text = xhhStr
                    }
                })
            }
        }
        // The method's own Realm instance is closed right after the picker opens. The picker gets
        // plain Strings copied from detached objects, so it does not depend on this instance.
        realm.close()

    }

    /**
     * Handles only request code 1000. The scanner opens when no result is denied, and otherwise a
     * dialog points the user to the app's settings.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {//相机权限
            var isGranted = true
            for (index in grantResults.indices) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false
                }
            }

            if (isGranted) {
                DialogUtil.sannerCode(activity,this)
            } else {
                openAppDetails()
            }
        }
    }

    /**
     * 打开应用详情
     */
    private fun openAppDetails() {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage("扫描二维码需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！")
        builder.setPositiveButton("去手动授权") { dialog, which ->
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse("package:" + activity.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            startActivity(intent)
        }
        builder.setNegativeButton("取消", null)
        builder.show()
    }

    /**
     * For request 101 with RESULT_CODE_QR_SCAN, the scanned text is split on "-" and the first
     * piece is used as the number, so "A12-3" gives "A12". Setting it fires the TextWatcher, and
     * then getDefaultInfo refills the fields.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            101 -> if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {//识别二维码返回
                val bundle = data!!.extras
                val scanResult = bundle!!.getString("qr_scan_result")
                val array = scanResult!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val pointNum = array[0]
                view!!.findViewById<EditText>(R.id.et_num).setText(pointNum)
                getDefaultInfo()
            }
            else -> {
            }
        }
    }


    /**
     * Hides the keyboard when the fragment stops.
     */
    override fun onStop() {
        super.onStop()
        InputUtil.hideInput(activity,et_num)
    }

    /**
     * Closes the Realm instance opened at construction. save, deleteOneFromLocal and
     * chooseObserver cannot use it after this.
     */
    override fun onDestroy() {
        super.onDestroy()
        realm.close()
    }
}
