/*
 * Base for the app's AppCompat screens. onCreate logs the concrete class, drops the window title
 * and registers the activity with AppManager, and onResume and onPause pair the Umeng
 * MobclickAgent session calls. Subclasses call super.onCreate before setContentView, which the
 * no-title request needs, because window features must be requested before content is set. Helper
 * methods start other activities and fill a shared title bar, so title_tv, left_iv, left_rl and
 * right_tv or right_iv must exist in the subclass layout before initTitle runs. onDestroy hides
 * DialogUtil's loading dialog so that one shown by the screen does not outlive it.
 */
package com.evvenix.tracksecurity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.evvenix.tracksecurity.AppManager
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.utils.DialogUtil
import com.umeng.analytics.MobclickAgent

abstract class BaseActivity:AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logs the runtime subclass name under the verbose tag "ActivityClass", so a
        // CallBackActivity shows its own class name here rather than BaseActivity.
        Log.v("ActivityClass", javaClass.name)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        AppManager.get().addActivity(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }


    /**
     * 页面跳转
     *
     * @param clz
     * @param bundle
     */
    fun skipIntent(clz: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, clz)
        // Extras are copied only when a bundle is given; passing null starts the target with no
        // extras.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 页面跳转
     *
     * @param clz
     * @param isFinish 是否关闭自己
     */
    fun skipIntent(clz: Class<*>, isFinish: Boolean) {
        val intent = Intent(this, clz)
        startActivity(intent)
        // finish runs after startActivity, so the new screen is launched first and this one is
        // then removed from the back stack.
        if (isFinish) this.finish()
    }

    fun initTitle(title: String, leftShow: Boolean) {
        findViewById<TextView>(R.id.title_tv).setText(title)
        if (leftShow) {
            findViewById<ImageView>(R.id.left_iv).setVisibility(View.VISIBLE)
            // In this two-argument version the back click is bound only when the icon is shown;
            // with leftShow false, left_rl keeps whatever listener it already had.
            findViewById<RelativeLayout>(R.id.left_rl).setOnClickListener { v -> finish() }
        } else {
            findViewById<ImageView>(R.id.left_iv).setVisibility(View.GONE)
        }
    }

    /**
     * 初始化标题
     *
     * @param title
     * @param leftShow
     * @param rightText
     */
    fun initTitle(title: String, leftShow: Boolean, rightText: String) {
        findViewById<TextView>(R.id.title_tv).setText(title)
        if (leftShow) {
            findViewById<ImageView>(R.id.left_iv).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.left_iv).setVisibility(View.GONE)
        }

        findViewById<TextView>(R.id.right_tv).setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.right_tv).setText(rightText)
        // Unlike the two-argument version, the back click is bound whether or not the left icon is
        // visible.
        findViewById<RelativeLayout>(R.id.left_rl).setOnClickListener { v -> finish() }
    }

    /**
     * 初始化标题
     *
     * @param title
     * @param leftShow
     * @param rightImage
     */
    fun initTitle(title: String, leftShow: Boolean, rightImage: Int) {
        findViewById<TextView>(R.id.title_tv).setText(title)
        if (leftShow) {
            findViewById<ImageView>(R.id.left_iv).setVisibility(View.VISIBLE)
        } else {
            findViewById<ImageView>(R.id.left_iv).setVisibility(View.GONE)
        }

        findViewById<ImageView>(R.id.right_iv).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.right_iv).setImageResource(rightImage)
        findViewById<RelativeLayout>(R.id.left_rl).setOnClickListener { v -> finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        DialogUtil.hideLoadingDialog()
    }
}
