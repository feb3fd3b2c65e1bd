/*
 * Changes the user's password from a three-field form. The checks run in a fixed order, and the
 * first failure shows a toast and stops. The old password must equal the locally stored one, the
 * new one must be 6 to 20 characters, and the confirmation must match it. Only then is a
 * ResetPsdBean posted with the token. On success the stored password is replaced with the new one
 * and the screen closes.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.ResetPsdBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.SPUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

/**
 * 修改密码
 */

public class ResetPasswrodActivity extends BaseActivity {

    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private EditText etPasswordOld;
    private EditText etPasswordNew;
    private EditText etPasswordSure;
    private Button btnSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_passwrod);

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

        etPasswordOld = findViewById(R.id.et_password_old);
        etPasswordNew = findViewById(R.id.et_password_new);
        etPasswordSure = findViewById(R.id.et_password_sure);
        btnSure = findViewById(R.id.btn_sure);
    }

    private void initDatas() {
        initTitle("修改密码", true);
    }

    private void initListeners() {
        btnSure.setOnClickListener(view -> clickSubmit());
    }

    private void clickSubmit() {
        // Fields are not trimmed, so leading or trailing spaces count toward length and matching.
        String passwordOld = etPasswordOld.getText().toString();
        String passwordNew = etPasswordNew.getText().toString();
        String passwordSure = etPasswordSure.getText().toString();

        if (TextUtils.isEmpty(passwordOld)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(passwordNew)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(passwordSure)) {
            ToastUtil.INSTANCE.showShortToast(this, "请确认新密码");
            return;
        }
        // The old password is checked only against the copy held by SPUtil, with no server round
        // trip. TextUtils.equals treats two nulls as equal and a null against text as unequal.
        if (!TextUtils.equals(SPUtil.INSTANCE.getPassword(this), passwordOld)) {
            ToastUtil.INSTANCE.showShortToast(this, "旧密码错误");
            return;
        }
        // Example: a 5-character password is rejected, 6 and 20 characters pass, and 21 is
        // rejected.
        if (passwordNew.length() < 6 || passwordNew.length() > 20) {
            ToastUtil.INSTANCE.showShortToast(this, "新密码长度错误");
            return;
        }
        // The match check comes after the length check, so a short new password reports a length
        // error even when the confirmation differs.
        if (!TextUtils.equals(passwordSure, passwordNew)) {
            ToastUtil.INSTANCE.showShortToast(this, "请确认密码");
            return;
        }

        ResetPsdBean resetPsdBean = new ResetPsdBean();
        resetPsdBean.setOldPwd(passwordOld);
        resetPsdBean.setPwd(passwordNew);
        // The confirmation is sent as well, alongside the old and new passwords.
        resetPsdBean.setSurePwd(passwordSure);
        DialogUtil.INSTANCE.showLoadingDialog(this);
        HttpUtil.INSTANCE.postStringWithToken(this, resetPsdBean, UrlUtil.INSTANCE.getRESET_PASSWORD(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(ResetPasswrodActivity.this, "修改成功");
                // Keeps the stored copy in step with the server, so the old-password check on the
                // next change compares against the new value.
                SPUtil.INSTANCE.setPassword(ResetPasswrodActivity.this, passwordNew);
                // The screen closes only in the success callback.
                finish();
            }
        });
    }
}
