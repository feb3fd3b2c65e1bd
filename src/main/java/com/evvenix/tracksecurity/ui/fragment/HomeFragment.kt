/*
 * Builds the home screen: it sets the title, sizes the status-bar spacer, registers click
 * listeners, installs the banner adapter and then fetches banner entries over HTTP. The fetch
 * callback stores the parsed beans in listBanner and passes the banner a URL list built in the
 * same order, so banner position i always matches listBanner[i] when onBannerItemClick reads it.
 * onResume chooses between the logged-in and not-logged-in header views each time the fragment
 * returns. onClick opens news lists freely but gates the other entries on the saved login flag and
 * on the saved menu list.
 */
package com.evvenix.tracksecurity.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import cn.bingoogolapple.bgabanner.BGABanner

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.bean.BannerBean
import com.evvenix.tracksecurity.ui.activity.CompanyManActivity
import com.evvenix.tracksecurity.ui.activity.LoginActivity
import com.evvenix.tracksecurity.ui.activity.NewsActivity
import com.evvenix.tracksecurity.ui.activity.NewsListActivity
import com.evvenix.tracksecurity.ui.activity.TrainingMainActivity
import com.evvenix.tracksecurity.utils.HttpUtil
import com.evvenix.tracksecurity.utils.ImmersiveStatusBar
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.evvenix.tracksecurity.widget.ViewHasLogin
import com.evvenix.tracksecurity.widget.ViewHasNotLogin

import okhttp3.Request

