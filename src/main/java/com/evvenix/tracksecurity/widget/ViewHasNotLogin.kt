/*
 * Builds a smaller tile grid from R.layout.view_has_not_login, with the same login-gated click
 * handling as the logged-in widget. Construction always ends in the three-argument constructor,
 * which inflates the layout and then runs initView. Four tiles open NewsListActivity with a label,
 * and one opens CallBackActivity through skipIntent. A tap while SPUtil.isLogin is false opens
 * LoginActivity instead.
 */
package com.evvenix.tracksecurity.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.ui.activity.CallBackActivity
import com.evvenix.tracksecurity.ui.activity.LoginActivity
import com.evvenix.tracksecurity.ui.activity.NewsListActivity
import com.evvenix.tracksecurity.utils.SPUtil

class ViewHasNotLogin : FrameLayout {
    /**
     * The shorter constructors delegate to the three-argument one, filling in null attrs and
     * defStyleAttr 0, so inflation and initView run exactly once per instance.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr
    ) {
        // The layout must be inflated before initView can find the tiles by id.
        View.inflate(context, R.layout.view_has_not_login, this)
        initView()
    }

    /**
     * Wires five tiles, each checking login at tap time and returning early after opening
     * LoginActivity, so the target page opens only when SPUtil.isLogin is true.
     */
    fun initView() {
        findViewById<ImageView>(R.id.ivHyxw).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "行业新闻")
        }
        findViewById<ImageView>(R.id.ivGgtx).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "公告提醒")
        }
        findViewById<ImageView>(R.id.ivDwjs).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "党务建设")
        }
        findViewById<ImageView>(R.id.ivZnl).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "正能量")
        }
        findViewById<ImageView>(R.id.ivZxfk).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            // The feedback tile is the only one here that opens a fixed activity rather than a
            // labelled news list.
            skipIntent(CallBackActivity::class.java, false)
        }
    }

    /**
     * Works like the other widget's skipIntent: it always starts clz, and it finishes the host
     * only when isFinish is true and the context is an Activity.
     */
    fun skipIntent(clz: Class<*>, isFinish: Boolean) {
        val intent = Intent(context, clz)
        context.startActivity(intent)
        if (isFinish)
            (context as? Activity)?.finish()
    }
}
