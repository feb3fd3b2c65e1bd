/*
 * Offers a scan button that starts a QR scan for a repair once camera permission is held, asking
 * for it first if needed and, on refusal, pointing the user to the app's system settings page. A
 * scan result arriving with request code 101 is cut down to a checkpoint number, whose repair
 * detail is then fetched. The detail's data object becomes a RepairDetailBean that is passed under
 * "bean" to RepairActivity.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.RepairDetailBean;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.PermissionUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity;

import okhttp3.Request;

/**
 * 开始维修
 */
public class RepairScanMainActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private Button btnScan;

    private static final int REQUEST_CODE_SELECT = 9999;

    /**
     * Request code for the camera permission request, matched in onRequestPermissionsResult to
     * tell its result apart.
     */
    int REQUEST_PERMISSION_CAMERA = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_scan_main);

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
        btnScan = findViewById(R.id.btn_scan);
    }

    private void initDatas() {
        initTitle("开始维修", true);
    }

    private void initListeners() {
        // 扫码开始维修
        btnScan.setOnClickListener(v -> {
            String[] perms = {Manifest.permission.CAMERA};
            // With permission already held the scan starts at once; otherwise the answer comes
            // back through onRequestPermissionsResult under REQUEST_PERMISSION_CAMERA.
            if (PermissionUtil.INSTANCE.checkPermission(this, perms)) {
                DialogUtil.INSTANCE.sannerCode(this, true);
            } else {
                PermissionUtil.INSTANCE.requestPermission(this, perms, REQUEST_PERMISSION_CAMERA);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // 判断是否已经赋予权限
            boolean isAllGranted = grantResults.length > 0;
            // A single denied entry counts as a refusal, and so does an empty result array (the
            // request was cancelled).
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                }
            }
            if (isAllGranted) {
                //用户选择了所有的权限
                DialogUtil.INSTANCE.sannerCode(this, true);
            } else {
                //用户拒绝了某些权限
                openAppDetails();
            }
        }
    }

    /**
     * 打开 APP 的详情设置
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
                // The package: URI points the settings screen at this app's own details page.
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings page opens in its own task and is kept out of history and the
                // recents list, so leaving it does not bring it back.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        // Cancel has no listener, so it only closes the dialog and no scan starts.
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * 接收 扫码成功后返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code 101 and the scan result code must match; any other result is
        // ignored.
        if (requestCode == 101 && resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
            String qr = data.getExtras().getString("qr_scan_result");

            String checkPointNum;
            // Only the text before the first dash is kept: for example "A12-3" gives "A12", while
            // "A12" with no dash is used whole.
            if (qr.contains("-")) {
                checkPointNum = qr.split("-")[0];
            } else {
                checkPointNum = qr;
            }
            // 获取维修详情
            loadRepairDetail(checkPointNum);
        }

    }


    /**
     * 获取维修详情
     */
    private void loadRepairDetail(String checkPointNum) {
        // The checkpoint number is sent as the checkpointNum query parameter of a GET request.
        String url = UrlUtil.INSTANCE.getREPAIRALL_REPAIR_DETAIL() + "?checkpointNum=" + checkPointNum;
        Request request = new Request.Builder()
                .header("token", SPUtil.INSTANCE.getAccessToken(this)).get().url(url)
                .build();
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.getEnqueue(this, request, new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                // Only success is handled here; the reply's data object is parsed and sent on
                // under "bean", the same key RepairHistoricalActivity reads its bean from.
                JSONObject dataobject = jsonObject.getJSONObject("data");
                RepairDetailBean bean = JSONObject.parseObject(dataobject.toString(), RepairDetailBean.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                skipIntent(RepairActivity.class, bundle);
            }
        });
    }
}
