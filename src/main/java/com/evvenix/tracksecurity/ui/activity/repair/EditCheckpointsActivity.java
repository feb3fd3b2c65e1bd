/*
 * Lets the user type a checkpoint number by hand and returns it, trimmed, to the calling activity
 * as the "checkpointNum" result extra. Blank input is rejected with a toast and the screen stays
 * open.
 */
package com.evvenix.tracksecurity.ui.activity.repair;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.ui.activity.BaseActivity;
import com.evvenix.tracksecurity.utils.ToastUtil;

public class EditCheckpointsActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;
    private EditText editCheckpointNum;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_checkpoints);
        leftRl = findViewById(R.id.rl_left);
        leftIv = findViewById(R.id.iv_left);
        titleTv = findViewById(R.id.tv_title);
        rightIv = findViewById(R.id.iv_right);
        rightTv = findViewById(R.id.tv_right);

        editCheckpointNum = findViewById(R.id.edit_checkpointNum);
        btnSubmit = findViewById(R.id.btn_submit);

        initTitle("手输安检点", true);

        // The typed text is trimmed first, so input made only of spaces counts as empty.
        btnSubmit.setOnClickListener(v -> {
            String checkpointNum = editCheckpointNum.getText().toString().trim();
            if (TextUtils.isEmpty(checkpointNum)) {
                ToastUtil.INSTANCE.showShortToast(this, "请输入安检点编号");
                return;
            }
            // The result carries only the number. The screen closes only after a non-empty value
            // has been set with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("checkpointNum", checkpointNum);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
