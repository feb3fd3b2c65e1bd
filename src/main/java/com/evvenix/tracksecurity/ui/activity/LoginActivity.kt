/*
 * Signs a user in with phone and password, then stores the session and routes to the next screen.
 * login checks the two fields and posts loginBean to the login endpoint. On success it starts the
 * chat login, saves the token and profile through SPUtil and sets the push alias from the user id.
 * It then opens either the set-password screen or MainActivity. The activity stays registered with
 * EventBus from onCreate to onDestroy, so a "setPswSuccess" event closes it once the password
 * screen reports success.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.LoginBean
import com.evvenix.tracksecurity.bean.UserBean
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.StickyEvent
import com.evvenix.tracksecurity.utils.ToastUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.hyphenate.EMCallBack
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroup

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LoginActivity : BaseActivity(), View.OnClickListener {
    /**
     * One instance is reused for every attempt; login overwrites phone and pwd before it validates
     * them.
     */
    private val loginBean = LoginBean()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        EventBus.getDefault().register(this)
        // Fills the fields with the credentials that saveInfo stored after the last successful
        // login.
        et_phone.setText(SPUtil.get().getUsername(this))
        et_password.setText(SPUtil.get().getPassword(this))
        iv_login.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_login -> {
                login()
            }
        }
    }

    private fun login() {
        val phone = et_phone.text.toString()
        val password = et_password.text.toString()
        loginBean.phone = phone
        loginBean.pwd = password
        // The phone is checked first, so when both fields are empty only the phone prompt appears,
        // and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(this, "请输入手机号")
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(this, "请输入密码")
            return
        }
        DialogUtil.showLoadingDialog(this)
        HttpUtil.postString(this, loginBean, UrlUtil.LOGIN, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                val dataObj = jsonObject.getJSONObject("data")
                val userObj = dataObj.getJSONObject("user")
                val user = JSONObject.parseObject(userObj.toString(), UserBean::class.java)
                val token = dataObj.getString("token")

                Log.d("dev", "role" + user.role)
                // The chat login runs asynchronously and its failure is only logged, so the saving
                // and navigation below go ahead either way.
                loginHuanXin(phone, "123456")
                saveInfo(token, user)
                // The alias is "GD_" plus the user id, so id 42 gives "GD_42"; 0 is passed as the
                // call's sequence number.
                JPushInterface.setAlias(this@LoginActivity, 0, "GD_" + user.id)
                // A pwdChanged of 0 sends the user to set a password first; loginSuccess is only
                // posted on the other branch, just before MainActivity opens.
                if (user.pwdChanged == 0) {
                    //跳转到设置密码界面
                    skipIntent(SetPasswordActivity::class.java, false)
                } else {
                    EventBus.getDefault().post(StickyEvent("loginSuccess"))
                    skipIntent(MainActivity::class.java,true)
                }
            }

        })
    }

    /**
     * 登录环信
     */
    private fun loginHuanXin(userName: String, password: String) {
        EMClient.getInstance().login(userName, password, object : EMCallBack {
            override fun onSuccess() {
                // Moves the joined-group fetch onto the UI thread; its result is only logged.
                runOnUiThread {
                    EMClient.getInstance().groupManager()
                            .asyncGetJoinedGroupsFromServer(object : EMValueCallBack<List<EMGroup>> {
                                override fun onSuccess(p0: List<EMGroup>?) {
                                    Log.d("main", "获取群组成功！")
                                }

                                override fun onError(error: Int, errorMsg: String) {
                                    Log.d("main", "获取群组失败！$errorMsg")
                                }
                            })
                 Log.d("main", "登录聊天服务器成功！")
                }
            }


            override fun onProgress(progress: Int, status: String) {

            }

            override fun onError(code: Int, message: String) {
                Log.d("main", "登录聊天服务器失败！")
            }
        })
    }

    @Subscribe
    fun onEvent(event: StickyEvent) {
        // Only setPswSuccess is handled here, so the loginSuccess event this activity posts itself
        // is ignored.
        if (TextUtils.equals(event.msg, "setPswSuccess")) {
            finish()
        }
    }

    private fun saveInfo(token: String, userBean: UserBean) {
        SPUtil.get().setToken(this, token, null)
        // Stores the text still in the fields, not values from the response; onCreate fills the
        // fields with it next time.
        SPUtil.get().setUsername(this, et_phone.text.toString())
        SPUtil.get().setPassword(this, et_password.text.toString())
        SPUtil.get().setIsLogin(this, true)
        // An empty image leaves any image stored earlier in place.
        if (!TextUtils.isEmpty(userBean.img)) {
            userBean?.img?.let { SPUtil.get().setImg(this, it) }
        }
        SPUtil.get().setName(this, userBean.name)
        SPUtil.get().setUserId(this, userBean.id)
        SPUtil.get().setRole(this, userBean.role)
        SPUtil.get().setPhone(this, userBean.phone)
        // Both lists are stored as their toString text.
        SPUtil.get().setTabulationList(this, userBean.tabulationList.toString())
        SPUtil.get().setMenuList(this, userBean.menuList.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
