/*
 * Drives the training screens end to end against the Backend tables. A logged-in inspector goes
 * from MainActivity to the training home, then to the course and test lists, then into
 * TrainingActivity, where a course or test is studied, answered and submitted. The helpers chain
 * these steps: home() logs in and waits for the points, and open() goes through a list row to a
 * loaded study screen. shows(), settle() and waitUntil advance the main looper, so delayed fetches
 * and the study timer fire. Assertions check both the views and the rows written to trainRecords
 * and trainCollections.
 */
package com.evvenix.tracksecurity

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import backend.Backend
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evvenix.tracksecurity.bean.TrainIndexBean
import com.evvenix.tracksecurity.bean.TraincollectionListBean
import com.evvenix.tracksecurity.bean.TrainingListBean
import com.evvenix.tracksecurity.ui.activity.ExplainActivity
import com.evvenix.tracksecurity.ui.activity.MainActivity
import com.evvenix.tracksecurity.ui.activity.MyCollectionActivity
import com.evvenix.tracksecurity.ui.activity.TrainingActivity
import com.evvenix.tracksecurity.ui.activity.TrainingListActivity
import com.evvenix.tracksecurity.ui.activity.TrainingMainActivity
import com.evvenix.tracksecurity.ui.activity.WebViewActivity
import com.evvenix.tracksecurity.widget.WaterMarkBg
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * A 2000dp-tall screen lets each list lay out all its rows, which findViewHolderForAdapterPosition
 * needs in order to return a holder; one test overrides this with a shorter screen.
 */
@Config(qualifiers = "h2000dp")
class TrainingTest : AppTest() {
    /**
     * Set by home(); later steps reuse it to click the home tab's take-class tile and to switch to
     * the personal tab.
     */
    private lateinit var main: MainActivity

    /** Lets delayed posts (the lists' 500 ms fetch, the study timer) run and the answers arrive. */
    private fun settle(seconds: Long) {
        // idleFor moves the main looper's clock forward by the given seconds and runs everything
        // posted up to then, so timers and delayed fetches fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        waitUntil("idle") { true }
    }

    private fun rv(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)
    /**
     * Maps each adapter item to the text the tests compare: index and list beans by title,
     * bookmark beans by trainTitle, and any other item, such as the answer-key strings, as it is.
     */
    private fun titles(a: Activity, id: Int) = (rv(a, id).adapter as BaseQuickAdapter<*, *>).data.map {
        when (it) { is TrainIndexBean -> it.title; is TrainingListBean -> it.title; is TraincollectionListBean -> it.trainTitle; else -> it }
    }

    /** Waits for the list [id] to show [rows] (the lists fetch 500 ms after they open), then lays it out. */
    private fun shows(a: Activity, id: Int, vararg rows: String) {
        // Advancing one second first makes sure the fetch posted 500 ms after opening has fired
        // before the rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitUntil("rows ${rows.toList()}") { titles(a, id) == rows.toList() }
        // Runs whatever binding the new rows posted, so their view holders exist before row() or
        // findViewHolderForAdapterPosition reads them.
        settle(0)
    }
    /**
     * check fails if the row has no click listener, since performClick then returns false; the !!
     * fails if the row is not laid out.
     */
    private fun row(a: Activity, id: Int, pos: Int) = check(rv(a, id).findViewHolderForAdapterPosition(pos)!!.itemView.performClick())

    /** Home tab's 培训课堂 entry (menuList holds pxkt) → training home with its index loaded. */
    private fun home(): TrainingMainActivity {
        main = login(INSPECTOR)
        click(main, R.id.layout_training)
        val home = next(main, TrainingMainActivity::class.java)
        // The points text only ends with its unit once the index answer is bound, so this waits
        // for the training home's index to load.
        waitUntil("index") { text(home, R.id.tvScore).endsWith("分") }
        return home
    }

