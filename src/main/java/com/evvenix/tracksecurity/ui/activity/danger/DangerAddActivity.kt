/*
 * Collects one record of seized dangerous goods and posts it to the server. onCreate builds the
 * listeners, starts background loads of roles, cooperating companies and goods types, and adds the
 * first goods row. Leaving the job-number or checkpoint field, or pressing Done in it, runs a
 * lookup whose reply fills the name, line, station, team, precinct and operating-company views.
 * Each goods row owns a ChildSubmitEntity in childDangerList, and the row's pickers and count
 * field write straight into it. Picking a photo compresses and uploads it and stores the returned
 * URL in imgUrl; submit checks the header views, imgUrl and the rows, then posts a
 * SubmitDangerEntity.
 */
package com.evvenix.tracksecurity.ui.activity.danger

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.CheckPointEntity
import com.evvenix.tracksecurity.bean.ChildSubmitEntity
import com.evvenix.tracksecurity.bean.CompanyInfoBean
import com.evvenix.tracksecurity.bean.DangerInfoBean
import com.evvenix.tracksecurity.bean.DangerTypeInfoBean
import com.evvenix.tracksecurity.bean.RoleInfoBean
import com.evvenix.tracksecurity.bean.SubmitDangerEntity
import com.evvenix.tracksecurity.bean.UserBean
import com.evvenix.tracksecurity.pop.CompanySelectBottomPopup
import com.evvenix.tracksecurity.pop.DangerSelectBottomPopup
import com.evvenix.tracksecurity.pop.DangerTypeSelectBottomPopup
import com.evvenix.tracksecurity.pop.DateSelectBottomPopup
import com.evvenix.tracksecurity.pop.RoleSelectBottomPopup
import com.evvenix.tracksecurity.ui.activity.BaseActivity
import com.evvenix.tracksecurity.utils.BitmapUtil
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.PermissionUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.ToastUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.evvenix.tracksecurity.widget.GlideImageLoader
import com.flyco.roundview.RoundRelativeLayout
import com.flyco.roundview.RoundTextView
import com.lxj.xpopup.XPopup
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.squareup.picasso.Picasso

import java.io.File

import okhttp3.Request

/**
 * All form state is either in the views, read back by id at submit time, or in the fields below.
 * The HttpUtil callbacks write into both.
 */
class DangerAddActivity : BaseActivity(), View.OnClickListener {
    /**
     * The submit handler reads this as proof that a photo was uploaded. Picking a photo does not
     * set it; only the upload reply does.
     */
    private var imgUrl: String? = null
    private var selectDangerInfoBean: DangerInfoBean? = null
    private var selectDangerInfoBean2: DangerInfoBean? = null

    /**
     * Created on the first tap of submit and reused afterwards. Every field that is set below is
     * overwritten on each submit that passes validation.
     */
    private var submitBean: SubmitDangerEntity? = null
    /**
     * The role, company and goods-type lists start empty and are only appended to by their
     * loaders. The selection popups are handed these same list objects.
     */
    private val roleList = ArrayList<RoleInfoBean>()
    private val companyList = ArrayList<CompanyInfoBean>()
    private val operateCompanyList = ArrayList<CompanyInfoBean>()
    private val dangerTypeList = ArrayList<DangerTypeInfoBean>()
    /**
     * Shared by all rows. It is cleared and refilled each time any row opens its item picker, so
     * it holds the items for the type last asked about.
     */
    private val dangerInfoList = ArrayList<DangerInfoBean>()
    /**
     * Internal so that DangerAddResetCallback can clear it. It holds one entity per row on screen,
     * in the order the rows were added.
     */
    internal val childDangerList = ArrayList<ChildSubmitEntity>()

