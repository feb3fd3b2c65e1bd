/*
 * Gives the app's fragments shared helpers for starting activities, filling a common title bar and
 * getting their root view. The title helpers look up title_tv, left_iv, left_rl and the right-side
 * views inside the fragment's own view. They must therefore run after onCreateView has returned a
 * layout with those ids. requireView returns that same view but throws instead of yielding null.
 */
package com.evvenix.tracksecurity.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvenix.tracksecurity.R

/**
 * 将公共类抽取出来
 */
abstract class BaseFragment : Fragment() {

    /**
     * Returns whatever the support Fragment returns, which supplies no layout, so subclasses have
     * to override it or view stays null.
     */
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * 跳转到指定界面
     */
    fun skipIntent(clz: Class<*>, bundle: Bundle?) {
        // A null bundle starts the activity with no extras.
        val intent = Intent(activity, clz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * 跳转到指定界面
     */
    fun skipIntent(clz: Class<*>, isFinish: Boolean) {
        val intent = Intent(activity, clz)
        // The new activity is started before the host is finished, so the launch is still issued
        // when isFinish is true.
        startActivity(intent)
        if (isFinish) {
            activity.finish()
        }
    }

    /**
     * 初始化标题
     */
    fun initTitle(title: String, leftShow: Boolean) {
        view.findViewById<TextView>(R.id.title_tv).text = title
        if (leftShow) {
            view.findViewById<ImageView>(R.id.left_iv).visibility = View.VISIBLE
            // In this overload, the back handler is attached only when the arrow is shown; with
            // leftShow false, left_rl gets no listener from here.
            view.findViewById<RelativeLayout>(R.id.left_rl).setOnClickListener {
                activity.onBackPressed()
            }
        } else {
            view.findViewById<ImageView>(R.id.left_iv).visibility = View.GONE
        }
    }

    fun initTitle(title: String, leftShow: Boolean, rightText: String) {
        view.findViewById<TextView>(R.id.title_tv).text = title
        if (leftShow) view.findViewById<ImageView>(R.id.left_iv).visibility =
            View.VISIBLE else view.findViewById<ImageView>(R.id.left_iv).visibility =
            View.GONE
        // An empty rightText hides right_tv instead of showing a blank label.
        if (TextUtils.isEmpty(rightText)) {
            view.findViewById<TextView>(R.id.right_tv).visibility = View.GONE
        } else {
            view.findViewById<TextView>(R.id.right_tv).text = rightText
            view.findViewById<TextView>(R.id.right_tv).visibility =
                View.VISIBLE
        }
        // Unlike the two-argument overload, back navigation is wired to left_rl whether or not
        // left_iv is visible.
        view.findViewById<RelativeLayout>(R.id.left_rl).setOnClickListener {
            activity.onBackPressed()
        }
    }

    fun initTitle(title: String, leftShow: Boolean, rightImage: Int) {
        view.findViewById<TextView>(R.id.title_tv).text = title
        if (leftShow) view.findViewById<ImageView>(R.id.left_iv).visibility =
            View.VISIBLE else view.findViewById<ImageView>(R.id.left_iv).visibility =
            View.GONE
        // right_iv is made visible whatever rightImage holds.
        view.findViewById<ImageView>(R.id.right_iv).setImageResource(rightImage)
        view.findViewById<ImageView>(R.id.right_iv).visibility = View.VISIBLE
        view.findViewById<RelativeLayout>(R.id.left_rl).setOnClickListener {
            activity.onBackPressed()
        }
    }


    /**
     * The support library of this app has no Fragment.requireView(); callers use it after onCreateView.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView")
}
