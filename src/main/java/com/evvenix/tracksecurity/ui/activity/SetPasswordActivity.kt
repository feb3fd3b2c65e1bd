/*
 * Lets a logged-in user set a new password: the submit button runs changePsw, which checks both
 * fields before posting. Each entry must be non-empty and at least 6 characters long, and the two
 * must match; the first check that fails shows its message and stops. On success it posts a
 * StickyEvent, stores the new password through SPUtil and moves to MainActivity.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText

import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.ChangePswBean
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.StickyEvent
import com.evvenix.tracksecurity.utils.ToastUtil
import com.evvenix.tracksecurity.utils.UrlUtil

import org.greenrobot.eventbus.EventBus

class SetPasswordActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_psw)
        initTitle("设置密码", true)
        initView()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_submit -> changePsw()
        }
    }

    private fun changePsw() {
        val newPsw = findViewById<EditText>(R.id.et_new_psw).text.toString()
        val againPsw = findViewById<EditText>(R.id.et_again_psw).text.toString()
        if (TextUtils.isEmpty(newPsw)) {
            ToastUtil.showShortToast(this,"请输入新密码")
            return
        }
        // Length counts characters, so "12345" is rejected and "123456" passes.
        if (newPsw.length < 6) {
            ToastUtil.showShortToast(this,"密码长度不足6位")
            return
        }
        if (TextUtils.isEmpty(againPsw)) {
            ToastUtil.showShortToast(this,"请输入确认密码")
            return
        }
        if (againPsw.length < 6) {
            ToastUtil.showShortToast(this,"密码长度不足6位")
            return
        }
        if (!TextUtils.equals(newPsw, againPsw)) {
            ToastUtil.showShortToast(this,"两次密码输入不一致")
            return
        }
        val changePswBean = ChangePswBean()
        changePswBean.pwd = newPsw
        // The confirmation is sent to the server along with the new password.
        changePswBean.surePwd = againPsw
        DialogUtil.showLoadingDialog(this)
        HttpUtil.postStringWithToken(this, changePswBean, UrlUtil.CHANGE_PSW, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                ToastUtil.showShortToast(this@SetPasswordActivity,"密码修改成功")
                // Sent with post rather than postSticky, so only subscribers registered at this
                // moment receive it, despite the event's type name.
                EventBus.getDefault().post(StickyEvent("setPswSuccess"))
                // The stored value is the password just sent, which the checks above make equal to
                // the confirmation.
                SPUtil.get().setPassword(this@SetPasswordActivity,changePswBean.pwd)
                skipIntent(MainActivity::class.java, true)
            }
        })
    }
}
