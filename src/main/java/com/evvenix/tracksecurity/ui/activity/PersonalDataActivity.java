/*
 * Shows the signed-in user's profile (avatar, name, phone and job number), fetched once at
 * creation with the stored token, and lets the user replace the avatar. Tapping the avatar row
 * checks camera and storage permission. If both are granted it configures the image picker for a
 * single image and opens its grid; otherwise it requests them, and the result either opens the
 * picker or shows a dialog leading to the app's settings page. The picked file is uploaded first,
 * and the server path that comes back is then sent as a HeadBean in a second request. Only after
 * that second success is the path saved locally through SPUtil.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.HeadBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.PermissionUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.evvenix.tracksecurity.widget.GlideImageLoader;
import com.evvenix.tracksecurity.widget.RoundImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Request;

/**
 * 个人资料
 */

public class PersonalDataActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private LinearLayout layoutHead;
    private RoundImageView ivHead;
    private TextView tvPhone;
    private TextView tvName;
    private TextView tvBreastpiece;

    /**
     * Request code that ties the picker's result to onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT = 9999;
    /**
     * Request code compared in onRequestPermissionsResult. It differs from REQUEST_CODE_SELECT so
     * the two callbacks cannot be confused.
     */
    int REQUEST_PERMISSION_CAMERA = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);

        initViews();
        initDatas();
        initListeners();
        // The profile is loaded only here, not on resume.
        loadUserInfo();
    }

    private void initViews() {
        leftRl = findViewById(R.id.left_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightIv = findViewById(R.id.right_iv);
        rightTv = findViewById(R.id.right_tv);

        layoutHead = findViewById(R.id.layout_head);
        ivHead = findViewById(R.id.iv_head);
        tvPhone = findViewById(R.id.tv_phone);
        tvName = findViewById(R.id.tv_name);
        tvBreastpiece = findViewById(R.id.tv_breastpiece);
    }

    private void initDatas() {
        initTitle("个人资料", true);
    }

    private void initListeners() {
        layoutHead.setOnClickListener(view -> {
            clickHead();
        });
    }

    //修改头像
    private void clickHead() {
        // The picker opens directly only when PermissionUtil reports that both permissions are
        // held.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtil.INSTANCE.checkPermission(this, permissions)) {
            // Settings are applied to the shared ImagePicker instance before the grid is launched,
            // because the grid reads them from there.
            initImagePicker();
            Intent intent = new Intent(this, ImageGridActivity.class);
            // With false, the grid opens instead of going straight to the camera. Taking a photo
            // is still offered as a button because setShowCamera(true) is set.
            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            PermissionUtil.INSTANCE.requestPermission(this, permissions, REQUEST_PERMISSION_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results that carry items are handled. A cancelled pick or a different result
        // code does nothing.
        if (requestCode == REQUEST_CODE_SELECT && data != null && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // The select limit is 1, so the first item is the image the user chose.
            updateImg(images.get(0).path);
        }
    }

    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // A limit of one is what makes images.get(0) in onActivityResult the full selection.
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
    }

    //上传图片
    private void updateImg(final String filePath) {
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postFileWithToken(this, new File(filePath), UrlUtil.INSTANCE.getUPLOAD_UPLOADIMG(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The "data" field holds the uploaded image's server path, which is then sent in
                // the avatar update.
                String imgUrl = jsonObject.getString("data");
                // The avatar is shown from the local file right away, before the profile update
                // request completes.
                Picasso.get().load(new File(filePath)).into(ivHead);
                // This is the second request in the chain, and it runs only after the upload has
                // succeeded.
                updateHead(imgUrl);
            }
        });
    }

    //修改头像
    private void updateHead(String imgUrl) {
        HeadBean headBean = new HeadBean();
        headBean.setImg(imgUrl);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, headBean, UrlUtil.INSTANCE.getUSER_HEAD_UPDATE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Stores the same server path that was sent in the HeadBean, so the locally cached
                // avatar matches the profile.
                SPUtil.INSTANCE.setImg(PersonalDataActivity.this, imgUrl);
                ToastUtil.INSTANCE.showShortToast(PersonalDataActivity.this, "头像修改成功");
            }
        });
    }

    //获取用户信息
    private void loadUserInfo() {
        String url = UrlUtil.INSTANCE.getUSER_INFO();
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this))
                .get()
                .url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // The response is expected to contain a "userinfo" object.
                JSONObject userObj = jsonObject.getJSONObject("userinfo");
                // The stored img value is relative, so it is joined to BASE_PIC_URL to form the
                // address Picasso loads.
                String headUrl = UrlUtil.INSTANCE.getBASE_PIC_URL() + userObj.getString("img");
                Picasso.get().load(headUrl).into(ivHead);
                tvName.setText(userObj.getString("name"));
                tvPhone.setText(userObj.getString("phone"));
                tvBreastpiece.setText(userObj.getString("jobNumber"));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            boolean allGranted = true;
            // Any denied entry clears the flag. An empty grantResults array leaves it true, so the
            // picker opens.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                    allGranted = false;
            }
            if (allGranted) {
                // Same launch as the granted branch in clickHead.
                initImagePicker();
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
            } else {
                // If any permission was refused, the user is sent to the manual-settings dialog
                // instead.
                openAppDetails();
            }
        }
    }

    //跳转到权限设置
    private void openAppDetails() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("需要访问 “相机” ，请到 “应用信息 -> 权限” 中授予！");
        builder.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // This action string is the app-details settings screen, and the "package:" URI
                // points it at this app.
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setData(Uri.parse("package:" + getPackageName()));
                // These flags open settings in its own task, drop it from history and keep it out
                // of recents, so returning does not leave it on the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // A null listener means the cancel button only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.show();
    }
}
