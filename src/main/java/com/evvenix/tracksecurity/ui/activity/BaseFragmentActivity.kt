/*
 * Gives FragmentActivity screens the same startup as BaseActivity: onCreate drops the title and
 * registers with AppManager, and onResume and onPause pair the MobclickAgent session calls.
 */
package com.evvenix.tracksecurity.ui.activity

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.Window

import com.evvenix.tracksecurity.AppManager
import com.umeng.analytics.MobclickAgent

abstract class BaseFragmentActivity : FragmentActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
}
