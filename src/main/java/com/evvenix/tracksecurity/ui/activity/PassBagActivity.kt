/*
 * Edits one checkpoint report held in a single PackageRate. The form is seeded from the copy
 * cached by SPUtil and stamped with the current date and hour, then the server supplies the user's
 * name and job number. Typing a checkpoint number into etNo fetches that point's team, line,
 * station, precinct and operating company into the record and the form. A picked photo is
 * compressed and uploaded, and the path the server returns is kept in img; save and submit both
 * need a checkpoint number and that path, cache the record, and post it with status 1 or 2.
 */
package com.evvenix.tracksecurity.ui.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.HeadBean
import com.evvenix.tracksecurity.bean.PackageRate
import com.evvenix.tracksecurity.bean.CheckPointEntity as PointInfo
import com.evvenix.tracksecurity.utils.BitmapUtil
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.PermissionUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.ToastUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.evvenix.tracksecurity.widget.GlideImageLoader
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.squareup.picasso.Picasso

import java.io.File
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_pass_bag.*

import okhttp3.Request

class PassBagActivity : BaseActivity() {
    /**
     * Hour choices for the etTime dialog; a pick is stored unpadded, e.g. "7", whereas
     * getCacheInfo stores the two-digit form such as "07".
     */
    val items = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24")
    /**
     * The record every callback writes into. It is null only until getCacheInfo runs, and the
     * submit, save and hour handlers skip their work while it is null.
     */
    var packetBean: PackageRate? = null
    /**
     * Used both as the picker request code and as the permission request code, so onActivityResult
     * matches picker results on 100.
     */
    var REQUEST_CODE_SELECT = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pass_bag)
        initTitle("机检数", true)
        initData()
        rlAdd.setOnClickListener { selectPicture() }
    }

    private fun initData() {
        tvSubmit.setOnClickListener {
            if (packetBean == null) return@setOnClickListener
            // The cached record itself is passed, so uploadData changes packetBean in place.
            uploadData(true, packetBean!!)
        }
        tvSave.setOnClickListener {
            if (packetBean == null) return@setOnClickListener
            uploadData(false, packetBean!!)
        }
        llTakePic.setOnClickListener { }
        etTime.setOnClickListener {
            AlertDialog.Builder(this).setTitle("请选择小时").setItems(items) { dialog, which ->
                dialog.dismiss()
                etTime.text = items[which] + "时"
                // Only the stored hour changes; uploaddate keeps the date stamped in getCacheInfo.
                packetBean?.uploadtime = items[which]
            }.show()
        }
        // The cache is read first because getInfo's asynchronous callback then overwrites name and
        // job number in the loaded record.
        getCacheInfo()
        getInfo()
    }

    fun setListener(){
        // Every edit fires a lookup, so typing a four-character number sends four requests, one
        // for each partial value.
        etNo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                getPoint(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun getCacheInfo() {
        try {
            val json = SPUtil.getPackageRate(this)
            // A missing entry gives null, which is replaced below by a fresh PackageRate. A parse
            // exception skips the rest of the block, including the date and hour stamps.
            packetBean = JSON.parseObject(json, PackageRate::class.java)
            if (packetBean == null) packetBean = PackageRate()
            refreshData(packetBean!!, false)
            // Only the displayed date uses the localized format. The stored fields use yyyy-MM-dd
            // and a two-digit hour, so at 09:30 uploadtime becomes "09".
            etDate.text = SimpleDateFormat("yyyy年MM月dd日").format(System.currentTimeMillis())
            etTime.text = SimpleDateFormat("HH时").format(System.currentTimeMillis())
            packetBean?.uploaddate = SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis())
            packetBean?.uploadtime = SimpleDateFormat("HH").format(System.currentTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The watcher is added only after refreshData has restored etNo, so filling in the cached
        // number does not trigger a lookup.
        setListener()
    }

    private fun getInfo() {

        val url = UrlUtil.TRAIN_PASS_BAG

        // Authenticated by the access token from SPUtil in a "token" header.
        val request = Request.Builder().header("token", SPUtil.getAccessToken(this)).get().url(url).build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                try {
                    // Expects data.packageRate in the response. A missing piece throws at bean!!
                    // and is swallowed, which leaves the cached name and job number in place.
                    val json = "${jsonObject.get("data")}"
                    val data = JSON.parseObject(json, HashMap::class.java)
                    val jsonBean = "${data["packageRate"]}"
                    val bean = JSON.parseObject(jsonBean, PackageRate::class.java)
                    etUpdatePerson.setText(bean?.name?:"")
                    etWorkNo.setText(bean!!.job_number?:"")
                    packetBean?.name = bean.name?:""
                    packetBean?.job_number = bean.job_number?:""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                setListener()
            }
        })
    }

    /**
     * isStation true is the lookup path: it refreshes only the location fields, leaving etNo, the
     * person fields and the count as the user has them. false restores the whole form from a
     * cached record, photo included.
     */
    fun refreshData(packageRate: PackageRate, isStation: Boolean) {
        if (isStation) {
            etMiddle.setText(packageRate.team)
            etLine.setText(packageRate.line)
            etStation.setText(packageRate.station)
            val pointNum = packageRate.point_num
            etPolice.setText(packageRate.precinct)
            etCompanny.setText(packageRate.operatingCompany)
        } else {
            etNo.setText(packageRate.point_num)
            etMiddle.setText(packageRate.team)
            etLine.setText(packageRate.line)
            etStation.setText(packageRate.station)
            etUpdatePerson.setText(packageRate.name)
            etWorkNo.setText(packageRate.job_number)
            val number = packageRate.checkcount
            // A count of 0 shows as an empty field, so a fresh record shows no count.
            etCheckNo.setText(if (number > 0) "$number" else "")
            if (!TextUtils.isEmpty(packageRate.img)) Picasso.get().load(UrlUtil.BASE_PIC_URL + packageRate.img).into(ivUploadPic)
        }
    }

    private fun uploadData(isSubmit: Boolean, packageBean: PackageRate) {
        // Form values are copied into the record before validation, so a rejected attempt still
        // leaves them in memory.
        packageBean.point_num = etNo.text.toString().trim()
        var number = 0
        try {
            // Blank or non-numeric input leaves the count at 0; "12a" is stored as 0.
            number = etCheckNo.text.toString().toInt()
        } catch (e: Exception) {
        }
        packageBean.checkcount = number
        // The server tells submit from save by status: "2" for submit and "1" for save.
        packageBean.status = if (isSubmit) "2" else "1"
        if (TextUtils.isEmpty(packageBean.point_num)) {
            ToastUtil.showShortToast(this, "安检点编号不能为空！")
            return
        }
        if (TextUtils.isEmpty(packageBean.img)) {
            ToastUtil.showShortToast(this, "图片不能为空！")
            return
        }
        // The draft is cached before the request, so a failed post still keeps it.
        SPUtil.setPackageRate(this, packageBean)
        DialogUtil.showLoadingDialog(this)
        HttpUtil.postStringWithToken(this, packetBean!!, UrlUtil.TRAIN_PASS_BAG_SAVE, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                ToastUtil.showShortToast(this@PassBagActivity, (if (isSubmit) "提交" else "保存") + "成功")
                // Only the cache is reset; packetBean and the form keep their values after
                // success.
                SPUtil.setPackageRate(this@PassBagActivity, PackageRate())

            }
        })
    }

    private fun getPoint(pointNo: String) {
        // The number goes into the path exactly as typed, so an empty etNo gives a URL ending in
        // "/".
        val url = UrlUtil.TRAIN_PASS_BAG_GETPOINT + "/" + pointNo

        val request = Request.Builder().header("token", SPUtil.getAccessToken(this)).get().url(url).build()
        HttpUtil.getEnqueue(this, request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                try {
                    val json = "${jsonObject.get("data")}"
                    // Null data becomes an empty PointInfo, so the location fields take its
                    // defaults.
                    val data = JSON.parseObject(json, PointInfo::class.java) ?: PointInfo()
                    if(packetBean == null) packetBean = PackageRate()
                    packetBean?.team = data.team
                    packetBean?.line = data.line
                    packetBean?.station = data.station
                    packetBean?.precinct = data.precinct
                    packetBean?.operatingCompany = data.operatingCompany
                    refreshData(packetBean!!,true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun selectPicture() {
        //先检查是否有权限
        val permissionArray = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Opens the gallery only when camera and storage permissions are both granted. Otherwise
        // it just asks for them, and the user must tap again after granting.
        if (PermissionUtil.checkPermission(this, permissionArray)) {
            //有权限，打开相册选择
            initImagePicker()
            val intent = Intent(this, ImageGridActivity::class.java)
            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false) // 是否是直接打开相机
            startActivityForResult(intent, REQUEST_CODE_SELECT)
        } else {
            //没有权限，申请权限
            PermissionUtil.requestPermission(this, permissionArray, REQUEST_CODE_SELECT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the first selected item is used, which matches selectLimit of 1.
        if (requestCode == REQUEST_CODE_SELECT && data != null) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                //添加图片返回
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                // The compressed copy, not the original, is what gets uploaded and previewed.
                val filePath = BitmapUtil.compressImage(images[0].path,this);
                updateImg(filePath)
            }
        }
    }

    //选择图片
    private fun initImagePicker() {
        // The picker is a process-wide singleton, so these settings are reapplied before each
        // launch.
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader() //设置图片加载器
        imagePicker.isShowCamera = true //显示拍照按钮
        imagePicker.isCrop = false //允许裁剪（单选才有效）
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        imagePicker.selectLimit = 1 //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE //裁剪框的形状
        imagePicker.focusWidth = 800 //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.focusHeight = 800 //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.outPutX = 1000 //保存文件的宽度。单位像素
        imagePicker.outPutY = 1000 //保存文件的高度。单位像素
    }

    private fun updateImg(filePath: String) {
        DialogUtil.showLoadingDialog(this)
        HttpUtil.postFileWithToken(this, File(filePath), UrlUtil.UPLOAD_UPLOADIMG, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                // The server's data string becomes img. The preview loads the local compressed
                // file rather than the uploaded copy.
                val imgUrl = jsonObject.getString("data")
                if (packetBean == null) packetBean = PackageRate()
                packetBean?.img = imgUrl
                Picasso.get().load(File(filePath)).into(ivUploadPic)
                ToastUtil.showShortToast(this@PassBagActivity, "上传成功")

            }
        })
    }

    private fun updateHead(imgUrl: String) {
        val bean = HeadBean()
        bean.img = imgUrl
        DialogUtil.showLoadingDialog(this)
        HttpUtil.postStringWithToken(this, bean, UrlUtil.USER_HEAD_UPDATE, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                SPUtil.setImg(this@PassBagActivity, imgUrl)
                ToastUtil.showShortToast(this@PassBagActivity, "头像修改成功")

            }
        })
    }


}