    /**
     * Used both as the image picker's request code and as the permission request code.
     */
    private var REQUEST_CODE_CHOOSE = 9999
    /**
     * Number for the next row's title and position. It only grows until a successful submit resets
     * it. Example: rows 1, 2 and 3, delete row 2, and the next row added is numbered 4.
     */
    internal var dangerPosition = 1
    /**
     * addDangerView runs after setContentView because it adds to ll_danger. The three loaders
     * return asynchronously, so the popups can be opened before their lists are filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_danger_submit)
        initTitle("危险品收缴录入", true)
        findViewById<TextView>(R.id.right_tv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_tv).text = "收缴记录"
        initView()
        // Only this loader shows the loading dialog; the company and goods-type loaders start
        // without one.
        getJobListData()
        getCompanyData()
        getDangerTypeData()
        addDangerView()
    }

    private fun initView() {
        // Runs the user lookup when focus leaves a non-empty job-number field. The emptiness check
        // uses the untrimmed text, while the lookup is given the trimmed text.
        findViewById<EditText>(R.id.et_user_id).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && findViewById<EditText>(R.id.et_user_id).getText().toString().length != 0) {
                getUserInfoData(findViewById<EditText>(R.id.et_user_id).getText().toString().trim())
            }
        }
        findViewById<EditText>(R.id.et_check_point).setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus && findViewById<EditText>(R.id.et_check_point).getText().toString().length != 0) {
                getCheckPointData(findViewById<EditText>(R.id.et_check_point).getText().toString().trim())
            }
        }
        findViewById<TextView>(R.id.right_tv).setOnClickListener(View.OnClickListener {
            skipIntent(DangerHistoryActivity::class.java, false)
        })
        findViewById<RoundRelativeLayout>(R.id.rl_date).setOnClickListener(View.OnClickListener {
            // The chosen text goes straight into tv_date. Submit only checks that it is non-empty.
            XPopup.Builder(this)
                .enableDrag(false)
                .asCustom(
                    DateSelectBottomPopup(this) { content ->
                        findViewById<TextView>(R.id.tv_date).text = content
                    }).show()
        })


        // Done triggers the lookup and returns true, which consumes the action. Any other IME
        // action returns false and gets default handling.
        findViewById<EditText>(R.id.et_user_id).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(findViewById<EditText>(R.id.et_user_id).getText().toString().trim())) {
                    getUserInfoData(findViewById<EditText>(R.id.et_user_id).getText().toString().trim())
                }
                return@OnEditorActionListener true
            }
            false
        })
        findViewById<RoundRelativeLayout>(R.id.rl_role).setOnClickListener(View.OnClickListener {

            // Shows whatever roleList holds when the popup is opened, which is nothing if
            // getJobListData has not returned yet.
            XPopup.Builder(this)
                .enableDrag(false)
                .asCustom(
                    RoleSelectBottomPopup(this, roleList) { content ->
                        findViewById<TextView>(R.id.tv_role).text = content
                    }).show()
        })
        findViewById<EditText>(R.id.et_check_point).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(
                        findViewById<EditText>(R.id.et_check_point).getText().toString().trim()
                    )
                ) {
                    getCheckPointData(
                        findViewById<EditText>(R.id.et_check_point).getText().toString().trim()
                    )
                }
                return@OnEditorActionListener true
            }
            false
        })
        findViewById<RoundRelativeLayout>(R.id.rl_company).setOnClickListener(View.OnClickListener {

            XPopup.Builder(this)
                .enableDrag(false)
                .asCustom(
                    CompanySelectBottomPopup(this, companyList) { content ->
                        findViewById<TextView>(R.id.tv_company).text = content
                    }).show()
        })

        findViewById<RelativeLayout>(R.id.rl_add_photo).setOnClickListener(View.OnClickListener { clickHead() })
        findViewById<RoundTextView>(R.id.tv_add).setOnClickListener(View.OnClickListener { addDangerView() })
        // Checks run in screen order and stop at the first failure, so the user sees one toast at
        // a time.
        findViewById<RoundTextView>(R.id.tv_submit).setOnClickListener(View.OnClickListener {
            if (submitBean == null) {
                submitBean = SubmitDangerEntity()
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_input_id).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请输入危险品物品登记号")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_date).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请选择时间")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(
                    findViewById<EditText>(R.id.et_user_id).getText().toString().trim()
                )
            ) {
                ToastUtil.showShortToast(this, "请输入工号")
                return@OnClickListener
            }
            // tv_name is filled only by getUserInfoData, which empties it before each request. A
            // job number that was typed but never resolved therefore fails this check.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_name).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请输入工号后点击确认获取")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_role).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请选择岗位")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_check_point).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请输入安检点")
                return@OnClickListener
            }
            // Line, station and team are filled only by getCheckPointData, which empties all three
            // first. So any one of them being empty means no lookup has succeeded for the current
            // checkpoint.
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_line).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请输入安检点后点击确认获取")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_station).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请输入安检点后点击确认获取")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_team).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请输入安检点后点击确认获取")
                return@OnClickListener
            }
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_company).getText().toString().trim())) {
                ToastUtil.showShortToast(this, "请选择合作公司")
                return@OnClickListener
            }
            // A picked photo whose upload failed leaves imgUrl empty and is caught here.
            if (TextUtils.isEmpty(imgUrl)) {
                ToastUtil.showShortToast(this, "请上传图片")
                return@OnClickListener
            }

            //过滤拼包子项是否填写完整
            val detailsList = ArrayList<ChildSubmitEntity>()
            val iterator = childDangerList.iterator()
            var size = 0
            while (iterator.hasNext()) {
                val bean = iterator.next()
                // A row counts only if its type, item, unit type, count and unit name are all
                // non-empty. Example: a row with a type and item chosen but an empty count is
                // skipped.
                if (!TextUtils.isEmpty(bean.dangerous) &&
                    !TextUtils.isEmpty(bean.subdangerous) &&
                    !TextUtils.isEmpty(bean.unittype) &&
                    !TextUtils.isEmpty(bean.num) &&
                    !TextUtils.isEmpty(bean.unitname)
                ) {
                    size++
                    detailsList.add(bean)
                }
            }
            // size equals the number of complete entries. Only they are sent; childDangerList keeps
            // every row, so a row completed after a refused submit is sent with the next one.
            if (size == 0) {
                ToastUtil.showShortToast(this, "请至少完整的填写一个危险品清单")
                return@OnClickListener
            }

            // The views are read again after validation. Operating company and precinct are not
            // checked and may be sent empty, because only the checkpoint lookup fills them, and
            // only when its reply has values for them.
            submitBean!!.orderno = findViewById<EditText>(R.id.et_input_id).text.toString().trim()
            submitBean!!.happentime = findViewById<TextView>(R.id.tv_date).text.toString().trim()
            submitBean!!.jobNumber = findViewById<EditText>(R.id.et_user_id).text.toString().trim()
            submitBean!!.username = findViewById<TextView>(R.id.tv_name).text.toString().trim()
            submitBean!!.rolename = findViewById<TextView>(R.id.tv_role).text.toString().trim()
            submitBean!!.pointNum = findViewById<EditText>(R.id.et_check_point).text.toString().trim()
            submitBean!!.line = findViewById<TextView>(R.id.tv_line).text.toString().trim()
            submitBean!!.station = findViewById<TextView>(R.id.tv_station).text.toString().trim()
            submitBean!!.team = findViewById<TextView>(R.id.tv_team).text.toString().trim()
            submitBean!!.cooperateCompany = findViewById<TextView>(R.id.tv_company).text.toString().trim()
            submitBean!!.operatingCompany = findViewById<TextView>(R.id.tv_operate_company).text.toString().trim()
            submitBean!!.precinct = findViewById<TextView>(R.id.tv_police).text.toString().trim()

            submitBean!!.img = imgUrl
            submitBean!!.detailslist = detailsList
            // Only a success callback is given. Nothing here resets the form on failure, so the
            // user can retry with the same input.
            HttpUtil.postStringWithToken(this@DangerAddActivity, submitBean!!, UrlUtil.SUBMIT_INFO_SAVE, object : HttpUtil.OnHttpCallBack {
                override fun onSuccessCall(jsonObject: JSONObject) {
                    ToastUtil.showShortToast(this@DangerAddActivity, "提交成功")
                    findViewById<ImageView>(R.id.pic).visibility = View.GONE
                    imgUrl = null
                    findViewById<LinearLayout>(R.id.ll_danger).removeAllViews()
                    // Resets the image and the list section. Header fields stay filled for the
                    // next record.
                    dangerPosition = 1
                    // The list is cleared before addDangerView so that the new row is the only
                    // entry, with position 1.
                    childDangerList.clear()
                    addDangerView()
                }
            })
        })
    }

    /**
     * Adds one goods row and wires its widgets to its own ChildSubmitEntity through closures, so
     * later edits need no index lookup. The entity and the view are appended together, which keeps
     * childDangerList in on-screen order. dangerPosition is read for the title and position first
     * and bumped last.
     */
    fun addDangerView() {
        val entity = ChildSubmitEntity()
        entity.position = dangerPosition
        // With a null parent the layout_ attributes of the row's root are not applied, so addView
        // below gives the row the container's default layout params.
        val rowView = LayoutInflater.from(this).inflate(R.layout.danger_submit_list_layout, null)
        val tv_title = rowView.findViewById<TextView>(R.id.tv_title)
        val tv_delete = rowView.findViewById<RoundTextView>(R.id.tv_delete)
        val tv_danger_type = rowView.findViewById<TextView>(R.id.tv_danger_type)
        val tv_danger = rowView.findViewById<TextView>(R.id.tv_danger)
        val et_input_count = rowView.findViewById<EditText>(R.id.et_input_count)
        val tv_unit = rowView.findViewById<TextView>(R.id.tv_unit)

        tv_title.text = "危险品清单" + dangerPosition

        // The item list is fetched by the chosen type's pid, so a type must be picked first.
        tv_danger.setOnClickListener(View.OnClickListener {
            if (TextUtils.isEmpty(entity.selectPid)) {
                ToastUtil.showShortToast(this, "请先选择危险品种类")
                return@OnClickListener
            }
            getDangerData(entity, tv_danger, tv_unit)
        })
        tv_delete.setOnClickListener(View.OnClickListener {
            // Refuses to delete the last remaining row, so the list always keeps at least one
            // entity.
            if (childDangerList.size == 1) {
                ToastUtil.showShortToast(this, "危险品清单至少添加一项")
                return@OnClickListener
            }
            // Rows are matched by their position value, not by index, because indices shift after
            // deletes.
            var removePosition = 0
            // The loop scans the whole list with no break. Positions are unique because
            // dangerPosition only grows between resets.
            for (i in 0 until childDangerList.size) {
                if (entity.position==childDangerList[i].position){
                    removePosition = i
                }
            }
            childDangerList.removeAt(removePosition)
            findViewById<LinearLayout>(R.id.ll_danger).removeView(rowView)
        })

        et_input_count.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Stores the raw text on every keystroke, with no numeric check. An emptied field
                // stores an empty string, which the submit filter treats as incomplete.
                entity.num = charSequence.toString()
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        tv_danger_type.setOnClickListener(View.OnClickListener {
            XPopup.Builder(this)
                .enableDrag(false)
                .asCustom(
                    DangerTypeSelectBottomPopup(this, dangerTypeList) { content, pid ->
                        tv_danger_type.text = content
                        // The pid is kept on the entity so that this row's item picker can fetch
                        // the items for it.
                        entity.selectPid = pid
                        entity.dangerous = content
                        // A new type clears the item and unit, shown and kept, so a new item has
                        // to be picked for that type.
                        tv_danger.text = ""
                        tv_unit.text = ""
                        entity.subdangerous = null
                        entity.unitname = null
                        entity.unittype = null
                    }).show()
        })
        // The entity is registered even though nothing has been filled in yet; the submit filter
        // drops it until it is complete.
        childDangerList.add(entity)
        findViewById<LinearLayout>(R.id.ll_danger).addView(rowView)
        dangerPosition++
    }


