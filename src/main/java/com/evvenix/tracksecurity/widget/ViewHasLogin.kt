/*
 * Builds a grid of image tiles from R.layout.view_has_login and sends each tap to a destination
 * screen, but only after a login check. Each constructor inflates the layout into this frame and
 * then calls initView, which looks up every tile by id and attaches a click listener. When
 * clicked, a listener asks SPUtil.isLogin; if that is false it opens LoginActivity and stops.
 * Otherwise nine tiles open NewsListActivity with a category label and three open a fixed
 * activity. All activity launches other than NewsListActivity.startPage go through skipIntent.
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
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.ui.activity.NewsListActivity
import com.evvenix.tracksecurity.ui.activity.TrainingMainActivity
import com.evvenix.tracksecurity.utils.SPUtil

/**
 * Each of the three constructors inflates the layout and then calls initView, so the tiles get the
 * same listeners whichever constructor the inflater or code uses.
 */
class ViewHasLogin : FrameLayout {
    constructor(context: Context) : super(context) {
        // Inflation has to happen before initView, because initView finds the tiles by id inside
        // this layout; a tile missing from the layout would make its setOnClickListener call fail.
        View.inflate(context, R.layout.view_has_login, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_has_login, this)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(context, R.layout.view_has_login, this)
        initView()
    }

    /**
     * Attaches listeners to twelve tiles. The login check runs on every tap, not once here, so a
     * login made after this view was built takes effect on the next tap.
     */
    fun initView() {
        findViewById<ImageView>(R.id.ivHyxw).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                // The labelled return exits only this lambda, so the requested page is not opened
                // after the user has been sent to login.
                return@setOnClickListener
            }
            // The news tiles differ only in the label passed to NewsListActivity.startPage, for
            // example this call passes "行业新闻".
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
        findViewById<ImageView>(R.id.ivGsjx).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "公司简讯")
        }
        findViewById<ImageView>(R.id.ivZnl).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "正能量")
        }
        findViewById<ImageView>(R.id.ivQktb).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "情况通报")
        }
        findViewById<ImageView>(R.id.ivGztz).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "工作通知")
        }
        findViewById<ImageView>(R.id.ivJsl).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "警示栏")
        }
        findViewById<ImageView>(R.id.ivGsl).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            NewsListActivity.startPage(context, "公示栏")
        }
        findViewById<ImageView>(R.id.ivGsgl).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            // The last three tiles open a fixed activity through skipIntent instead of a labelled
            // news list.
            skipIntent(ManagerActivity::class.java, false)
        }
        findViewById<ImageView>(R.id.ivZxfk).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            skipIntent(CallBackActivity::class.java, false)
        }
        findViewById<ImageView>(R.id.ivTakeClass).setOnClickListener {
            if (!SPUtil.isLogin(context)) {
                //未检测到登录，去登录
                skipIntent(LoginActivity::class.java, false)
                return@setOnClickListener
            }
            skipIntent(TrainingMainActivity::class.java, false)
        }
    }

    /**
     * Starts clz with an explicit Intent built from this view's context. When isFinish is true the
     * host is also finished, but only if the context is an Activity; for any other context the
     * safe cast yields null and the finish step is skipped. Every call in this class passes false,
     * so the host screen stays on the back stack.
     */
    fun skipIntent(clz: Class<*>, isFinish: Boolean) {
        val intent = Intent(context, clz)
        context.startActivity(intent)
        if (isFinish)
            (context as? Activity)?.finish()
    }
}
