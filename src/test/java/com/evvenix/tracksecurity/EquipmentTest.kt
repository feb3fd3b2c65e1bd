/*
 * Drives the device-check and repair-report screens end to end under Robolectric, checking both
 * what the screens show and the records that land in the `Backend` tables. Every test starts with
 * `open`, which logs a user in, goes through the hub and waits until the three check points are in
 * Realm, so lookups and scans that follow can find them. The shared helpers then play the user:
 * `lookUp` enters a point number and fires the keyboard action, `scan` runs the scanner screen and
 * feeds its result back, and `measure` types the five readings. The tests assume the seeded data:
 * two device checks, no repairs, and points 1001, 1002 and 2001.
 */
package com.evvenix.tracksecurity

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import backend.Backend
import com.evvenix.tracksecurity.bean.PointBean
import com.evvenix.tracksecurity.ui.activity.AddEquActivity
import com.evvenix.tracksecurity.ui.activity.AddEquReportActivity
import com.evvenix.tracksecurity.ui.activity.CompanyManActivity
import com.evvenix.tracksecurity.ui.activity.EquReportDetailsActivity
import com.evvenix.tracksecurity.ui.activity.EquipmentActivity
import com.evvenix.tracksecurity.ui.activity.EquipmentReport
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity
import com.lzy.imagepicker.ui.ImageGridActivity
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class EquipmentTest : AppTest() {

    /** Home tab → 公司管理 hub (it caches the check points) → the row [entry] → the screen it opens. */
    private fun <T : Activity> open(phone: String, entry: Int, cls: Class<T>): T {
        // Each call logs in afresh, so a test can switch from one user to another by calling
        // `open` again.
        val main = login(phone)
        click(main, R.id.ivGsgl)
        val hub = next(main, ManagerActivity::class.java)
        // The forms resolve point numbers from this cache, so looking one up before all three
        // points are stored would be refused.
        waitUntil("points cached") { Realm.getDefaultInstance().where(PointBean::class.java).findAll().size == 3 }
        click(hub, entry)
        // `settle` runs after the screen opens, so its first list load has finished before the
        // caller asserts on it.
        return next(hub, cls).also { settle() }
    }

    private fun lookUp(et: EditText, num: String) {
        et.setText(num)
        // The number is looked up on the DONE editor action rather than on each keystroke, so
        // setting the text alone would leave the form's fields empty.
        et.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /** Taps the title scan button, types [text] in the scanner and hands its result back. */
    private fun scan(a: Activity, button: Int, text: String) {
        // Granting the camera first keeps the scan button from stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(a, button)
        val scanner = next(a, CaptureActivity::class.java)
        type(scanner, R.id.et_scan_result, text)
        click(scanner, R.id.btn_confirm)
        // Robolectric does not hand a finished activity's result back by itself, so the scanner's
        // result code and intent are passed to the caller's `onActivityResult` here.
        shadowOf(a).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    /** A view of the report form, whose fields are rows of its list. */
    private fun f(a: Activity, id: Int): View {
        // `rows` is called first so the list's rows are built; the form fields live inside those
        // rows and can't be found before then.
        rows(a, R.id.recycler_gzyy)
        return a.findViewById(id)
    }

    /**
     * Compares the point numbers in list order with `nums`, newest first; with no `nums` it waits
     * for an empty list.
     */
    private fun checkList(list: Activity, vararg nums: String) =
        waitUntil("list ${nums.toList()}") { texts(rows(list, R.id.rv_equ), R.id.tv_checkpoint_num) == nums.toList() }

    /**
     * The readings go into five fields in a fixed order, and the third one is the one the tests
     * push above the limit. The call throws if fewer than five values are given; an empty string
     * leaves its field blank.
     */
    private fun measure(a: Activity, vararg v: String) =
        listOf(R.id.et_xl_rk, R.id.et_xl_ck, R.id.lk_sb_zx, R.id.et_czt, R.id.et_device).forEachIndexed { i, id -> type(a, id, v[i]) }

    @Test
    fun deviceCheckIsScannedSubmittedListedAndShownReadOnly() {
        val list = open(INSPECTOR, R.id.ll_sbjc, EquipmentActivity::class.java)
        checkList(list, "1002", "1001")
        click(list, R.id.right_tv)
        val add = next(list, AddEquActivity::class.java)
        // Only the part of the scanned text before the dash becomes the point number: "1001-03"
        // gives "1001".
        scan(add, R.id.right_iv, "1001-03")
        assertEquals("1001", text(add, R.id.et_num))
        // Team, line and station are filled from the cached point, not typed.
        assertEquals(listOf("一", "1", "人民广场"), listOf(R.id.tv_zd, R.id.tv_lx, R.id.tv_czm).map { text(add, it) })
        measure(add, "0.1", "0.1", "0.3", "0.1", "0.1")
        add.findViewById<View>(R.id.rb_sp_normal).performClick()
        add.findViewById<View>(R.id.rb_yp_normal).performClick()
        click(add, R.id.btn_submit)
        waitUntil("saved") { add.isFinishing }
        // Index 2 is the new record, after the two seeded checks.
        val c = Backend.table("equipChecks")[2]
        // The third reading, 0.3, is the one out of range, so `abnormal` is expected as "2" even
        // though both radio groups are set to normal.
        assertEquals(listOf("1001", "一", "人民广场", "HJ01", "2", "0.3", "1"),
            listOf("checkPoint", "team", "station", "callNum", "abnormal", "passengerMp", "videoStatus").map { c.getString(it) })
        settle()
        // The list shows newest first, so the new 1001 comes ahead of the two seeded checks.
        checkList(list, "1001", "1002", "1001")
        val shown = rows(list, R.id.rv_equ)
        assertEquals(listOf("异常", "异常", "正常"), texts(shown, R.id.tv_status))

        shown[0].performClick()
        // Tapping a row reopens the same form class, which this time is read-only.
        val view = next(list, AddEquActivity::class.java)
        assertEquals("设备检测详情", text(view, R.id.title_tv))
        assertEquals("1001", text(view, R.id.et_num))
        assertFalse(view.findViewById<View>(R.id.et_num).isEnabled)
        assertEquals("人民广场", text(view, R.id.tv_czm))
        assertEquals("0.3", text(view, R.id.lk_sb_zx))
        // The out-of-range reading is shown in red.
        assertEquals(Color.RED, view.findViewById<TextView>(R.id.lk_sb_zx).currentTextColor)
        assertTrue(view.findViewById<RadioButton>(R.id.rb_sp_normal).isChecked)
        assertEquals(View.GONE, view.findViewById<View>(R.id.btn_submit).visibility)
    }

    @Test
    fun deviceCheckFormRefusesIncompleteInputInOrder() {
        val list = open(INSPECTOR, R.id.ll_sbjc, EquipmentActivity::class.java)
        click(list, R.id.right_tv)
        val add = next(list, AddEquActivity::class.java)
        // Each step adds one more piece of input, and the pair holds the toast that the submit
        // after it must show. Steps 3 to 5 check that a wrong number entered after a right one
        // makes the form refuse again, and that a right number entered after that clears the
        // refusal.
        val steps = listOf<Pair<() -> Unit, String>>(
            {} to "请输入安检编号",
            { lookUp(add.findViewById(R.id.et_num), "9999"); assertEquals("安检点编号输入有误", toast()) } to "安检点编号错误",
            { lookUp(add.findViewById(R.id.et_num), "1002") } to "请输入行李入口中心点",
            { lookUp(add.findViewById(R.id.et_num), "9999") } to "安检点编号错误",
            { lookUp(add.findViewById(R.id.et_num), "1002") } to "请输入行李入口中心点",
            { measure(add, "0.1", "0.1", "0.1", "0.1", "") } to "请输入设备顶面中心点",
            { type(add, R.id.et_device, "0.1") } to "请选择监控视频状态",
            { add.findViewById<View>(R.id.rb_sp_normal).performClick(); Unit } to "请选择音频视频状态")
        for ((step, refusal) in steps) {
            step()
            click(add, R.id.btn_submit)
            assertEquals(refusal, toast())
        }
        // None of the refused submits saved anything: only the two seeded checks remain.
        assertEquals(2, Backend.table("equipChecks").size)
        // the station picker offers the stations of the looked-up team and line
        click(add, R.id.tv_czm)
        settle()
        // Picks the second station offered for the looked-up point.
        pick(1)
        assertEquals("中山公园", text(add, R.id.tv_czm))
        // every reading below 0.25, but the audio abnormal: the check counts as abnormal
        add.findViewById<View>(R.id.rb_yp_yc).performClick()
        click(add, R.id.btn_submit)
        waitUntil("saved") { Backend.table("equipChecks").size == 3 }
        // `radioStatus` "2" is the abnormal audio choice, and it alone makes `abnormal` "2".
        assertEquals(listOf("中山公园", "2", "2"),
            listOf("station", "radioStatus", "abnormal").map { Backend.table("equipChecks")[2].getString(it) })
    }

    @Test
    fun deviceCheckListFiltersByResultAndDate() {
        val list = open(INSPECTOR, R.id.ll_sbjc, EquipmentActivity::class.java)
        checkList(list, "1002", "1001")
        click(list, R.id.rl_jcjg)
        pick(2) // 异常
        // With the result filter on 异常, only the seeded 1002 check remains.
        checkList(list, "1002")
        click(list, R.id.rl_date)
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        date.updateDate(2024, 2, 1)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The date and the 异常 result together match no check.
        checkList(list)
        click(list, R.id.rl_jcjg)
        pick(0) // 全部, the date kept
        checkList(list, "1001")
    }

    @Test
    fun deviceCheckListAsksAgainForAPageThatFailed() {
        val list = open(INSPECTOR, R.id.ll_sbjc, EquipmentActivity::class.java)
        // The same check goes to point 2001 ten times through the HTTP API with the logged-in
        // token. That gives the list twelve checks, so a second page is needed.
        val json = """{"checkPoint":"2001","entranceMp":"0.1","exportMp":"0.1","passengerMp":"0.1","operatorMp":"0.1",
            "deviceMp":"0.1","radioStatus":1,"videoStatus":1}"""
        repeat(10) {
            OkHttpClient().newCall(Request.Builder().url(UrlUtil.SUBMIT_DEVICE).header("token", SPUtil.getAccessToken(list))
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().close()
        }
        click(list, R.id.rl_jcjg)
        pick(0) // 全部 again: a first page of ten
        val rv = list.findViewById<RecyclerView>(R.id.rv_equ)
        offline { rv.scrollToPosition(9) } // its end asks for the next page, which fails
        serverError { scroll(rv) } // and again, when the server errs
        // The large deltas are meant to reach the top and then the bottom of the list, whatever
        // the row heights.
        rv.scrollBy(0, -99999)
        rv.scrollBy(0, 99999) // up and down to the end again: the page is asked for again
        // All twelve checks show once, in order, so the pages that failed added nothing and the
        // retried page was not doubled.
        checkList(list, *Array(10) { "2001" }, "1002", "1001")
    }

    /** The list's 新增 → 新增报修. */
    private fun addForm(list: EquipmentReport): AddEquReportActivity {
        click(list, R.id.right_tv)
        // `check` fails unless `performClick` reached a click listener on the dialog's option.
        check(DialogUtil.addReportDialog.findViewById<View>(R.id.add_report).performClick())
        return next(list, AddEquReportActivity::class.java)
    }

    /** Fills the new-report form for point [num] with equipment [model] and reason [reason]. */
    private fun fileReport(list: EquipmentReport, num: String, model: Int, reason: Int): AddEquReportActivity {
        val add = addForm(list)
        lookUp(f(add, R.id.et_num) as EditText, num)
        // Opens the equipment-type picker, and `pick(model)` chooses by its position.
        f(add, R.id.ll_sblx).performClick()
        settle()
        pick(model)
        // Row 0 of the list is not a reason, so reason 0 is row 1.
        rows(add, R.id.recycler_gzyy)[1 + reason].performClick()
        return add
    }

    @Test
    fun reportIsFiledWithReasonAndPhotoAndListed() {
        val list = open(INSPECTOR, R.id.ll_sbbx, EquipmentReport::class.java)
        assertTrue(rows(list, R.id.recycler_sbbx).isEmpty())
        val add = fileReport(list, "1001", 1, 0)
        assertEquals(listOf("一", "1", "人民广场", "AM-200"),
            listOf(R.id.tv_zd, R.id.tv_lx, R.id.tv_czm, R.id.tv_sblx).map { (f(add, it) as TextView).text.toString() })
        // One blank 64×48 PNG in the public pictures folder gives the image picker exactly one
        // image to offer.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(pictures, "fault.png"))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        f(add, R.id.iv_paizhao).performClick()
        val picker = next(add, ImageGridActivity::class.java)
        (picker.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 0, 0)
        shadowOf(add).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
        f(add, R.id.btn_submit).performClick()
        waitUntil("saved") { add.isFinishing }
        val r = Backend.table("repairs")[0]
        assertEquals(listOf("1001", "AM-200", "AM1001", "黑屏", "0", "1", "出保"),
            listOf("checkpointNum", "model", "equipmentNum", "repairReason", "status", "repairUserId", "warranty").map { r.getString(it) })
        // The uploaded photo is stored under the name the repair record holds.
        assertTrue(Backend.file(r.getString("repairImg")) != null)
        settle()
        val row = rows(list, R.id.recycler_sbbx).single()
        // The list row shows the equipment number with an "ID" prefix: stored "AM1001" is shown as
        // "IDAM1001".
        assertEquals(listOf("已报修", "AM-200", "IDAM1001", "安检设备二公司"),
            listOf(R.id.tv_status, R.id.tv_model, R.id.tv_equipment_num, R.id.tv_dealer).map { row.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun reportFormNeedsTypeAndReasonAndTakesAScannedPoint() {
        val add = addForm(open(INSPECTOR, R.id.ll_sbbx, EquipmentReport::class.java))
        f(add, R.id.btn_submit).performClick()
        assertEquals("请输入安检编号", toast())
        lookUp(f(add, R.id.et_num) as EditText, "1001")
        // Looking up a wrong number after a right one must not keep the earlier point, so the
        // submit below is refused.
        lookUp(f(add, R.id.et_num) as EditText, "9999")
        f(add, R.id.btn_submit).performClick()
        assertEquals("安检点编号错误", toast())
        scan(add, R.id.right_iv, "1002-01")
        // The scan replaces the bad number and fills the station, so the next refusal is about the
        // type.
        assertEquals(listOf("1002", "中山公园"), listOf(R.id.et_num, R.id.tv_czm).map { (f(add, it) as TextView).text.toString() })
        f(add, R.id.btn_submit).performClick()
        assertEquals("请选择设备类型", toast())
        f(add, R.id.ll_sblx).performClick()
        settle()
        pick(0)
        f(add, R.id.btn_submit).performClick()
        assertEquals("请选择故障原因或输入其他故障描述", toast())
        // a reason ticked twice is unticked again; a description alone will do
        rows(add, R.id.recycler_gzyy)[2].performClick()
        rows(add, R.id.recycler_gzyy)[2].performClick()
        (f(add, R.id.et_gzms) as EditText).setText("皮带打滑")
        f(add, R.id.btn_submit).performClick()
        waitUntil("saved") { Backend.table("repairs").size == 1 }
        assertEquals(listOf("1002", "XG1002", "", "皮带打滑", "出保"),
            listOf("checkpointNum", "equipmentNum", "repairReason", "othersReason", "warranty").map { Backend.table("repairs")[0].getString(it) })
    }

    private fun details(list: EquipmentReport): EquReportDetailsActivity {
        rows(list, R.id.recycler_sbbx)[0].performClick()
        // Once the screen has settled, its `recycler` rows are built so the caller can read the
        // detail fields.
        return next(list, EquReportDetailsActivity::class.java).also { settle(); rows(it, R.id.recycler) }
    }

    /**
     * The first repair's status: 0 when filed, 1 once accepted, 2 once rejected, as the tests
     * below assert.
     */
    private fun status() = Backend.table("repairs")[0].getIntValue("status")

    @Test
    fun approverAcceptsAndPressesWhileTheReporterOnlyViews() {
        val mine = open(INSPECTOR, R.id.ll_sbbx, EquipmentReport::class.java)
        // Files point 1001 with model 0 and the first reason, then submits it.
        f(fileReport(mine, "1001", 0, 0), R.id.btn_submit).performClick()
        waitUntil("saved") { Backend.table("repairs").size == 1 }
        settle()
        var d = details(mine)
        assertEquals(listOf("已报修", "1001", "XG-6550", "XG1001", "张巡查", "安检设备一公司"),
            listOf(R.id.tv_status, R.id.tv_num, R.id.tv_type, R.id.tv_id, R.id.tv_zyry, R.id.tv_bxfws).map { text(d, it) })
        // The reporter sees neither the accept/reject buttons nor the press action.
        assertEquals(View.GONE, d.findViewById<View>(R.id.layout_btns).visibility)
        assertEquals(View.GONE, d.findViewById<View>(R.id.right_tv).visibility)

        val list = open(APPROVER, R.id.ll_sbbx, EquipmentReport::class.java)
        d = details(list)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.layout_btns).visibility)
        click(d, R.id.btn_sure)
        waitUntil("accepted") { d.isFinishing }
        assertEquals(1, status())
        settle()
        assertEquals("待维修", rows(list, R.id.recycler_sbbx)[0].findViewById<TextView>(R.id.tv_status).text.toString())
        d = details(list)
        assertEquals(View.GONE, d.findViewById<View>(R.id.layout_btns).visibility)
        // The press action appears only once a report has been accepted. Each press adds to
        // `pressCount` and shows the count after "x".
        assertEquals("催单", text(d, R.id.right_tv))
        click(d, R.id.right_tv)
        waitUntil("pressed") { text(d, R.id.right_tv) == "催单x1" }
        assertEquals(1, Backend.table("repairs")[0].getIntValue("pressCount"))
    }

    @Test
    fun approverRejectsOnlyWithAReason() {
        val mine = open(INSPECTOR, R.id.ll_sbbx, EquipmentReport::class.java)
        f(fileReport(mine, "2001", 0, 3), R.id.btn_submit).performClick()
        waitUntil("saved") { Backend.table("repairs").size == 1 }
        val list = open(APPROVER, R.id.ll_sbbx, EquipmentReport::class.java)
        val d = details(list)
        click(d, R.id.btn_cancle)
        // `reject` enters the reason in the reject dialog; the saved `cancelReason` must match it.
        reject(DialogUtil.rejectedDialog, "设备正常")
        waitUntil("rejected") { d.isFinishing }
        assertEquals(2, status())
        assertEquals("设备正常", Backend.table("repairs")[0].getString("cancelReason"))
        settle()
        assertEquals("报修驳回", rows(list, R.id.recycler_sbbx)[0].findViewById<TextView>(R.id.tv_status).text.toString())
        // the list's filters: 待维修 (status 1) shows none, 报修驳回 (2) the report, but not when searching another point
        click(list, R.id.layout_report_status)
        // Status filter positions are one above the status: position 2 shows status 1, position 3
        // shows status 2.
        pick(2)
        assertTrue(rows(list, R.id.recycler_sbbx).isEmpty())
        click(list, R.id.layout_report_status)
        pick(3)
        assertEquals(1, rows(list, R.id.recycler_sbbx).size)
        // The search is applied on top of the status filter, so a point other than the report's
        // 2001 gives an empty list.
        type(list, R.id.et_search, "1001")
        click(list, R.id.iv_search)
        settle()
        assertTrue(rows(list, R.id.recycler_sbbx).isEmpty())
    }

    @Test
    fun entriesOpenOnlyWithTheirLabels() {
        val main = login(INSPECTOR)
        main.findViewById<View>(R.id.rl_company).performClick()
        val old = next(main, CompanyManActivity::class.java)
        click(old, R.id.ll_sbjc)
        // `nextStartedActivity` takes the intent out of the queue, so each assert checks only what
        // the click just before it started.
        assertEquals(EquipmentActivity::class.java.name, shadowOf(old).nextStartedActivity.component!!.className)
        click(old, R.id.ll_sbbx)
        assertEquals(EquipmentReport::class.java.name, shadowOf(old).nextStartedActivity.component!!.className)
        main.findViewById<RadioButton>(R.id.rb_personal).performClick()
        // The personal tab's list is created only after the tab is shown, so the wait goes on
        // until its view exists.
        waitUntil("personal tab") { main.findViewById<RecyclerView?>(R.id.recycler_footprint) != null }
        for ((label, cls) in listOf("我的检测" to EquipmentActivity::class.java, "我的报修" to EquipmentReport::class.java)) {
            // Rows are found by their label, so their order does not matter; `single` also fails
            // if a label appears twice.
            rows(main, R.id.recycler_footprint).single { it.findViewById<TextView>(R.id.tv_menu).text == label }.performClick()
            assertEquals(cls.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // the repair worker's labels hold neither 设备检测 nor 设备报修: the rows do nothing
        val main9 = login(REPAIRER)
        click(main9, R.id.ivGsgl)
        val hub = next(main9, ManagerActivity::class.java)
        click(hub, R.id.ll_sbjc)
        click(hub, R.id.ll_sbbx)
        // Neither of the two clicks started an activity.
        assertNull(shadowOf(hub).nextStartedActivity)
    }
}