    /** Home → course list (llClass) or test list (llTest) → row [pos] → the study screen with its info loaded. */
    private fun open(list: Int, pos: Int): TrainingActivity {
        val home = home()
        click(home, list)
        val l = next(home, TrainingListActivity::class.java)
        // The expected rows depend on the list: one test in the test list, two courses in the
        // course list; pos indexes into these.
        shows(l, R.id.recycler_training, *if (list == R.id.llTest) arrayOf("危险品识别测试") else arrayOf("安检设备日常保养", "安检开包检查规范"))
        row(l, R.id.recycler_training, pos)
        return loaded(next(l, TrainingActivity::class.java))
    }

    private fun loaded(t: TrainingActivity): TrainingActivity {
        // The title is filled from the fetched course info, so a non-empty title marks the load as
        // done.
        waitUntil("info") { text(t, R.id.tv_title).isNotEmpty() }
        settle(0)
        return t
    }

    private fun lv(t: Activity) = t.findViewById<ListView>(R.id.recycler_exercise)

    /** Ticks options of question [q] (ListView child 0 is the head). */
    private fun answer(t: Activity, q: Int, vararg options: Int) =
        options.forEach { lv(t).getChildAt(1 + q).findViewById<View>(it).performClick() }

    private fun submit(t: Activity): String {
        check(t.findViewById<View>(R.id.btn_submit).performClick())
        waitUntil("score dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_score) != null }
        // The score arrives after the submit answer, so the dialog's text is read only once the
        // wait has seen its score view.
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_score).text.toString()
    }

    /**
     * single fails unless the training has exactly one record, so resubmitting must update that
     * record rather than add a second one.
     */
    private fun record(trainId: Int) = Backend.table("trainRecords").single { it.getIntValue("trainId") == trainId }

    @Test
    fun homeShowsScoreAndRecommendedAndOpensExplainCourseAndSearch() {
        val home = home()
        assertEquals("0分", text(home, R.id.tvScore))
        shows(home, R.id.rvRecommend, "安检开包检查规范", "危险品识别测试")
        click(home, R.id.rlExplain)
        next(home, ExplainActivity::class.java)
        row(home, R.id.rvRecommend, 0)
        val t = loaded(next(home, TrainingActivity::class.java))
        assertEquals("安检开包检查规范", text(t, R.id.tv_title))
        type(home, R.id.et_search, "保养")
        click(home, R.id.iv_search)
        shows(next(home, TrainingListActivity::class.java), R.id.recycler_training, "安检设备日常保养")
        // the take-class tile of the logged-in home tab opens the same screen
        click(main, R.id.ivTakeClass)
        next(main, TrainingMainActivity::class.java)
    }

    @Test
    fun courseAndTestListsFilterAndSearch() {
        val home = home()
        click(home, R.id.llClass)
        val courses = next(home, TrainingListActivity::class.java)
        shows(courses, R.id.recycler_training, "安检设备日常保养", "安检开包检查规范")
        // Row 0 is read straight from its laid-out holder to check its kind, done state and time
        // columns.
        val first = rv(courses, R.id.recycler_training).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("选修课", first.findViewById<TextView>(R.id.tvClassStatus).text.toString())
        assertEquals("未完成", first.findViewById<TextView>(R.id.tvStatus).text.toString())
        assertEquals("2024-02-02", first.findViewById<TextView>(R.id.tvTime).text.toString())
        // Each filter button reloads the list with only the courses of that kind.
        courses.findViewById<RadioButton>(R.id.rbBixiu).performClick()
        shows(courses, R.id.recycler_training, "安检开包检查规范")
        courses.findViewById<RadioButton>(R.id.rbXuanxiu).performClick()
        shows(courses, R.id.recycler_training, "安检设备日常保养")
        // an empty search is refused
        click(courses, R.id.iv_search)
        assertEquals("请输入搜索内容", toast())

        click(home, R.id.llTest)
        val tests = next(home, TrainingListActivity::class.java)
        // The test list hides the course-kind filter group.
        assertEquals(View.GONE, tests.findViewById<View>(R.id.rgClass).visibility)
        shows(tests, R.id.recycler_training, "危险品识别测试")
        row(tests, R.id.recycler_training, 0)
        // The test row is checked through the intent it started: id 3 and type "2".
        val opened = shadowOf(tests).nextStartedActivity
        assertEquals(3, opened.getIntExtra("trainingId", 0))
        assertEquals("2", opened.getStringExtra("type"))
    }

