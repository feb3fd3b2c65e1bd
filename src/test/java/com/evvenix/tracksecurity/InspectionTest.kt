/*
 * Robolectric tests of the 督察检查 screen: the patrol (巡查) and covert (暗查) check forms, their drafts
 * kept as unsubmitted InspectBean rows in Realm, and the list that shows those drafts together
 * with checks read back from the Backend tables. Each test starts with open(), which walks Home →
 * company hub → InspectActivity and sets ins, so every helper that reads ins or the fragments must
 * run after it. home() is the list fragment at the bottom of the activity's fragment stack and
 * top() is whatever form is shown over it. Assertions compare what the screens show with the
 * Backend rows and the Realm drafts.
 */
package com.evvenix.tracksecurity

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import backend.Backend
import com.evvenix.tracksecurity.adapter.InsAdapter
import com.evvenix.tracksecurity.bean.InspectBean
import com.evvenix.tracksecurity.bean.ObserveBean
import com.evvenix.tracksecurity.bean.PointBean
import com.evvenix.tracksecurity.ui.activity.InspectActivity
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.ui.fragment.AddInsFragment
import com.evvenix.tracksecurity.ui.fragment.AddXunFragment
import com.evvenix.tracksecurity.ui.fragment.InsMainFragment
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.TimeUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity
import io.realm.Realm
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class InspectionTest : AppTest() {
    private lateinit var ins: InspectActivity
    /**
     * One Realm instance opened with the test object and used both to seed drafts and to poll the
     * point and observer caches that the app fills.
     */
    private val realm = Realm.getDefaultInstance()

    /** Home tab → 公司管理 hub (it caches the check points) → 督察检查 row → the check list. */
    private fun open(phone: String = INSPECTOR) {
        val main = login(phone)
        click(main, R.id.ivGsgl)
        val hub = next(main, ManagerActivity::class.java)
        // Lookups by point number and the draft's pointId depend on the three points that the hub
        // caches, so the inspection screen is not entered until all three are stored.
        waitUntil("points cached") { realm.where(PointBean::class.java).findAll().size == 3 }
        click(hub, R.id.ll_irr)
        ins = next(hub, InspectActivity::class.java)
        settle()
        // The observer picker reads the cached ObserveBean rows, so the wait also covers them and
        // not only the list adapter.
        waitUntil("list and observers") { list().adapter != null && realm.where(ObserveBean::class.java).findAll().size > 0 }
    }

    /** Runs the list's delayed (500 ms) fetch and what is due, and lets the answers arrive. */
    /** The form, once its check is accepted, goes back to the list, which reloads. */
    private fun sent() {
        // The form pops itself after the server accepts the check, so seeing the list fragment on
        // top again is the sign that the submit finished; settle() then lets the list's reload
        // arrive.
        waitUntil("sent") { top() is InsMainFragment }
        settle()
    }

    /**
     * The last fragment added is the open form when there is one, or else the list itself.
     */
    private fun top(): Fragment = ins.supportFragmentManager.fragments.last()
    private fun <T : View> v(id: Int, f: Fragment = top()): T = f.view!!.findViewById(id)
    /**
     * Asserting isShown first makes a tap on a hidden control fail with the id in the message
     * instead of clicking a view the user could not reach.
     */
    private fun tap(id: Int, f: Fragment = top()) = v<View>(id, f).let { assertTrue("$id hidden", it.isShown); it.performClick() }
    private fun txt(id: Int) = v<TextView>(id).text.toString()
    private fun home(): Fragment = ins.supportFragmentManager.fragments.first()
    private fun list(): RecyclerView = v(R.id.rv_ins, home())
    /**
     * settle() runs first so the RecyclerView has bound its rows; findViewHolderForAdapterPosition
     * returns null for a row that is not bound, which the !! turns into a failure.
     */
    private fun row(i: Int): View = settle().let { list().findViewHolderForAdapterPosition(i)!!.itemView }
    /**
     * The adapter's data mixes local drafts and checks fetched from the server, in the order the
     * list shows them.
     */
    private fun rows(): List<InspectBean> = (list().adapter as InsAdapter).data
    /**
     * Compares the exact order of point numbers and keeps polling, because drafts and server pages
     * arrive at different times.
     */
    private fun rowsAre(vararg points: String) = waitUntil("rows ${points.toList()}") { rows().map { it.checkPoint } == points.toList() }
    private fun drafts() = realm.where(InspectBean::class.java).findAll()
    /**
     * Realm writes need a transaction; the seeded row is a patrol draft (type 1, not submitted)
     * dated today, as one saved from the form would be.
     */
    private fun draft(point: String) = realm.executeTransaction { r ->
        r.createObject(InspectBean::class.java).apply { type = 1; isSubimt = false; checkPoint = point; arriveDate = TimeUtil.getCurrentDate() }
    }

    /** The list's 新增 dialog, then the patrol (add_xun) or covert (add_an) form. */
    private fun add(which: Int) {
        tap(R.id.right_tv, home())
        // performClick returns true only when a click listener ran, so check() fails if the dialog
        // option had no handler.
        check(DialogUtil.simpleDialog.findViewById<View>(which).performClick())
        settle()
    }

    /** Types a point number and presses the keyboard's done key. */
    private fun lookUp(num: String) {
        v<EditText>(R.id.et_num).setText(num)
        // The lookup is bound to the keyboard's done action, not to text changes, so setting the
        // text alone would not fill the station fields.
        v<EditText>(R.id.et_num).onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun refused(id: Int, msg: String) {
        tap(id)
        // Tests call this in sequence to walk the form's validation order: each call expects the
        // next missing field's message after the previous field was filled.
        assertEquals(msg, toast())
    }

    private fun problem(index: Int, layout: Int = R.id.mLinearLayout1) {
        // The problem checkboxes are added after an async load, so the wait for three children
        // comes before ticking. What is submitted is the option's id, not its index: index 1 of
        // the first patrol group went out as "2" and index 2 of the second group as "6".
        waitUntil("problems") { v<LinearLayout>(layout).childCount == 3 }
        (v<LinearLayout>(layout).getChildAt(index) as CheckBox).isChecked = true
    }

    /** A check already on the server (the app's submit request). */
    private fun serverCheck(url: String, point: String, time: String) {
        // Posts straight to the submit URL with the logged-in token, bypassing the UI, so the list
        // has server rows to page and filter; the URL decides patrol or covert, and close()
        // releases the response.
        val json = """{"checkPoint":"$point","status":1,"dangerType":"1","carryType":1,"arriveTime":"$time"}"""
        OkHttpClient().newCall(Request.Builder().url(url).header("token", SPUtil.getAccessToken(ins))
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close()
    }

    @Test
    fun patrolCheckIsSubmittedListedAndViewedReadOnly() {
        open()
        // The inspector starts with no checks on the server and no drafts.
        assertTrue(rows().isEmpty())
        add(R.id.add_xun)
        assertTrue(top() is AddXunFragment)
        lookUp("1002")
        // The looked-up point fills its middle, line, station and equipment fields.
        assertEquals(listOf("一", "1", "中山公园", "HJ02"), listOf(txt(R.id.tv_zd), txt(R.id.tv_lx), txt(R.id.tv_czm), txt(R.id.tv_xhh)))
        tap(R.id.tv_change)
        problem(1)
        tap(R.id.rb_head_y)
        tap(R.id.tv_observer)
        pick(1)
        assertEquals("李审核", txt(R.id.tv_observer))
        tap(R.id.tv_submit)
        sent()
        val c = Backend.table("checks").single()
        // type 1 is a patrol; status 3 comes from tv_change and isHeader 1 from rb_head_y.
        assertEquals(listOf(1, 3, 1), listOf(c.getIntValue("type"), c.getIntValue("status"), c.getIntValue("isHeader")))
        assertEquals(listOf("1002", "2", "李审核", "中山公园", "张巡查"),
            listOf(c.getString("checkPoint"), c.getString("problem"), c.getString("observer"), c.getString("station"), c.getString("inspector")))
        rowsAre("1002")
        // A row coming from the server is marked submitted, unlike a Realm draft.
        assertTrue(rows()[0].isSubimt)

        // the row opens the check read-only, with nothing to send
        row(0).performClick()
        settle()
        assertTrue(top() is AddXunFragment)
        assertEquals("巡查详情", txt(R.id.title_tv))
        assertEquals("1002", txt(R.id.et_num))
        // In the read-only view the number field is disabled and both the bottom bar and the send
        // button are gone.
        assertFalse(v<View>(R.id.et_num).isEnabled)
        assertEquals(View.GONE, v<View>(R.id.bottom_xun_view).visibility)
        assertEquals(View.GONE, v<View>(R.id.btn_xun_s).visibility)
        waitUntil("problems") { v<LinearLayout>(R.id.mLinearLayout1).childCount == 3 }
        assertTrue((v<LinearLayout>(R.id.mLinearLayout1).getChildAt(1) as CheckBox).isChecked)
    }

    @Test
    fun covertCheckFromScanIsKeptAsDraftThenSubmitted() {
        open()
        add(R.id.add_an)
        assertTrue(top() is AddInsFragment)
        // the camera is asked for, then the scanner opens; the code's part before "-" is the point number
        tap(R.id.right_iv)
        // The form asks for the camera before scanning; Robolectric delivers no answer by itself,
        // so the grant and the callback are fed in by hand.
        val ask = shadowOf(ins).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ins.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The scanner was started for a result, so it is launched here with the same intent and
        // its result is routed back to ins afterwards.
        val scan = shadowOf(ins).nextStartedActivityForResult
        val capture = launch(CaptureActivity::class.java, scan.intent)
        // With "2001-07" the number looked up is 2001.
        type(capture, R.id.et_scan_result, "2001-07")
        click(capture, R.id.btn_confirm)
        shadowOf(ins).receiveResult(scan.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        settle()
        assertEquals(listOf("2001", "二", "2", "火车站", "HJ03"),
            listOf(txt(R.id.et_num), txt(R.id.tv_zd), txt(R.id.tv_lx), txt(R.id.tv_czm), txt(R.id.tv_xhh)))
        tap(R.id.rb_kkd)
        tap(R.id.tv_danger)
        val items = DialogUtil.chooseDialog.findViewById<RecyclerView>(R.id.rv_irregularities)
        settle()
        // Positions 1 and 3 of the danger dialog become dangerType "2,4" on submit and show as
        // their names joined with a comma.
        items.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        items.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        check(DialogUtil.chooseDialog.findViewById<View>(R.id.tv_choose_confirm).performClick())
        assertEquals("高升1组,管制刀具", txt(R.id.tv_danger))
        tap(R.id.rb_irregularities)
        tap(R.id.rb_head_n)
        tap(R.id.tv_jcg)
        tap(R.id.tv_wfx)
        problem(0)
        tap(R.id.tv_save)
        settle()

        // kept on the phone only, at the top of the list as a draft
        assertTrue(top() is InsMainFragment)
        // Point 2001 is the third cached point, so its id is 3.
        assertEquals(3, drafts().single().pointId) // the looked-up point's id
        assertTrue(Backend.table("checks").isEmpty())
        rowsAre("2001")
        assertFalse(rows()[0].isSubimt)
        val row = row(0)
        // Only drafts show a submit button on their row.
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_submit).visibility)

        // the draft opens with its values and is sent from there
        row.performClick()
        settle()
        assertTrue(top() is AddInsFragment)
        assertEquals("暗查详情", txt(R.id.title_tv))
        assertEquals("高升1组,管制刀具", txt(R.id.tv_danger))
        assertEquals(listOf("火车站", "张巡查"), listOf(txt(R.id.tv_czm), txt(R.id.tv_dcy)))
        tap(R.id.btn_s)
        sent()
        val c = Backend.table("checks").single()
        // type 2 marks a covert check; carryType 2 comes from rb_kkd and isHeader 2 from
        // rb_head_n.
        assertEquals(listOf(2, 2, 2, 2, 2), listOf(c.getIntValue("type"), c.getIntValue("status"),
            c.getIntValue("carryType"), c.getIntValue("job"), c.getIntValue("isHeader")))
        assertEquals(listOf("2001", "2,4", "2", "4", "张巡查"), listOf(c.getString("checkPoint"),
            c.getString("dangerType"), c.getString("violationDesc"), c.getString("problem"), c.getString("inspector")))
        // Sending a draft deletes its Realm row, so the list then holds only the server copy.
        assertEquals(0, drafts().size)
        waitUntil("listed as sent") { rows().size == 1 && rows()[0].isSubimt }
    }

    @Test
    fun patrolFormChecksItsFieldsAndItsDraftIsSentLater() {
        open()
        add(R.id.add_xun)
        refused(R.id.tv_submit, "请输入安检点编号")
        // An unknown number makes the lookup toast, and submit is then refused with a different
        // message from the empty-field one.
        lookUp("9999")
        assertEquals("安检点编号输入有误", toast())
        refused(R.id.tv_submit, "安检点编号错误")
        lookUp("1001")
        assertEquals("人民广场", txt(R.id.tv_czm))
        refused(R.id.tv_save, "请选择状态")
        tap(R.id.tv_irr)
        refused(R.id.tv_save, "请选择是否是机长/班长")
        tap(R.id.rb_head_n)
        refused(R.id.tv_save, "请选择违规岗位")
        tap(R.id.tv_ydg)
        refused(R.id.tv_save, "请输入违规人员")
        v<EditText>(R.id.et_wgry).setText("王五")
        refused(R.id.tv_save, "请输入胸牌号")
        v<EditText>(R.id.et_xph).setText("X9")
        refused(R.id.tv_save, "请输入查勤单号")
        v<EditText>(R.id.et_danhao).setText("D1")
        problem(2, R.id.mLinearLayout2)
        tap(R.id.tv_save)
        settle()
        val d = drafts().single()
        // Traced from the taps: type 1 patrol, status 4 from tv_irr, job 1 from tv_ydg, isHeader 2
        // from rb_head_n and pointId 1 for point 1001.
        assertEquals(listOf(1, 4, 1, 2, 1), listOf(d.type, d.status, d.job, d.isHeader, d.pointId))
        assertEquals(listOf("1001", "王五", "X9", "D1", "6", TimeUtil.getCurrentDate()),
            listOf(d.checkPoint, d.violations, d.num, d.orderNum, d.problem, d.arriveDate))

        rowsAre("1001")
        row(0).performClick()
        settle()
        assertEquals(listOf("王五", "X9", "D1"), listOf(txt(R.id.et_wgry), txt(R.id.et_xph), txt(R.id.et_danhao)))
        // The draft form sends with btn_xun_s rather than tv_submit.
        tap(R.id.btn_xun_s)
        sent()
        val c = Backend.table("checks").single()
        assertEquals(listOf(4, 1, 2), listOf(c.getIntValue("status"), c.getIntValue("job"), c.getIntValue("isHeader")))
        assertEquals(0, drafts().size)
    }

    @Test
    fun draftsSavedInARowAreListedOnce() {
        draft("1002")
        open()
        repeat(2) {
            add(R.id.add_xun)
            lookUp("1001")
            tap(R.id.tv_good)
            tap(R.id.tv_save)
            settle()
        }
        // The seeded draft stays first and each save adds exactly one row, so two saves give two
        // 1001 rows and no duplicates.
        rowsAre("1002", "1001", "1001")
    }

    @Test
    fun aCheckTappedAgainWhileItShowsOpensOnce() {
        draft("1002")
        open()
        rowsAre("1002")
        repeat(2) { row(0).performClick(); settle() }
        // A second tap while the form shows adds no second form: the stack stays at list plus one
        // form.
        assertEquals(2, ins.supportFragmentManager.fragments.size)
        ins.onBackPressed()
        settle()
        assertTrue(top() is InsMainFragment)
    }

    @Test
    fun covertFormChecksRequiredFields() {
        open()
        add(R.id.add_an)
        refused(R.id.tv_submit, "请输入安检点编号")
        lookUp("1001")
        refused(R.id.tv_submit, "请选择背带方式")
        tap(R.id.rb_sjb)
        refused(R.id.tv_submit, "请选择危险品")
        tap(R.id.tv_danger)
        settle()
        DialogUtil.chooseDialog.findViewById<RecyclerView>(R.id.rv_irregularities).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        check(DialogUtil.chooseDialog.findViewById<View>(R.id.tv_choose_confirm).performClick())
        refused(R.id.tv_submit, "请选择状态")
        tap(R.id.rb_irregularities)
        refused(R.id.tv_submit, "请选择是否是机长/班长")
        tap(R.id.rb_head_y)
        refused(R.id.tv_submit, "请选择违规岗位")
        tap(R.id.tv_ydg)
        refused(R.id.tv_submit, "请选择违规情况")
        tap(R.id.rb_normal)
        tap(R.id.tv_submit)
        waitUntil("submitted") { Backend.table("checks").size == 1 }
        // rb_normal was the last status choice, so status 1 is sent; rb_sjb gives carryType 1.
        assertEquals(listOf(1, 1), Backend.table("checks")[0].let { listOf(it.getIntValue("status"), it.getIntValue("carryType")) })
    }

    @Test
    fun listFiltersByStateTypeAndDateAndLoadsMore() {
        open()
        serverCheck(UrlUtil.SUBMIT_AN, "2001", "2024-01-05 09:00:00")
        // Eleven patrols dated now and one older covert check, so a page of ten cannot hold them
        // all.
        repeat(11) { serverCheck(UrlUtil.SUBMIT_XUN, "1001", TimeUtil.getCurrentTime()) }
        draft("1002")
        // 全部 again: the draft on top of the first page of ten; the end of the list loads the rest
        tap(R.id.rl_status, home())
        pick(0)
        // The first page shows the draft plus the ten newest server checks; scrolling to the last
        // row loads the eleventh patrol and the covert check.
        rowsAre("1002", *Array(10) { "1001" })
        list().scrollToPosition(10)
        settle()
        rowsAre("1002", *Array(11) { "1001" }, "2001")

        tap(R.id.rl_status, home())
        pick(1) // 未提交: drafts only
        rowsAre("1002")
        tap(R.id.rl_status, home())
        pick(2) // 已提交: the server's only
        // The submitted filter pages the same way: ten server rows and no draft.
        rowsAre(*Array(10) { "1001" })
        tap(R.id.rl_status, home())
        pick(0)
        tap(R.id.rl_type, home())
        pick(2) // 暗查
        rowsAre("2001")
        tap(R.id.rl_type, home())
        pick(1) // 巡查
        rowsAre("1002", *Array(10) { "1001" })
        tap(R.id.rl_date, home())
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months are zero-based, so month 0 is the first month.
            updateDate(2024, 0, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        // The patrol type filter is still active, so the covert check on that day stays hidden
        // until the type goes back to all.
        rowsAre() // no patrol on that day
        tap(R.id.rl_type, home())
        pick(0)
        rowsAre("2001")
    }

    @Test
    fun entryNeedsTheDcjcLabel() {
        val main = login(REPAIRER)
        click(main, R.id.ivGsgl)
        val hub = next(main, ManagerActivity::class.java)
        click(hub, R.id.ll_irr)
        // A user whose labels lack 督察检查 gets no screen from the hub row.
        assertNull(shadowOf(hub).nextStartedActivity)
    }
}
