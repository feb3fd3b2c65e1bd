/*
 * Collects free-text feedback, shows a live character count, and posts the text to the
 * feedback-save endpoint. onCreate binds the views, sets the title bar, then attaches a text
 * watcher to the input and a click handler to rightTv. The watcher and clickSubmit both measure
 * the trimmed text against the same 100-character limit, so the counter turns red exactly when
 * submission would be refused. A successful post shows a toast and closes the screen.
 */
package com.evvenix.tracksecurity.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.tracksecurity.R;
import com.evvenix.tracksecurity.bean.FeedbackBean;
import com.evvenix.tracksecurity.utils.DialogUtil;
import com.evvenix.tracksecurity.utils.HttpUtil;
import com.evvenix.tracksecurity.utils.ToastUtil;
import com.evvenix.tracksecurity.utils.UrlUtil;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Title-bar views bound in initViews; of these only rightTv is used here, as the submit
     * button.
     */
    private RelativeLayout leftRl;
    private ImageView leftIv;
    private TextView titleTv;
    private ImageView rightIv;
    private TextView rightTv;

    private EditText etContent;
    private TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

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

        etContent = findViewById(R.id.et_content);
        tvNum = findViewById(R.id.tv_num);
    }

    private void initDatas() {
        initTitle("意见反馈", true, "提交");
    }

    private void initListeners() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the trimmed text, the same value clickSubmit checks, so surrounding
                // spaces are ignored; for example "  abc  " shows 3.
                int length = etContent.getText().toString().trim().length();
                // The test is strictly greater, so exactly 100 characters keeps the grey colour
                // and is still accepted on submit.
                if (length > 100) {
                    tvNum.setTextColor(getResources().getColor(R.color.red));
                } else {
                    tvNum.setTextColor(getResources().getColor(R.color.color_99_99_99));
                }

                // Concatenating with "" makes a String; passing the int alone would select the
                // setText(int) overload, which treats the number as a string resource id.
                tvNum.setText("" + length);
            }
        });

        rightTv.setOnClickListener(view -> clickSubmit());
    }

    private void clickSubmit() {
        String content = etContent.getText().toString().trim();

        // Trimming first means input of only spaces or newlines counts as empty and is rejected
        // here.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.INSTANCE.showShortToast(this, "请输入您的意见");
            return;
        }

        // Mirrors the counter's red threshold, so a red count always means this branch blocks the
        // request.
        if (content.length() > 100) {
            ToastUtil.INSTANCE.showShortToast(this, "超出字数限制");
            return;
        }

        FeedbackBean feedbackBean = new FeedbackBean();
        feedbackBean.setContents(content);

        DialogUtil.INSTANCE.showLoadingDialog(this);
        // Sends the bean through the token-bearing POST helper; only a success callback is given,
        // and there the toast is shown and finish() returns to the previous screen.
        HttpUtil.INSTANCE.postStringWithToken(this, feedbackBean, UrlUtil.INSTANCE.getFEEDBACK_SAVE(), new HttpUtil.OnHttpCallBack() {
            @Override
            public void onSuccessCall(JSONObject jsonObject) {
                ToastUtil.INSTANCE.showShortToast(FeedbackActivity.this, "提交成功");

                finish();
            }
        });
    }
}