    @Test
    @Config(qualifiers = "h470dp")
    fun clearedSearchKeepsLaterPagesOfTheSearch() {
        // 20 more courses, 保养 and 开包 in turn: a search for 保养 fills more than a page
        val seed = Backend.table("trains")[1]
        // Copies the seeded course at index 1 with ids 11 to 30; even i gets the search word, so
        // 10 new courses match, and with the seeded course that matches already that makes 11.
        for (i in 1..20) Backend.add("trains", (seed.clone() as JSONObject).fluentPut("id", 10 + i).fluentPut("title", (if (i % 2 == 0) "保养" else "开包") + i))
        val home = home()
        click(home, R.id.llClass)
        val courses = next(home, TrainingListActivity::class.java)
        type(courses, R.id.et_search, "保养")
        click(courses, R.id.iv_search)
        settle()
        // The first page holds 10 of the 11 matches.
        assertEquals(10, titles(courses, R.id.recycler_training).size)
        // the box cleared, the search is refused; scrolling on still loads the search's next page
        type(courses, R.id.et_search, "")
        click(courses, R.id.iv_search)
        assertEquals("请输入搜索内容", toast())
        rows(courses, R.id.recycler_training)
        settle()
        val shown = titles(courses, R.id.recycler_training)
        // All 11 rows match, so the next page used the earlier search word, not the cleared box.
        assertEquals(11, shown.size)
        assertTrue(shown.toString(), shown.all { "保养" in it.toString() })
    }

    @Test
    fun courseIsStudiedForItsTimeThenAnsweredAndScored() {
        val t = open(R.id.llClass, 1)
        assertEquals("安检开包检查规范", text(t, R.id.tv_title))
        assertEquals("点击量1次", text(t, R.id.tv_click_num))
        assertEquals("开包检查须当面进行，轻拿轻放。", text(t, R.id.tv_content).trim())
        assertTrue(t.findViewById<View>(R.id.bg_tv).background is WaterMarkBg)
        assertEquals(View.GONE, t.findViewById<View>(R.id.rlWebView).visibility)
        // before the study time is over: no questions, finishing is refused
        assertEquals(0, lv(t).adapter.count - 1)
        click(t, R.id.llFinishStudy)
        assertEquals("未达到学习时间", toast())
        settle(30)
        // After 30 s of idling the timer must read between 00:20 and 00:39.
        assertTrue(text(t, R.id.tvTimer).matches(Regex("00:[23]\\d")))
        click(t, R.id.llFinishStudy)
        assertEquals("未达到学习时间", toast())
        // Refused finishes write no record.
        assertTrue(Backend.table("trainRecords").isEmpty())
        // 30 + 31 = 61 s passes the study time, so finishing is accepted.
        settle(31)
        click(t, R.id.llFinishStudy)
        waitUntil("learned") { Backend.table("trainRecords").size == 1 }
        assertEquals("1", record(1).getString("learned"))
        // finishstate stays 0 until the questions are answered and submitted.
        assertEquals("0", record(1).getString("finishstate"))
        waitUntil("questions") { t.findViewById<View>(R.id.tvHomeWorkTitle).visibility == View.VISIBLE }
        // single choice right (2), multiple choice only half ticked: wrong
        answer(t, 0, R.id.rb_answer_one)
        answer(t, 1, R.id.cb_answer_one)
        assertEquals("2", submit(t))
        assertEquals("2", record(1).getString("score"))
        // Submitting stores the score and marks the record finished.
        assertEquals("1", record(1).getString("finishstate"))
        check(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        // a course then shows its answer key
        assertEquals(View.VISIBLE, t.findViewById<View>(R.id.llAnswer).visibility)
        // After confirming, the answer key lists the right options of each question in order: A,
        // then AB.
        assertEquals(listOf("A", "AB"), titles(t, R.id.rvAnswer))

        // opened again, a learned course shows its questions at once
        val again = loaded(launch(TrainingActivity::class.java, t.intent))
        assertEquals(View.GONE, again.findViewById<View>(R.id.llFinishStudy).visibility)
        // The adapter now holds two more items than there are questions.
        assertEquals(2, lv(again).adapter.count - 2)
    }

    @Test
    fun testIsScoredByRightAnswersAndAddsToThePoints() {
        val t = open(R.id.llTest, 0)
        // A test has no study step, so its questions can be answered at once.
        assertEquals(View.GONE, t.findViewById<View>(R.id.llFinishStudy).visibility)
        // Clicks run in the order given: radio two then one leaves one ticked, and checkbox three
        // clicked twice ends unticked, leaving one and two ticked.
        answer(t, 0, R.id.rb_answer_two, R.id.rb_answer_one)
        answer(t, 1, R.id.cb_answer_one, R.id.cb_answer_three, R.id.cb_answer_two, R.id.cb_answer_three)
        assertEquals("10", submit(t))
        check(ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick())
        // Confirming a test's score closes the screen, unlike a course, which then shows its
        // answer key.
        assertTrue(t.isFinishing)
        assertEquals("10", record(3).getString("score"))
        // the points on the training home and the test's row show the score
        val home = launch(TrainingMainActivity::class.java)
        waitUntil("points") { text(home, R.id.tvScore) == "10分" }
        click(home, R.id.llTest)
        val tests = next(home, TrainingListActivity::class.java)
        shows(tests, R.id.recycler_training, "危险品识别测试")
        // The test's row shows its score in the status column.
        assertEquals("10分", rv(tests, R.id.recycler_training).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.tvStatus).text.toString())
        // a wrong single choice and a multiple choice with an extra option score nothing
        val again = loaded(launch(TrainingActivity::class.java, t.intent))
        answer(again, 0, R.id.rb_answer_two)
        answer(again, 1, R.id.cb_answer_one, R.id.cb_answer_two, R.id.cb_answer_three)
        assertEquals("0", submit(again))
        // The resubmitted 0 replaces the earlier 10 in the same record.
        assertEquals("0", record(3).getString("score"))
    }

