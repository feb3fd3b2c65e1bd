/*
 * Robolectric tests for the home screen's banner and tiles, the news lists and news pages, the
 * messages tab and its read marks, and the screens opened from push notifications. Screens are
 * launched directly or reached by clicks, and each started intent is read back from the shadow
 * activity as a class name and "id" extra with `started` and `what`. Read marks are checked both
 * on screen and in the `messages` table. Rows are read with `findViewHolderForAdapterPosition`, so
 * a test can only touch rows that have been laid out.
 */
package com.evvenix.tracksecurity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import backend.Backend
import cn.bingoogolapple.bgabanner.BGABanner
import com.evvenix.tracksecurity.ui.activity.CallBackActivity
import com.evvenix.tracksecurity.ui.activity.EquReportDetailsActivity
import com.evvenix.tracksecurity.ui.activity.LoginActivity
import com.evvenix.tracksecurity.ui.activity.MainActivity
import com.evvenix.tracksecurity.ui.activity.MessageListActivity
import com.evvenix.tracksecurity.ui.activity.NewsActivity
import com.evvenix.tracksecurity.ui.activity.NewsListActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.EquMaintenanceDetailsActivity
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveApprovalDetailActivity
import com.evvenix.tracksecurity.ui.activity.repair.RepairDetailsActivity
import com.evvenix.tracksecurity.ui.fragment.MessageFragment
import com.evvenix.tracksecurity.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The 2000dp height lets the lists lay out all the rows the tests touch.
 * `findViewHolderForAdapterPosition` yields null for rows that are not laid out, and `row` would
 * then throw.
 */
