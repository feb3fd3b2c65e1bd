/*
 * Builds a leave-request form: the user picks a leave type, a start and an end date each split
 * into morning or afternoon, and, depending on the type, a reason and a photo, then the filled
 * bean is posted to the server. The two date pickers limit each other: the start range ends at any
 * chosen end date, and the end range begins at the chosen start date. The half-day dialog hides
 * halves that would put the end before the start on the same day. A start date must exist before
 * an end date can be picked, and the day count is recomputed once both exist. The photo goes
 * through a permission check, the image picker, `onActivityResult` and an upload, which stores the
 * server URL that `submit` later sends for sick leave.
 */
package com.evvenix.tracksecurity.ui.activity.personnel;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.AddLeaveBean;
import com.evvenix.tracksecurity.config.CommonConfig;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.PermissionUtil;
import com.evvenix.tracksecurity.utils.TimeUtil;
import com.evvenix.tracksecurity.utils.TimeUtils;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.evvenix.tracksecurity.widget.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 请假Activity
 */
public class LeaveActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise the result coming back from the image grid screen.
     */
    private static final int REQUEST_CODE_SELECT = 9999;// 选择图片对应的请求码
    /**
     * Matched in onRequestPermissionsResult so only the camera/storage request started by
     * clickImage is handled there.
     */
    int REQUEST_PERMISSION_CAMERA = 10000;//获取相机权限请求码

    //状态栏相关控件
    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    /**
     * layoutReason and layoutImg are shown or hidden by showTypePicker according to the chosen
     * type; the others are click targets.
     */
    private LinearLayout layoutType, layoutStartDate, layoutEndDate, layoutReason, layoutImg;
    private TextView tvType, tvStartDate, tvEndDate, tvTotalHours;
    private EditText editReason;
    private ImageView ivImg;
    private Button btnSubmit;

    //请假类型
    private List<String> typeList;
    /**
     * Position of the last chosen type, fed back to the picker as its initial selection; it is 0
     * until the user picks something.
     */
    private int typeIndex;
    //开始时间
    private String startDate;
    /**
     * Once set it holds exactly "上午" or "下午"; the pickers compare it by string and pass it to
     * TimeUtils with the date.
     */
    private String startArea;// 上午，下午
    //结束时间
    private String endDate;
    /**
     * Like startArea, either "上午" or "下午"; showStartDatePicker reads it to decide which halves may
     * be offered for the start.
     */
    private String endArea;// 上午，下午
    //时间差
    private String totalDays;
    //照片
    private String imgUrl;

    /**
     * Called once when the screen is created; builds the layout, then fills data and wires the
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        // Views must be looked up first, because initDatas and initListeners use the fields this
        // fills.
        initViews();
        initDatas();
        initListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);

        layoutType = findViewById(R.id.layout_type);
        tvType = findViewById(R.id.tv_type);
        layoutStartDate = findViewById(R.id.layout_start_date);
        tvStartDate = findViewById(R.id.tv_start_date);
        layoutEndDate = findViewById(R.id.layout_end_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvTotalHours = findViewById(R.id.tv_total_hours);
        layoutReason = findViewById(R.id.layout_reason);
        editReason = findViewById(R.id.edit_reason);
        layoutImg = findViewById(R.id.layout_img);
        ivImg = findViewById(R.id.iv_img);
        btnSubmit = findViewById(R.id.btn_submit);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // The right-side title text set here is the rightTv view whose click opens
        // LeaveHistoryActivity.
        initTitle("请假", true, "历史纪录");

        // The entries of this array must match the four strings switched on in showTypePicker and
        // submit, since both compare the displayed text.
        typeList = Arrays.asList(getResources().getStringArray(R.array.qingjia_type));
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        //请假类型选择
        layoutType.setOnClickListener(view -> {
            showTypePicker();
        });

        //开始时间选择
        layoutStartDate.setOnClickListener(view -> {
            showStartDatePicker();
        });

        //结束时间选择
        layoutEndDate.setOnClickListener(view -> {
            showEndDatePicker();
        });

        //提交
        btnSubmit.setOnClickListener(view -> {
            submit();
        });

        //选择图片
        ivImg.setOnClickListener(view -> {
            clickImage();
        });

        //历史记录
        rightTv.setOnClickListener(view -> {
            skipIntent(LeaveHistoryActivity.class, false);
        });

    }

    /**
     * 点击选择图片
     */
    private void clickImage() {
        // Both permissions are checked together; if either is missing, the request is made and the
        // same picker steps run later from onRequestPermissionsResult.
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtil.INSTANCE.checkPermission(this, perms)) {
            // ImagePicker is a shared instance, so it is reconfigured right before each launch in
            // case another screen changed its settings.
            initImagePicker();
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false); // 是否是直接打开相机
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            PermissionUtil.INSTANCE.requestPermission(this, perms, REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        // One image at most, which is why onActivityResult only reads the first returned item.
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * 显示开始时间选择器
     */
    private void showStartDatePicker() {
        // The start range always begins now; its upper bound is either December 31 of next year or
        // the already chosen end date.
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        if (TextUtils.isEmpty(endDate)) {
            calendarEnd.set(calendarStart.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);
        } else {
            // endDate is "yyyy-MM-dd", so splitting on "-" gives year, month, day; the month is
            // reduced by 1 because Calendar months start at 0, so "03" becomes 2 (MARCH).
            calendarEnd.set(Integer.valueOf(endDate.split("-")[0]), Integer.valueOf(endDate.split("-")[1]) - 1, Integer.valueOf(endDate.split("-")[2]));
        }
        DialogUtil.INSTANCE.crateDateTimePicker(this, calendarStart, calendarEnd, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both halves are allowed by default; only when the picked day equals the end day
                // and the end is a morning is the afternoon hidden, so the start cannot fall after
                // the end.
                boolean isShowAm = true;
                boolean isShowPm = true;
                // The same pattern produced endDate, so the string comparison below and the later
                // split of startDate both rely on it.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                if (!TextUtils.isEmpty(endDate) && TextUtils.equals(format.format(date), endDate)) {
                    if (TextUtils.equals(endArea, "上午")) {
                        isShowAm = true;
                        isShowPm = false;
                    } else {
                        isShowAm = true;
                        isShowPm = true;
                    }
                }
                DialogUtil.INSTANCE.createChooseAmPmDialog(LeaveActivity.this, isShowAm, isShowPm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ids come from the half-day dialog's layout; cancel only closes the
                        // dialog and leaves the previous start untouched.
                        switch (view.getId()) {
                            case R.id.layout_am:
                                // Date and half are always set together, so startArea is never
                                // stale relative to startDate.
                                startDate = format.format(date);
                                startArea = "上午";
                                tvStartDate.setText(startDate + " " + startArea);
                                //结束时间已选择
                                if (!TextUtils.isEmpty(endDate)) {
                                    // The day count can only be computed when the end exists;
                                    // otherwise it waits until showEndDatePicker runs.
                                    totalDays = TimeUtils.getTimeDifferenceDays(startDate, startArea, endDate, endArea);
                                    // Shown with a "天" suffix; submit() parses it with
                                    // Double.valueOf, so it has to be a plain number string.
                                    tvTotalHours.setText(totalDays + "天");
                                }
                                DialogUtil.INSTANCE.hideChooseAmPmDialog();
                                break;
                            case R.id.layout_pm:
                                startDate = format.format(date);
                                startArea = "下午";
                                tvStartDate.setText(startDate + " " + startArea);
                                //结束时间已选择
                                if (!TextUtils.isEmpty(endDate)) {
                                    totalDays = TimeUtils.getTimeDifferenceDays(startDate, startArea, endDate, endArea);
                                    tvTotalHours.setText(totalDays + "天");
                                }
                                DialogUtil.INSTANCE.hideChooseAmPmDialog();
                                break;
                            case R.id.cancel:
                                DialogUtil.INSTANCE.hideChooseAmPmDialog();
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 显示结束时间选择器
     */
    private void showEndDatePicker() {
        // The end picker's range is derived from startDate, so without a start there is nothing to
        // build it from.
        if (TextUtils.isEmpty(startDate)) {
            ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请选择开始时间");
            return;
        }

        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        // The end range starts at the chosen start day (parsed as in showStartDatePicker) and runs
        // to December 31 of next year.
        calendarStart.set(Integer.valueOf(startDate.split("-")[0]), Integer.valueOf(startDate.split("-")[1]) - 1, Integer.valueOf(startDate.split("-")[2]));
        calendarEnd.set(calendarEnd.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31);

        DialogUtil.INSTANCE.crateDateTimePicker(this, calendarStart, calendarEnd, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                boolean isShowAm = true;
                boolean isShowPm = true;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // On the same day as the start, an afternoon start hides the morning for the end;
                // a morning start allows both halves.
                if (!TextUtils.isEmpty(startDate) && TextUtils.equals(startDate, format.format(date))) {
                    if (TextUtils.equals(startArea, "上午")) {
                        isShowAm = true;
                        isShowPm = true;
                    } else {
                        isShowAm = false;
                        isShowPm = true;
                    }
                }
                DialogUtil.INSTANCE.createChooseAmPmDialog(LeaveActivity.this, isShowAm, isShowPm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.layout_am:
                                endDate = format.format(date);
                                endArea = "上午";
                                tvEndDate.setText(endDate + " " + endArea);
                                // A start always exists here, because showEndDatePicker returns
                                // early without one, so the count can be recomputed directly.
                                totalDays = TimeUtils.getTimeDifferenceDays(startDate, startArea, endDate, endArea);
                                tvTotalHours.setText(totalDays + "天");
                                DialogUtil.INSTANCE.hideChooseAmPmDialog();
                                break;
                            case R.id.layout_pm:
                                endDate = format.format(date);
                                endArea = "下午";
                                tvEndDate.setText(endDate + " " + endArea);
                                totalDays = TimeUtils.getTimeDifferenceDays(startDate, startArea, endDate, endArea);
                                tvTotalHours.setText(totalDays + "天");
                                DialogUtil.INSTANCE.hideChooseAmPmDialog();
                                break;
                            case R.id.cancel:
                                DialogUtil.INSTANCE.hideChooseAmPmDialog();
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Fields are filled step by step; any early return drops the bean without sending
        // anything.
        AddLeaveBean bean = new AddLeaveBean();

        // The type is read from the displayed text, which stays empty until the type picker has
        // been used.
        String typeStr = tvType.getText().toString();
        if (TextUtils.isEmpty(typeStr)) {
            ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请选择请假类型");
            return;
        }

        if (TextUtils.isEmpty(startDate)) {
            ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endDate)) {
            ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请选择结束时间");
            return;
        }

        // Each case maps the display text to a CommonConfig type; text outside these four cases
        // sets neither a type nor a reason.
        switch (tvType.getText().toString()) {
            // Sick leave needs both a reason and a photo URL; imgUrl is only set after a
            // successful upload in updateImg, not when the photo is merely chosen.
            case "病假":
                bean.setType(CommonConfig.LEAVE_TYPE_BINGJIA);
                if (TextUtils.isEmpty(editReason.getText().toString().trim())) {
                    ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请填写请假原因");
                    return;
                }
                bean.setProcedureReason(editReason.getText().toString().trim());

                if (TextUtils.isEmpty(imgUrl)) {
                    ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请上传相关照片");
                    return;
                } else {
                    bean.setSickImage(imgUrl);
                }
                break;
            // Public holiday needs no reason or photo, matching the hidden fields for this type in
            // showTypePicker.
            case "公休":
                bean.setType(CommonConfig.LEAVE_TYPE_GONGXIU);
                break;
            case "事假":
                bean.setType(CommonConfig.LEAVE_TYPE_SHIJIA);
                if (TextUtils.isEmpty(editReason.getText().toString().trim())) {
                    ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请填写请假原因");
                    return;
                }
                bean.setProcedureReason(editReason.getText().toString().trim());
                break;
            case "其他":
                bean.setType(CommonConfig.LEAVE_TYPE_OTHER);
                if (TextUtils.isEmpty(editReason.getText().toString().trim())) {
                    ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "请填写请假原因");
                    return;
                }
                bean.setProcedureReason(editReason.getText().toString().trim());
                break;
        }

        // Start and end are sent as the displayed text, date then a space then the half-day word,
        // e.g. "yyyy-MM-dd 上午".
        bean.setProcedureStartTime(tvStartDate.getText().toString());
        bean.setProcedureEndTime(tvEndDate.getText().toString());
        bean.setCommitTime(TimeUtil.INSTANCE.getCurrentTime());
        // totalDays is set whenever an end date has been chosen, and the checks above ensure one
        // has been chosen.
        bean.setProcedureDay(Double.valueOf(totalDays));

        // The loading dialog is shown before the request; on success a toast is shown and the
        // screen closes.
        DialogUtil.INSTANCE.showLoadingDialog(this);

        // Only the success callback is handled here; any other outcome is left to HttpUtil.
        HttpUtil.INSTANCE.postStringWithToken(LeaveActivity.this, bean, UrlUtil.INSTANCE.getPROCEDURE_SAVE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jo) {
                ToastUtil.INSTANCE.showShortToast(LeaveActivity.this, "提交成功");
                finish();
            }
        });
    }


    /**
     * 显示请假类型选择器
     */
    private void showTypePicker() {
        // Passing typeIndex reopens the picker on the previously chosen entry.
        DialogUtil.INSTANCE.createPicker(this, typeIndex, typeList, new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                typeIndex = index;

                tvType.setText(item);
                // Visibility mirrors the checks in submit: sick leave shows reason and photo,
                // personal and other leave show only the reason, public holiday shows neither.
                switch (item) {
                    case "病假":
                        layoutReason.setVisibility(View.VISIBLE);
                        layoutImg.setVisibility(View.VISIBLE);
                        break;
                    case "公休":
                        layoutReason.setVisibility(View.GONE);
                        layoutImg.setVisibility(View.GONE);
                        break;
                    case "事假":
                        layoutReason.setVisibility(View.VISIBLE);
                        layoutImg.setVisibility(View.GONE);
                        break;
                    case "其他":
                        layoutReason.setVisibility(View.VISIBLE);
                        layoutImg.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the code used by clickImage is handled; other request codes fall through to the
        // superclass call above.
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            boolean isAllGranted = true;
            // A single denied entry clears the flag; with an empty result array the loop does not
            // run and the flag stays true.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {
                //打开相册
                initImagePicker();
                Intent intent = new Intent(LeaveActivity.this, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false); // 是否是直接打开相机
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            } else {
                //用户拒绝权限
                openAppDetails();
            }
        }
    }

    /**
     * 打开app详情设置界面
     */
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The "package:" URI with this app's package name opens the system details page
                // for this app, where its permissions can be granted.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings page out of the back stack
                // and the recent-apps list once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // A null listener means the negative button simply dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three conditions must hold: our request code, a non-null intent, and the picker's
        // own result code for returned items.
        if (requestCode == REQUEST_CODE_SELECT && data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // The select limit is 1, so the first item is the only chosen image; its local path is
            // uploaded right away.
            updateImg(images.get(0).path);
        }
    }

    /**
     * 上传图片
     *
     * @param filePath 本地图片路径
     */
    private void updateImg(String filePath) {
        // The file is uploaded with the token as soon as it is chosen, before the user submits.
        DialogUtil.INSTANCE.showLoadingDialog(this);

        HttpUtil.INSTANCE.postFileWithToken(this, new File(filePath), UrlUtil.INSTANCE.getUPLOAD_UPLOADIMG(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jo) {
                // The server's "data" field is kept as the photo URL that submit sends as the
                // sick-leave image.
                imgUrl = jo.getString("data");
                // The preview is loaded from the local file, not from the uploaded copy, and only
                // after the upload has succeeded.
                Picasso.get().load(new File(filePath)).into(ivImg);
            }
        });
    }

}