    /**
     * Empties tv_name first, so a stale name from an earlier job number cannot pass validation
     * while this request is pending or after it fails. A reply without a usable info object gives
     * a toast and empties the job-number field. A reply whose user has an empty name leaves
     * tv_name empty without a toast.
     */
    fun getUserInfoData(userCode: String) {

        findViewById<TextView>(R.id.tv_name).text = ""

        // The code is appended to the URL path as given, with no encoding.
        val url = UrlUtil.GET_USER_INFO + userCode
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                //应该就一条数据，直接赋值
                if (jsonObject.containsKey("info")) {
                    val infoObject = jsonObject.getJSONObject("info")
                    if (infoObject != null && !TextUtils.isEmpty(infoObject.toString())) {
                        val user: UserBean =
                            JSONObject.parseObject(infoObject.toString(), UserBean::class.java)
                        Log.d("dev", "role$infoObject")
                        if (!TextUtils.isEmpty(user.name)) {
                            findViewById<TextView>(R.id.tv_name).text = user.name
                        }
                    } else {
                        ToastUtil.showShortToast(this@DangerAddActivity, "请输入正确工号")
                        findViewById<EditText>(R.id.et_user_id).setText("")
                    }
                } else {
                    ToastUtil.showShortToast(this@DangerAddActivity, "请输入正确工号")
                    findViewById<EditText>(R.id.et_user_id).setText("")
                }
            }
        })
    }

    /**
     * Only team, line and station are emptied up front. Precinct and operating company are
     * overwritten only when the reply has values for them, so otherwise they keep the values from
     * an earlier checkpoint.
     */
    fun getCheckPointData(pointCode: String) {
        findViewById<TextView>(R.id.tv_team).text = ""
        findViewById<TextView>(R.id.tv_line).text = ""
        findViewById<TextView>(R.id.tv_station).text = ""
        val url = UrlUtil.GET_CHECK_POINT_INFO + pointCode
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                //应该就一条数据，直接赋值
                if (jsonObject.containsKey("info")) {
                    val infoObject = jsonObject.getJSONObject("info")
                    if (infoObject != null && !TextUtils.isEmpty(infoObject.toString())) {
                        val checkPoint: CheckPointEntity =
                            JSONObject.parseObject(infoObject.toString(), CheckPointEntity::class.java)
                        if (!TextUtils.isEmpty(checkPoint.team)) {
                            findViewById<TextView>(R.id.tv_team).text = checkPoint.team
                        }
                        if (!TextUtils.isEmpty(checkPoint.line)) {
                            findViewById<TextView>(R.id.tv_line).text = checkPoint.line
                        }
                        if (!TextUtils.isEmpty(checkPoint.station)) {
                            findViewById<TextView>(R.id.tv_station).text = checkPoint.station
                        }
                        if (!TextUtils.isEmpty(checkPoint.precinct)) {
                            findViewById<TextView>(R.id.tv_police).text = checkPoint.precinct
                        }
                        if (!TextUtils.isEmpty(checkPoint.operatingCompany)) {
                            findViewById<TextView>(R.id.tv_operate_company).text = checkPoint.operatingCompany
                        }
                    } else {
                        ToastUtil.showShortToast(this@DangerAddActivity, "请输入正确安检点")
                        // Emptying the field means the next focus change skips the lookup, because
                        // the field is empty.
                        findViewById<EditText>(R.id.et_check_point).setText("")
                    }
                } else {
                    ToastUtil.showShortToast(this@DangerAddActivity, "请输入正确安检点")
                    findViewById<EditText>(R.id.et_check_point).setText("")
                }
            }
        })
    }

    /**
     * addAll appends, so every call adds another copy of the list. onCreate calls it once.
     */
    fun getCompanyData() {
        val url = UrlUtil.GET_COMPANY_INFO
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                if (jsonObject.containsKey("list")) {
                    val arrayObject = jsonObject.getJSONArray("list")
                    if (arrayObject != null && !TextUtils.isEmpty(arrayObject.toString())) {
                        val listBean =
                            JSONArray.parseArray(arrayObject.toString(), CompanyInfoBean::class.java)
                        if (listBean.size > 0) {
                            companyList.addAll(listBean)
                        }
                    }
                }
            }

        })
    }

    /**
     * Same pattern as getCompanyData, but the results go into operateCompanyList.
     */
    fun getOperateCompanyData() {
        val url = UrlUtil.GET_OPERATE_COMPANY_INFO
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                if (jsonObject.containsKey("list")) {
                    val arrayObject = jsonObject.getJSONArray("list")
                    if (arrayObject != null && !TextUtils.isEmpty(arrayObject.toString())) {
                        val listBean =
                            JSONArray.parseArray(arrayObject.toString(), CompanyInfoBean::class.java)
                        if (listBean.size > 0) {
                            operateCompanyList.addAll(listBean)
                        }
                    }
                }
            }

        })
    }

    fun getDangerTypeData() {
        val url = UrlUtil.GET_DANGER_TYPE_LIST
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                if (jsonObject.containsKey("list")) {
                    val arrayObject = jsonObject.getJSONArray("list")
                    if (arrayObject != null && !TextUtils.isEmpty(arrayObject.toString())) {
                        val listBean =
                            JSONArray.parseArray(arrayObject.toString(), DangerTypeInfoBean::class.java)
                        if (listBean.size > 0) {
                            dangerTypeList.addAll(listBean)
                        }
                    }
                }
            }

        })
    }

    /**
     * Fetches the items for the row's chosen type on every tap, with no caching. The popup opens
     * only when the reply has at least one item, so an empty or missing list opens nothing and
     * shows no message. The selection closure writes into the row that asked, through the entity
     * and views passed in.
     */
    fun getDangerData(childSubmitEntity: ChildSubmitEntity, tv_danger: TextView, tv_unit: TextView) {
        val url = UrlUtil.GET_DANGER_LIST + childSubmitEntity.selectPid
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                if (jsonObject.containsKey("list")) {
                    val arrayObject = jsonObject.getJSONArray("list")
                    if (arrayObject != null && !TextUtils.isEmpty(arrayObject.toString())) {
                        val listBean =
                            JSONArray.parseArray(arrayObject.toString(), DangerInfoBean::class.java)
                        if (listBean.size > 0) {
                            // Cleared before refilling, so the picker never mixes items from two
                            // types.
                            dangerInfoList.clear()
                            dangerInfoList.addAll(listBean)
                            XPopup.Builder(this@DangerAddActivity)
                                .enableDrag(false)
                                .asCustom(
                                    DangerSelectBottomPopup(this@DangerAddActivity, dangerInfoList) { position ->
                                        tv_danger.text = dangerInfoList[position]?.name
                                        tv_unit.text = dangerInfoList[position]?.unitname
                                        // Item name, unit name and unit type are all stored on the
                                        // entity because the submit filter requires all three.
                                        childSubmitEntity.subdangerous = dangerInfoList[position]?.name
                                        childSubmitEntity.unitname = dangerInfoList[position]?.unitname
                                        childSubmitEntity.unittype = dangerInfoList[position]?.unittype
                                    }).show()
                        }
                    }
                }
            }

        })
    }

    fun getJobListData() {
        val url = UrlUtil.GET_ROLE_LIST
        val request = Request.Builder()
            .header("token", SPUtil.getAccessToken(this))
            .get()
            .url(url)
            .build()
        // The dialog is shown here; dismissing it is left to HttpUtil or its caller.
        DialogUtil.showLoadingDialog(this)
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                if (jsonObject.containsKey("list")) {
                    val arrayObject = jsonObject.getJSONArray("list")
                    if (!TextUtils.isEmpty(arrayObject.toString())) {
                        val listBean = JSONArray.parseArray(
                            arrayObject.toString(),
                            RoleInfoBean::class.java
                        )
                        if (listBean.size > 0) {
                            roleList.addAll(listBean)
                        }
                    }
                }
            }
        })
    }

    override fun onClick(p0: View?) {
        TODO("Not yet implemented")
    }

    fun clickHead() {
        // Both permissions must be held. If either is missing, they are requested and the picker
        // is not opened in that call.
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val haveCameraPermission = PermissionUtil.checkPermission(this, permissions)

        if (haveCameraPermission) {
            // The picker settings are applied to the ImagePicker singleton before every launch.
            initImagePicker()
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra("TAKE", false) // 是否是直接打开相机
            startActivityForResult(intent, REQUEST_CODE_CHOOSE)
        } else {
            PermissionUtil.requestPermission(this, permissions, REQUEST_CODE_CHOOSE)
        }
    }

    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader() //设置图片加载器
        imagePicker.isShowCamera = true //显示拍照按钮
        imagePicker.isCrop = false //允许裁剪（单选才有效）
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        // A limit of one means the result holds a single item, which onActivityResult reads as
        // images[0].
        imagePicker.selectLimit = 1 //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE //裁剪框的形状
        imagePicker.focusWidth = 800 //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.focusHeight = 800 //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.outPutX = 1000 //保存文件的宽度。单位像素
        imagePicker.outPutY = 1000 //保存文件的高度。单位像素
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker's own result code is checked first, then the request code, so a cancelled
        // pick does nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_CHOOSE) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val path = images[0].path
                //压缩图片
                val img_path = BitmapUtil.compressImage(path, this)
                updateImg(img_path)
            }
        }
    }

    /**
     * imgUrl is set only by a successful upload and cleared by a successful submit. The preview
     * loads the local file, not the returned URL.
     */
    private fun updateImg(path: String) {
        // The preview appears only after the upload succeeds, so a visible picture means imgUrl
        // was set.
        DialogUtil.showLoadingDialog(this)
        HttpUtil.postFileWithToken(
            this, File(path), UrlUtil.UPLOAD_DANGER_IMG,
            object : HttpUtil.OnHttpCallBack {
                override fun onSuccessCall(jsonObject: JSONObject) {
                    // The reply's data field is taken to be the stored image's URL and is sent
                    // later as the record's img.
                    imgUrl = jsonObject.getString("data")
                    Log.e("dev", "imgUrl=$imgUrl")
                    findViewById<ImageView>(R.id.pic).visibility = View.VISIBLE
                    Picasso.get().load(File(path)).into(findViewById<ImageView>(R.id.pic))
                }
            })
    }
}