@Config(qualifiers = "h2000dp")
class HomeNewsTest : AppTest() {
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE
    private fun recycler(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    private fun row(list: RecyclerView, i: Int): View = list.findViewHolderForAdapterPosition(i)!!.itemView

    /** The screen [from] started last: its class and "id" extra. */
    private fun started(from: Activity) = what(shadowOf(from).nextStartedActivity)
    /**
     * Gives (null, null) when no activity was started.
     */
    private fun what(i: Intent?) = i?.component?.className to i?.getStringExtra("id")

    private fun content(news: Activity) = text(news, R.id.tv_news_content).trim()
    /**
     * Throws unless exactly one message has that id.
     */
    private fun readFlag(id: Int) = Backend.table("messages").single { it.getIntValue("id") == id }.getIntValue("isRead")

    @Test
    fun homeBannerOpensItsNewsAndTilesFollowLogin() {
        var main = launch(MainActivity::class.java)
        // Goes by the banner's first child being its `ViewPager`; the first two waits then cover
        // the two banners and the first picture being loaded.
        val pager = main.findViewById<BGABanner>(R.id.banner).getChildAt(0) as ViewPager
        waitUntil("banners") { pager.adapter?.count == 2 }
        settle()
        waitUntil("banner picture") { (pager.getChildAt(0) as ImageView).drawable != null }
        assertEquals(true to false, shown(main, R.id.viewHasNotLogin) to shown(main, R.id.viewHasLogin))
        // logged out, a tile asks for login first
        check(main.findViewById<View>(R.id.viewHasNotLogin).findViewById<View>(R.id.ivZnl).performClick())
        assertEquals(LoginActivity::class.java.name, started(main).first)

        check(pager.getChildAt(0).performClick())
        val news = next(main, NewsActivity::class.java)
        assertEquals("城市轨道交通安检工作会议召开", text(news, R.id.tv_news_title))
        waitUntil("news content") { content(news) == "会议部署了全年安检工作。" }
        assertEquals("2024-03-01 09:30:00", text(news, R.id.tv_news_date))
        waitUntil("news picture") { news.findViewById<ImageView>(R.id.iv_news).drawable != null }

        main = login(INSPECTOR)
        assertEquals(false to true, shown(main, R.id.viewHasNotLogin) to shown(main, R.id.viewHasLogin))
        // role "32" keeps the logged-out tiles even when logged in
        SPUtil.setRole(main, "32")
        main = launch(MainActivity::class.java)
        assertEquals(true to false, shown(main, R.id.viewHasNotLogin) to shown(main, R.id.viewHasLogin))
    }

    @Test
    fun newsTileListsItsTypeSearchesPagesAndOpensAnItem() {
        val main = login(INSPECTOR)
        click(main, R.id.ivZnl)
        val list = next(main, NewsListActivity::class.java)
        assertEquals("正能量", text(list, R.id.title_tv))
        val rv = recycler(list, R.id.recycler_sbby)
        // 21 items of the type: a page of 20, then load-more brings the last
        waitUntil("load-more") { settle(); rv.scrollToPosition(rv.adapter!!.itemCount - 1); rv.adapter!!.itemCount == 21 }
        rv.scrollToPosition(0)
        settle()
        // After the load-more, the first row still holds the first item of page one.
        assertEquals("好人好事29", row(rv, 0).findViewById<TextView>(R.id.tv_news_title).text)

        click(list, R.id.iv_search)
        // An empty search is refused with a toast and sends no query.
        assertEquals("请输入搜索内容", toast())
        type(list, R.id.et_search, "拾金")
        click(list, R.id.iv_search)
        waitUntil("search") { settle(); rv.adapter!!.itemCount == 1 }
        check(row(rv, 0).performClick())
        val news = next(list, NewsActivity::class.java)
        // The clicked row passes the news id to the news screen as a string extra.
        assertEquals("3", news.intent.getStringExtra("id"))
        assertEquals("正能量", text(news, R.id.title_tv))
        waitUntil("news content") { content(news) == "一中队安检员归还乘客钱包。" }
    }

    @Test
    fun publicNewsTypesListLoggedOutAndLoginOnlyTypesSendToLogin() {
        val app = RuntimeEnvironment.getApplication()
        // Opens the news list for one type, given as the "type" extra.
        val open = { type: String ->
            launch(NewsListActivity::class.java, Intent(app, NewsListActivity::class.java).putExtra("type", type))
        }
        val pub = open("公司简讯")
        waitUntil("public list") { settle(); recycler(pub, R.id.recycler_sbby).adapter!!.itemCount == 1 }
        check(row(recycler(pub, R.id.recycler_sbby), 0).performClick())
        val news = next(pub, NewsActivity::class.java)
        waitUntil("public news") { content(news) == "各中队参加了消防演练。" }

        val closed = open("公示栏")
        // A login-only type shows no rows; the test waits for the screen to start the login screen
        // instead.
        waitUntil("sent to login") { settle(); shadowOf(closed).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, started(closed).first)
    }

    @Test
    fun messagesTabOpensEachTypeAndMarksItRead() {
        val main = login(APPROVER)
        main.findViewById<RadioButton>(R.id.rb_message).performClick()
        // The tab's list is looked up on every pass because it may not exist yet.
        waitUntil("messages") { settle(); recycler(main, R.id.recycler_message)?.adapter?.itemCount == 5 }
        val rv = recycler(main, R.id.recycler_message)
        val top = main.findViewById<View>(R.id.layout_message_top)
        waitUntil("latest") { top.findViewById<TextView>(R.id.tv_title).text == "警示：严禁携带易燃易爆物品进站" }
        // newest first: ids 8..4, types 5..1
        val opens = listOf(
            CallBackActivity::class.java to "8", EquMaintenanceDetailsActivity::class.java to "2",
            RepairDetailsActivity::class.java to "6", EquReportDetailsActivity::class.java to "5",
            LeaveApprovalDetailActivity::class.java to "4")
        for ((i, open) in opens.withIndex()) {
            assertEquals(View.VISIBLE, row(rv, i).findViewById<View>(R.id.iv_isRead).visibility)
            check(row(rv, i).performClick())
            assertEquals(open.first.name to open.second, started(main))
            // Row i holds message 8 − i: row 2 is message 6. That is the id whose `isRead` is
            // checked, while the started screen gets the item's own id, such as "2" for message 7.
            val id = 8 - i
            waitUntil("read") { readFlag(id) == 1 }
            settle()
            // The mark is hidden as INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, row(rv, i).findViewById<View>(R.id.iv_isRead).visibility)
        }
        click(main, R.id.layout_message_top)
        assertEquals(MessageListActivity::class.java.name, started(main).first)
    }

    @Test
    fun messagesPulledWithTheNetworkDownStopTheSpinner() {
        val main = login(APPROVER)
        main.findViewById<RadioButton>(R.id.rb_message).performClick()
        waitUntil("messages") { settle(); recycler(main, R.id.recycler_message)?.adapter?.itemCount == 5 }
        // Fails unless the messages tab is the only `MessageFragment` attached.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
        val spinner = tab.view!!.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
        // a pull shows the spinner and asks the tab to refresh
        offline { spinner.isRefreshing = true; tab.onRefresh() }
        // The spinner stops even though the refresh failed, and the five rows loaded earlier are
        // kept.
        assertFalse(spinner.isRefreshing)
        assertEquals(5, recycler(main, R.id.recycler_message).adapter!!.itemCount)
    }

    @Test
    fun newsMessagesOpenTheirNewsAndLoseTheMark() {
        val main = login(APPROVER)
        main.findViewById<RadioButton>(R.id.rb_message).performClick()
        waitUntil("latest") { shown(main, R.id.layout_message_top) }
        click(main, R.id.layout_message_top)
        val list = next(main, MessageListActivity::class.java)
        val rv = recycler(list, R.id.recycler_message)
        waitUntil("news messages") { settle(); rv.adapter!!.itemCount == 1 }
        check(row(rv, 0).performClick())
        val news = next(list, NewsActivity::class.java)
        assertEquals("4", news.intent.getStringExtra("id"))
        waitUntil("news content") { content(news) == "请严格执行开包检查。" }
        // The read flag is set on message 3, whose news item is 4: message ids and news ids
        // differ.
        waitUntil("read") { readFlag(3) == 1 }
        settle()
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById<View>(R.id.iv_isRead).visibility)
    }

    @Test
    fun openedPushNotificationOpensTheScreenOfItsType() {
        val app = RuntimeEnvironment.getApplication()
        // Sends the push library's notification-opened broadcast to this app, with a JSON extra
        // holding the type and item id. The main looper is idled so the receiver runs, and
        // whatever it started is returned, or null if it started nothing.
        fun push(type: String, id: String): Intent? {
            app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.packageName)
                .addCategory(app.packageName).putExtra("cn.jpush.android.EXTRA", "{\"type\":\"$type\",\"itemId\":\"$id\"}"))
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(app).nextStartedActivity
        }
        assertEquals(LeaveApprovalDetailActivity::class.java.name to "11", what(push("1", "11")))
        assertEquals(EquReportDetailsActivity::class.java.name to "12", what(push("2", "12")))
        assertEquals(RepairDetailsActivity::class.java.name to "13", what(push("3", "13")))
        assertEquals(EquMaintenanceDetailsActivity::class.java.name to "14", what(push("4", "14")))
        // Type "9" starts nothing.
        assertNull(push("9", "1"))
        // Type "0" opens the news screen. The intent is then launched to check that the pushed id
        // loads that news item.
        val intent = push("0", "4")!!
        assertEquals(NewsActivity::class.java.name to "4", what(intent))
        val news = launch(NewsActivity::class.java, intent)
        waitUntil("pushed news") { content(news) == "请严格执行开包检查。" }
    }
}
