/*
 * Starts a quarterly or yearly maintenance record for one piece of equipment, filling one
 * AddMaintenanceBean step by step. The checkpoint number comes from typing or a QR scan, and
 * getDefaultInfo resolves it through Realm into team, line and station. clickSBLX then loads that
 * point's equipment from the server for picking, and updateImg uploads a photo. Editing the number
 * clears the resolved fields again. clickByd hands the bean to EditMaintenancActivity, which posts
 * "bySuccess" after saving so that onEvent closes this screen too.
 */
package com.evvenix.tracksecurity.ui.activity.maintenance;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.AddMaintenanceBean;
import com.evvenix.tracksecurity.bean.EquipmentListAllBean;
import com.evvenix.tracksecurity.bean.PointBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.InputUtil;
import com.evvenix.tracksecurity.utils.PermissionUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.StickyEvent;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.evvenix.tracksecurity.widget.GlideImageLoader;
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every field the next screen needs is gathered in bean; the TextView fields only mirror parts of
 * it for display.
 */
public class AddEquipmentMaintenanceActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private EditText etNum;
    private LinearLayout llZd;
    private TextView tvZd;

    private LinearLayout llFd;
    private TextView tvFd;

    private LinearLayout llLx;
    private TextView tvLx;
    private LinearLayout llCzm;
    private TextView tvCzm;
    private LinearLayout llXhh;
    private TextView tvXhh;
    private LinearLayout llSblx;
    private TextView tvSblx;
    private LinearLayout llLsjl;
    private ImageView ivPaizhao;
    private TextView tvByd;

    private TextView tvArrivalTime;
    private String imgUrl = "";

    private AddMaintenanceBean bean;

    /**
     * Maintenance kind from the launching intent, or -1 if absent; it is copied into bean as a
     * string.
     */
    private int type;
    private static final int REQUEST_CODE_SELECT = 9999;
    private String checkPoint;
    /**
     * Request code shared by clickPaizhao and onRequestPermissionsResult, so a grant made from
     * that prompt can open the picker straight away.
     */
    int REQUEST_PERMISSION_CAMERA = 10000;

    private boolean numberIsTrue;
    private String zdStr;
    private String fdStr;
    private String lxStr;
    private String czStr;
    private String xhhStr;
    private String sblxStr;
    private int sblxIndex;
    private List<String> sblxList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_equipment_maintenance);
        // Registered here and unregistered in onDestroy, so onEvent only hears events while this
        // screen exists.
        EventBus.getDefault().register(this);
        initViews();
        initDatas();
        initListeners();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);
        etNum = findViewById(R.id.et_num);

        llZd = findViewById(R.id.ll_zd);
        tvZd = findViewById(R.id.tv_zd);

        llFd = findViewById(R.id.ll_fd);
        tvFd = findViewById(R.id.tv_fd);

        llLx = findViewById(R.id.ll_lx);
        tvLx = findViewById(R.id.tv_lx);

        llCzm = findViewById(R.id.ll_czm);
        tvCzm = findViewById(R.id.tv_czm);

        llXhh = findViewById(R.id.ll_xhh);
        tvXhh = findViewById(R.id.tv_xhh);

        llSblx = findViewById(R.id.ll_sblx);
        tvSblx = findViewById(R.id.tv_sblx);

        llLsjl = findViewById(R.id.ll_lsjl);

        ivPaizhao = findViewById(R.id.iv_paizhao);
        tvByd = findViewById(R.id.tv_byd);
        tvArrivalTime = findViewById(R.id.tv_arrival_time);
    }

    private void initDatas() {
        // The title is set only for the two known kinds; any other value, including the -1
        // default, leaves the title unset.
        type = getIntent().getIntExtra("type", -1);

        if (type == CommonConfig.TYPE_JI_BAO) {
            initTitle("新增季保", true, R.mipmap.saoma);
        } else if (type == CommonConfig.TYPE_NIAN_BAO) {
            initTitle("新增年保", true, R.mipmap.saoma);
        }

        bean = new AddMaintenanceBean();
        bean.setType(type + "");

        sblxList = new ArrayList<>();

        // The arrival time is taken once, when the screen opens, and stored in bean with the same
        // text that is shown.
        tvArrivalTime.setText(TimeUtil.INSTANCE.getCurrentTime());
        bean.setMaintainStartTime(tvArrivalTime.getText().toString());
    }

    private void initListeners() {
        rightIv.setOnClickListener(v -> clickScan());
        llSblx.setOnClickListener(v -> clickSBLX());
        ivPaizhao.setOnClickListener(v -> clickPaizhao());
        llLsjl.setOnClickListener(v -> clickLsjl());
        tvByd.setOnClickListener(v -> clickByd());

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvZd.setText("");
                tvLx.setText("");
                tvFd.setText("");
                tvCzm.setText("");
                tvSblx.setText("");
                zdStr = "";
                fdStr = "";
                lxStr = "";
                czStr = "";
                xhhStr = "";
                bean.setCheckpointNum("");
                bean.setTeam("");
                bean.setLine("");
                bean.setStation("");
                bean.setEquipmentNum("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                getDefaultInfo();
                return true;
            }
        });
    }


    /**
     * Checks the three values that are filled only by separate steps: checkpoint number, uploaded
     * photo URL and picked equipment number. The bean is passed as a Serializable extra, so the
     * next screen works on its own deserialized copy.
     */
    private void clickByd() {
        if (TextUtils.isEmpty(bean.getCheckpointNum()) || TextUtils.isEmpty(bean.getImg()) || TextUtils.isEmpty(bean.getEquipmentNum())) {
            ToastUtil.INSTANCE.showShortToast(this, "请完善信息");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        skipIntent(EditMaintenancActivity.class, bundle);
    }

    /**
     * Record history is keyed by the equipment number set in clickSBLX, not by the checkpoint
     * number.
     */
    private void clickLsjl() {
        if (TextUtils.isEmpty(bean.getEquipmentNum())) {
            ToastUtil.INSTANCE.showShortToast(this, "请选择设备型号");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("equipmentNum", bean.getEquipmentNum());
        skipIntent(HistoricalRecordActivity.class, bundle);
    }


    private void clickScan() {
        String[] s = new String[]{Manifest.permission.CAMERA};
        if (PermissionUtil.INSTANCE.checkPermission(this, s)) {
            DialogUtil.INSTANCE.sannerCode(this);
        } else {
            // This request uses code 1000, not REQUEST_PERMISSION_CAMERA, so
            // onRequestPermissionsResult does not act on its result.
            PermissionUtil.INSTANCE.requestPermission(this, s, 1000);
        }
    }

    /**
     * The non-empty check and the query both read the text field, so the equipment listed is that
     * of the number shown, also when it was edited after the last getDefaultInfo call.
     */
    private void clickSBLX() {
        if (TextUtils.isEmpty(etNum.getText().toString())) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
            return;
        }

        String findSblxUrl = UrlUtil.INSTANCE.getEQUIPMENT_LIST_ALL() + "?point_num=" + etNum.getText().toString();
        Request request = new Request.Builder().header("token", SPUtil.INSTANCE.getAccessToken(this)).url(findSblxUrl).build();

        DialogUtil.INSTANCE.showLoadingDialog(this);

        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The list is rebuilt on every reply, and list stays in the same order as
                // sblxList, so the picked index finds the matching EquipmentListAllBean. For
                // example, picking the second model reads the equipment number and dealer from
                // list.get(1).
                sblxList.clear();

                JSONArray data = jsonObject.getJSONArray("data");

                List<EquipmentListAllBean> list = JSONArray.parseArray(data.toString(), EquipmentListAllBean.class);
                // On an empty reply the picker is not shown and bean keeps any equipment picked
                // earlier.
                if (list == null || list.size() == 0) {
                    ToastUtil.INSTANCE.showShortToast(AddEquipmentMaintenanceActivity.this, "暂无设备类型");
                    return;
                }

                for (int i = 0; i < list.size(); i++) {
                    sblxList.add(list.get(i).getModel());
                }

                // sblxIndex keeps the last choice, so the picker opens on it. If a new list is
                // shorter, that index may point past its end.
                DialogUtil.INSTANCE.createPicker(AddEquipmentMaintenanceActivity.this, sblxIndex, sblxList, new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        sblxIndex = index;
                        sblxStr = item;

                        bean.setModel(sblxStr);
                        bean.setEquipmentNum(list.get(index).getEquipmentNum());
                        // String concatenation turns a null dealer into the text "null" rather
                        // than a null value.
                        bean.setDealer(list.get(index).getDealer() + "");

                        tvSblx.setText(sblxStr);
                    }
                });
            }
        });
    }

    private void clickPaizhao() {
        // The picker can take a photo as well as pick a stored one, so both camera and storage
        // permissions are required before it opens.
        String[] s = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtil.INSTANCE.checkPermission(this, s)) {
            initImagePicker();
            Intent intentTake = new Intent(this, ImageGridActivity.class);
            intentTake.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false);
            startActivityForResult(intentTake, REQUEST_CODE_SELECT);
        } else {
            PermissionUtil.INSTANCE.requestPermission(this, s, REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * ImagePicker is a shared singleton, so it is configured again before each launch. Selection
     * is limited to one image with cropping off, which lets onActivityResult read only the first
     * item.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(1);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    /**
     * Resolves the number against the local Realm store of points; no network call is made.
     */
    private void getDefaultInfo() {
        String num = etNum.getText().toString();

        if (TextUtils.isEmpty(num)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");

            // An empty number disables the four point text views, and any non-empty number enables
            // them again before the lookup runs.
            tvLx.setEnabled(false);
            tvCzm.setEnabled(false);
            tvZd.setEnabled(false);
            tvFd.setEnabled(false);
            return;
        } else {
            tvLx.setEnabled(true);
            tvCzm.setEnabled(true);
            tvZd.setEnabled(true);
            tvFd.setEnabled(true);
        }

        checkPoint = num;
        // The checkpoint number is stored before the lookup, so an unknown number still leaves it
        // in bean, while team, line and station stay as cleared by the text watcher.
        bean.setCheckpointNum(num);

        Realm realm = Realm.getDefaultInstance();

        // findFirst returns the first point whose num equals the field text, or null. The realm is
        // closed on both the miss and the hit path.
        PointBean firstPoint = realm.where(PointBean.class)
                .equalTo("num", etNum.getText().toString())
                .findFirst();

        if (firstPoint == null) {
            realm.close();
            ToastUtil.INSTANCE.showShortToast(this, "安检点编号输入有误");
            return;
        }

        numberIsTrue = true;

        tvZd.setText(firstPoint.getTeam());
        tvLx.setText(firstPoint.getLine());
        tvCzm.setText(firstPoint.getStation());

        InputUtil.INSTANCE.hideInput(this, etNum);

        bean.setCheckpointNum(num);
        bean.setTeam(firstPoint.getTeam());
        bean.setLine(firstPoint.getLine());
        bean.setStation(firstPoint.getStation());
        realm.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the photo request is handled here. The picker opens only if every requested
        // permission was granted; otherwise (also when the request was cancelled and the
        // results are empty) the user is sent to app settings.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            boolean isAllGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }

            if (isAllGranted) {
                initImagePicker();
                Intent intentTake = new Intent(this, ImageGridActivity.class);
                intentTake.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false);
                startActivityForResult(intentTake, REQUEST_CODE_SELECT);
            } else {
                openAppDetails();
            }
        }
    }

    /**
     * Opens this app's system settings page in a new task with no history, so it neither stays on
     * the back stack nor shows in recents. Cancelling just closes the dialog.
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("扫描二维码需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as the user backing out, leaves bean unchanged. Only the
        // first item is used, which matches the select limit of one.
        if (requestCode == REQUEST_CODE_SELECT) {
            if (data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                updateImg(images.get(0).path);
            }
        } else if (requestCode == 101 && resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
            String qr_scan_result = data.getExtras().getString("qr_scan_result");
            String num;
            if (qr_scan_result.contains("-")) {
                num = qr_scan_result.split("-")[0];
            } else {
                num = qr_scan_result;
            }
            etNum.setText(num);
            getDefaultInfo();
        }
    }

    /**
     * The photo is uploaded at once, and the URL the server returns in "data" is what bean keeps.
     * The preview is drawn from the local file only after the upload succeeds, so a shown
     * thumbnail means bean.img is set.
     */
    private void updateImg(String path) {
        DialogUtil.INSTANCE.showLoadingDialog(this);

        HttpUtil.INSTANCE.postFileWithToken(this, new File(path), UrlUtil.INSTANCE.getUPLOAD_UPLOADIMG(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                imgUrl = jsonObject.getString("data");
                bean.setImg(imgUrl);

                Picasso.get().load(new File(path)).into(ivPaizhao);
            }
        });
    }


    @Subscribe
    public void onEvent(StickyEvent event) {
        // Posted by EditMaintenancActivity after a successful save, so both screens close together
        // and the user returns past this form.
        if (TextUtils.equals(event.msg, "bySuccess")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