    @Test
    fun courseWithPageOpensItInWebViewAndFinishesWithoutQuestions() {
        val t = open(R.id.llClass, 0)
        // A course with a page shows it in the embedded WebView.
        assertEquals(View.VISIBLE, t.findViewById<View>(R.id.rlWebView).visibility)
        val url = "https://example.com/train/2.html"
        assertEquals(url, shadowOf(t.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // tvBigger opens the same page full screen in WebViewActivity.
        click(t, R.id.tvBigger)
        val web = next(t, WebViewActivity::class.java)
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        settle(61)
        click(t, R.id.llFinishStudy)
        waitUntil("learned") { Backend.table("trainRecords").size == 1 }
        // With no questions to answer, finishing after 61 s marks the record finished at once.
        assertEquals("1", record(2).getString("finishstate"))
    }

    @Test
    fun bookmarkedCourseIsListedInMyBookmarksAndOpens() {
        val t = open(R.id.llClass, 1)
        assertEquals("收藏", text(t, R.id.rightTv))
        click(t, R.id.rightTv)
        waitUntil("bookmarked") { toast() == "收藏成功" }
        // Bookmarking adds one trainCollections row for the course with id 1.
        assertEquals(1, Backend.table("trainCollections").single().getIntValue("trainId"))

        main.findViewById<RadioButton>(R.id.rb_personal).performClick()
        settle(0)
        val menu = main.findViewById<RecyclerView>(R.id.recycler_personal)
        // Position 2 of the personal menu opens the bookmark list.
        check(menu.findViewHolderForAdapterPosition(2)!!.itemView.performClick())
        val mine = next(main, MyCollectionActivity::class.java)
        shows(mine, R.id.recycler_training, "安检开包检查规范")
        row(mine, R.id.recycler_training, 0)
        val opened = loaded(next(mine, TrainingActivity::class.java))
        assertEquals("安检开包检查规范", text(opened, R.id.tv_title))
        // Opened from the bookmark list, the screen hides its bookmark action.
        assertEquals(View.GONE, opened.findViewById<View>(R.id.rightTv).visibility)
    }
}
