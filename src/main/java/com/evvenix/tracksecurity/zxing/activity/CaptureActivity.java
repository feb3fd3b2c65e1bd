package com.evvenix.tracksecurity.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.ui.activity.repair.EditCheckpointsActivity;
import com.evvenix.tracksecurity.utils.ToastUtil;

/**
 * Stand-in for the camera QR-code scanner (zxing CaptureActivity; the camera is a device): the
 * scanned text is typed into a field instead. Confirm returns result code 161 with the text under
 * "qr_scan_result". With the boolean extra "isShowRight" the title bar's right button opens
 * EditCheckpointsActivity, whose "checkpointNum" is returned the same way.
 */
public class CaptureActivity extends BaseActivity {

    public static final int RESULT_CODE_QR_SCAN = 161;
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
    private static final int REQUEST_CODE_EDIT = 102;

    private EditText etScanResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        if (getIntent().getBooleanExtra("isShowRight", false)) {
            initTitle("扫一扫", true, "手输");
            findViewById(R.id.right_tv).setOnClickListener(v ->
                    startActivityForResult(new Intent(this, EditCheckpointsActivity.class), REQUEST_CODE_EDIT));
        } else {
            initTitle("扫一扫", true);
        }

        etScanResult = findViewById(R.id.et_scan_result);
        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(v -> {
            String text = etScanResult.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.INSTANCE.showShortToast(this, "请输入二维码内容");
                return;
            }
            returnResult(text);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK && data != null) {
            returnResult(data.getStringExtra("checkpointNum"));
        }
    }

    private void returnResult(String text) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_KEY_QR_SCAN, text);
        setResult(RESULT_CODE_QR_SCAN, intent);
        finish();
    }
}