class HomeFragment : BaseFragment(), View.OnClickListener,
    BGABanner.Delegate<ImageView, String> {
    /**
     * Assigned only in the getBannerPic success callback. The banner gets its data and delegate
     * only after this is filled, so banner clicks never read it before assignment.
     */
    lateinit var listBanner: ArrayList<BannerBean>

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with a null root, so layout params declared on the root of fragment_home are
        // not applied.
        return inflater!!.inflate(R.layout.fragment_home, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitle("上海轨道保安", false)
        // Gives the spacer view the height reported by ImmersiveStatusBar, so the content below it
        // starts under the status bar area.
        requireView().findViewById<View>(R.id.status_bar_fix).layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ImmersiveStatusBar.getStatusBarHeight(requireActivity())
            )
        requireView().findViewById<View>(R.id.status_bar_fix)
            .setBackgroundColor(requireActivity().resources.getColor(R.color.main_color))
        // Listeners and adapter are set before initData starts the async fetch, so setData in the
        // callback already has an adapter to render through.
        initView()
        initAdapter()
        initData()

        // 读取屏幕宽度，并重新设置轮播图的布局参数
        val wManager = requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wManager.defaultDisplay
        display.getWidth()
        val lp = requireView().findViewById<BGABanner>(R.id.banner).getLayoutParams()
        requireView().findViewById<BGABanner>(R.id.banner).setLayoutParams(lp)
    }

    private fun initView() {
        requireView().findViewById<RelativeLayout>(R.id.rl_company).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_dtxw).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_notic).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_praise).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_company_news).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_warning).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.layout_training).setOnClickListener(this)
    }

    private fun initAdapter() {
        // Each model is a full image URL built in getBannerPic. Glide loads it into the page's
        // ImageView, centre-cropped and without a fade animation.
        requireView().findViewById<BGABanner>(R.id.banner).setAdapter(BGABanner.Adapter<ImageView, String> { _, itemView, model, _ ->
            Glide.with(activity).load(model).centerCrop().dontAnimate().into(itemView!!)
        })
    }

    private fun initData() {
        getBannerPic()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<LinearLayout>(R.id.llOrigin).setVisibility(View.GONE)
        // The logged-in view is shown only when the saved role differs from "32" and the login
        // flag is set. For example, a logged-in user whose role is "32" still sees the
        // not-logged-in view.
        if (SPUtil.getRole(requireActivity()) != ("32")
            && SPUtil.isLogin(requireContext())
        ) {
            //已登录状态
            requireView().findViewById<ViewHasLogin>(R.id.viewHasLogin).setVisibility(View.VISIBLE)
            requireView().findViewById<ViewHasNotLogin>(R.id.viewHasNotLogin).setVisibility(View.GONE)
        } else {
            requireView().findViewById<ViewHasLogin>(R.id.viewHasLogin).setVisibility(View.GONE)
            requireView().findViewById<ViewHasNotLogin>(R.id.viewHasNotLogin).setVisibility(View.VISIBLE)
        }
    }

    fun getBannerPic() {
        // Runs asynchronously through HttpUtil. Only the success callback is handled here, so on
        // any other outcome the banner keeps no data.
        val request = Request.Builder().url(UrlUtil.BANNER_PIC).build()
        HttpUtil.getEnqueue(requireActivity(), request, object : HttpUtil.OnHttpCallBack {
            override fun onSuccessCall(jsonObject: JSONObject) {
                try {
                    // Expects a "data" array of banner objects. A missing key or a parse error
                    // throws, is caught below and is only printed, leaving the banner empty.
                    val jsonArray = jsonObject.getJSONArray("data")
                    listBanner = JSONArray.parseArray(
                        jsonArray.toString(),
                        BannerBean::class.java
                    ) as ArrayList<BannerBean>
                    if (null == listBanner) {
                        return
                    }
                    val list: MutableList<String> = ArrayList()
                    for (i in listBanner.indices) {
                        Log.e("imgUrl", "imgUrl " + listBanner[i].imgUrl)
                        // Each URL is BASE_PIC_URL followed by the bean's imgUrl, added in list
                        // order. Three beans give three URLs, and banner page 2 maps to
                        // listBanner[2].
                        list.add(UrlUtil.BASE_PIC_URL + listBanner[i].imgUrl)
                    }
                    // With no entries, the method returns before setData and setDelegate, so the
                    // banner shows nothing and reports no clicks.
                    if (list.size == 0) {
                        return
                    }
                    requireView().findViewById<BGABanner>(R.id.banner).setData(list, null)
                    // Set after the data so that page taps reach onBannerItemClick with positions
                    // into the list just stored.
                    requireView().findViewById<BGABanner>(R.id.banner).setDelegate(this@HomeFragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_rskq -> if (!SPUtil.isLogin(requireActivity())) {
                skipIntent(LoginActivity::class.java, false)
                return
            }
            // Open without a login check. Each news category opens NewsListActivity with its label
            // as the "type" extra.
            R.id.layout_dtxw -> {
                val bundle = Bundle()
                bundle.putString("type", "地铁新闻")
                skipIntent(NewsListActivity::class.java, bundle)
            }
            // Without a login this goes to LoginActivity. With a login, the list opens only if the
            // saved menu list contains R.string.rstb; otherwise the tap does nothing.
            R.id.layout_notic -> if (SPUtil.isLogin(requireActivity())) {
                if (SPUtil.getMenuList(
                        requireActivity()
                    ).contains(getString(R.string.rstb))
                ) {
                    val rstb = Bundle()
                    rstb.putString("type", "通知通报")
                    skipIntent(NewsListActivity::class.java, rstb)
                }
            } else {
                skipIntent(LoginActivity::class.java, false)
                return
            }
            R.id.layout_praise -> {
                val bundle = Bundle()
                bundle.putString("type", "表扬台")
                skipIntent(NewsListActivity::class.java, bundle)
            }
            R.id.layout_company_news -> {
                val bundle = Bundle()
                bundle.putString("type", "公司简讯")
                skipIntent(NewsListActivity::class.java, bundle)
            }
            // Same gate as the notice entry, using R.string.jsl and passing its own "type" label.
            R.id.layout_warning -> if (SPUtil.isLogin(requireActivity())) {
                if (SPUtil.getMenuList(
                        requireActivity()
                    ).contains(getString(R.string.jsl))
                ) {
                    val jsl = Bundle()
                    jsl.putString("type", "警示栏")
                    skipIntent(NewsListActivity::class.java, jsl)
                }
            } else {
                skipIntent(LoginActivity::class.java, false)
                return
            }
            // Login goes first, then the menu list must contain R.string.pxkt. The training screen
            // opens with no extras.
            R.id.layout_training -> if (SPUtil.isLogin(requireActivity())) {
                if (SPUtil.getMenuList(
                        requireActivity()
                    ).contains(getString(R.string.pxkt))
                ) {
                    skipIntent(TrainingMainActivity::class.java, false)
                }
            } else {
                skipIntent(LoginActivity::class.java, false)
                return
            }
            // Company management follows the same rule, checked against R.string.gsgl.
            R.id.rl_company -> if (SPUtil.isLogin(requireActivity())) {
                if (SPUtil.getMenuList(
                        requireActivity()
                    ).contains(getString(R.string.gsgl))
                ) {
                    skipIntent(CompanyManActivity::class.java, false)
                }
            } else {
                skipIntent(LoginActivity::class.java, false)
                return
            }
        }
    }

    override fun onBannerItemClick(
        banner: BGABanner?,
        itemView: ImageView?,
        model: String?,
        position: Int
    ) {
        // Returns early when the list holds no entries, so the position lookup below is skipped.
        if (null == listBanner || listBanner.size == 0) {
            return
        }
        val bundle = Bundle()
        // The position indexes listBanner directly. The bean's newsId, imgUrl and newsTitle go to
        // NewsActivity as the "id", "img" and "title" extras, with imgUrl passed without the base
        // URL prefix.
        bundle.putString("id", listBanner[position].newsId)
        bundle.putString("img", listBanner[position].imgUrl)
        bundle.putString("title", listBanner[position].newsTitle)
        skipIntent(NewsActivity::class.java, bundle)
    }
}
