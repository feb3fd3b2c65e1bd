/*
 * Drives the personnel screens under Robolectric as an inspector and an approver, covering sign-in
 * and sign-out by location, the leave form, leave history and leave approval. The helpers chain
 * the navigation. personnel reaches PersonnelActivity after a login, and form opens LeaveActivity
 * from it. kind, day and half fill the form through the type dialog, the date picker and the AM/PM
 * dialog that DialogUtil holds. apply strings these steps together to submit one leave, while sick
 * saves a leave straight through the HTTP API with the stored token. Assertions read both the rows
 * on screen and the backend's tables.
 */
package com.evvenix.tracksecurity

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import backend.Backend
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveActivity
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveApprovalDetailActivity
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveApprovalListActivity
import com.evvenix.tracksecurity.ui.activity.personnel.LeaveHistoryActivity
import com.evvenix.tracksecurity.ui.activity.personnel.PersonnelActivity
import com.evvenix.tracksecurity.ui.activity.personnel.SignInLocationActivity
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.lzy.imagepicker.ui.ImageGridActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.LocalDate
import javax.imageio.ImageIO

class PersonnelTest : AppTest() {
    /**
     * The Robolectric application, used to grant permissions and to reach the location service;
     * every test in the class uses the same instance.
     */
    private val app = RuntimeEnvironment.getApplication()

    /** Home tab → 公司管理 hub → 人事考勤 row. */
    private fun personnel(phone: String): PersonnelActivity {
        // Each hop clicks a view and takes the screen that view started as the parent of the next
        // hop, so these steps follow the order a user would tap them.
        val main = login(phone)
        click(main, R.id.ivGsgl)
        val hub = next(main, ManagerActivity::class.java)
        click(hub, R.id.llQj)
        return next(hub, PersonnelActivity::class.java)
    }

    private fun form(p: PersonnelActivity): LeaveActivity {
        // The form is opened from ll_qingjia on the personnel screen, and callers must use the
        // returned LeaveActivity rather than an earlier instance.
        click(p, R.id.ll_qingjia)
        return next(p, LeaveActivity::class.java)
    }

    /** Picks option [index] of 病假, 事假, 公休, 其他. */
    private fun kind(a: LeaveActivity, index: Int) {
        click(a, R.id.layout_type)
        // The type chooser is the most recent dialog shown; clicking its item by position picks
        // the kind, and settle lets the form react, for example by showing or hiding the reason
        // and photo rows.
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(index)
        settle()
    }

    /** Opens the date picker of [row] and chooses today + [days]; the AM/PM dialog opens. */
    private fun day(a: Activity, row: Int, days: Long) {
        click(a, row)
        val d = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based while LocalDate.monthValue runs from 1 to 12,
        // hence the minus one; a date in March passes 2.
        val date = LocalDate.now().plusDays(days)
        d.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        // Setting the date alone only moves the picker; pressing the positive button is what hands
        // the date to the form and brings up the AM/PM dialog.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * Returns [am visible, pm visible] for the shared AM/PM dialog; the form hides a half that
     * would put the end before the start, as formChecksHalfDayCountAndSickLeavePhoto checks.
     */
    private fun halves() = listOf(R.id.layout_am, R.id.layout_pm).map { DialogUtil.chooseAmPmDialog.findViewById<View>(it).visibility == View.VISIBLE }
    /**
     * check fails the test when performClick returns false, which happens when the half has no
     * click listener.
     */
    private fun half(id: Int) = check(DialogUtil.chooseAmPmDialog.findViewById<View>(id).performClick())
    /**
     * ISO yyyy-MM-dd text of today plus days, the same form the leave screens show and store.
     */
    private fun date(days: Long) = LocalDate.now().plusDays(days).toString()

    /** Applies from today+[from] 上午 to today+[to] 下午. */
    private fun apply(p: PersonnelActivity, index: Int, from: Long, to: Long, reason: String = "") {
        val a = form(p)
        kind(a, index)
        day(a, R.id.layout_start_date, from); half(R.id.layout_am)
        day(a, R.id.layout_end_date, to); half(R.id.layout_pm)
        type(a, R.id.edit_reason, reason)
        click(a, R.id.btn_submit)
        // The form finishes itself only after a save succeeds, so isFinishing serves as the signal
        // that the backend accepted the leave.
        waitUntil("submitted") { a.isFinishing }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits for the rows of the leave list [a] and returns them as "start|end|days|status". */
    private fun shown(a: Activity, n: Int): List<String> {
        // The list fills asynchronously, so this waits until no loading dialog is showing and
        // exactly n rows are bound.
        waitUntil("$n rows") { DialogUtil.getDialog()?.isShowing == false && rows(a, R.id.recycler_leaves).size == n }
        // Each row becomes, for example, 2024-03-01 上午|2024-03-01 下午|1.0天|审核通过, read from its
        // start, end, day count and status views.
        return rows(a, R.id.recycler_leaves).map { r -> listOf(R.id.tv_date_start, R.id.tv_date_end, R.id.tv_total_hours, R.id.tv_status).joinToString("|") { r.text(it) } }
    }

    /** Switches the type tab once the list's first load is in. */
    private fun tab(a: Activity, id: Int) {
        answered()
        a.findViewById<RadioButton>(id).performClick()
    }

    private fun approvals(): LeaveApprovalListActivity {
        // The approval list is reached as APPROVER through the same hub path, then through
        // ll_shenpi.
        val p = personnel(APPROVER)
        click(p, R.id.ll_shenpi)
        return next(p, LeaveApprovalListActivity::class.java)
    }

    /** The messages tab of [main]; taps the message titled [title]. */
    private fun message(main: Activity, title: String) {
        main.findViewById<RadioButton>(R.id.rb_message).performClick()
        // Advances the main looper by one second of simulated time before polling for the message
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        waitUntil("message") { rows(main, R.id.recycler_message).any { it.text(R.id.tv_title) == title } }
        rows(main, R.id.recycler_message).first { it.text(R.id.tv_title) == title }.performClick()
    }

    /**
     * single fails the test when no leave, or more than one leave, has that id.
     */
    private fun leave(i: Int) = Backend.table("leaves").single { it.getIntValue("id") == i }

    /** A sick leave on March [day], saved as the form saves it. */
    private fun sick(a: Activity, day: Int) {
        // The body mirrors the form's fields: type 1, a half-day marker in each time, the day
        // count as a string and a stored image path; day 3 gives 2024-03-03 上午 to 2024-03-03 下午.
        val body = JSONObject().fluentPut("type", 1).fluentPut("procedureStartTime", "2024-03-%02d 上午".format(day))
            .fluentPut("procedureEndTime", "2024-03-%02d 下午".format(day)).fluentPut("procedureDay", "1")
            .fluentPut("procedureReason", "发烧").fluentPut("sickImage", "uploadimages/seed/news.png")
        // The token saved by the login of a goes in the token header, so the leave is stored for
        // that logged-in user.
        val request = Request.Builder().url(UrlUtil.PROCEDURE_SAVE).header("token", SPUtil.getAccessToken(a))
            .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build()
        // Code 0 in the JSON answer is the only success check; use closes the response afterwards.
        OkHttpClient().newCall(request).execute().use { assertEquals(0, JSONObject.parseObject(it.body()!!.string())["code"]) }
    }

    @Test
    fun signInAndOutRecordWhereTheDeviceIs() {
        val p = personnel(INSPECTOR)
        click(p, R.id.ll_qiandao)
        val sign = next(p, SignInLocationActivity::class.java)
        assertEquals("签到", text(sign, R.id.btn_submit))
        // no location permission yet: it is asked for; refused, the screen says why and cannot sign in
        val asked = shadowOf(sign).lastRequestedPermission
        assertEquals(listOf(ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // Robolectric does not answer the permission request by itself, so the denied result is
        // fed back to the activity, which then shows the explanation toast.
        sign.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("签到需要访问“位置”，请到“应用信息 -> 权限”中授予！", toast())
        click(sign, R.id.btn_submit)
        assertEquals("未获取到位置，请稍后重试", toast())
        // granted later in the settings: the next tap asks the device, which has no fix yet
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        click(sign, R.id.btn_submit)
        assertEquals("未获取到位置，请稍后重试", toast())
        // A GPS fix stamped with the current time; simulateLocation hands it to the shadow
        // LocationManager's listeners, and the screen shows it as latitude,longitude.
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(here)
        settle()
        assertEquals("31.2304,121.4737", text(sign, R.id.tv_place))
        click(sign, R.id.btn_submit)
        // The sign-in request completes asynchronously, so the success toast is what the test
        // waits for.
        waitUntil("signed in") { toast() == "签到成功" }
        assertTrue(text(sign, R.id.tv_result).startsWith("签到成功\n时间："))

        // the device now knows where it is
        click(p, R.id.ll_qiantui)
        val out = next(p, SignInLocationActivity::class.java)
        // The sign-out screen picks up the same fix at once, so tv_place is filled before any tap.
        assertEquals("签退" to "31.2304,121.4737", text(out, R.id.btn_submit) to text(out, R.id.tv_place))
        click(out, R.id.btn_submit)
        waitUntil("signed out") { toast() == "签退成功" }
        assertTrue(text(out, R.id.tv_result).endsWith("\n地点：31.2304,121.4737"))
        // Each stored record reads type|checkNum|checkUserId|checkUserName|latitude|longitude;
        // type 1 is the sign-in and type 2 the sign-out, both for the same inspector.
        assertEquals(listOf("1|13800000001|1|张巡查|31.2304|121.4737", "2|13800000001|1|张巡查|31.2304|121.4737"),
            Backend.table("signRecords").map { r -> listOf("type", "checkNum", "checkUserId", "checkUserName", "checkPlaceLatitude", "checkPlaceLongitude").joinToString("|") { r.getString(it) } })
    }

    @Test
    fun leaveIsAppliedForAndShownInMyHistory() {
        val p = personnel(INSPECTOR)
        val a = form(p)
        kind(a, 1) // 事假: a reason, no photo
        assertEquals(View.VISIBLE to View.GONE, a.findViewById<View>(R.id.layout_reason).visibility to a.findViewById<View>(R.id.layout_img).visibility)
        day(a, R.id.layout_start_date, 1); half(R.id.layout_am)
        day(a, R.id.layout_end_date, 2); half(R.id.layout_pm)
        // A start on day+1 in the morning and an end on day+2 in the afternoon count as two whole
        // days.
        assertEquals("${date(1)} 上午" to "2天", text(a, R.id.tv_start_date) to text(a, R.id.tv_total_hours))
        type(a, R.id.edit_reason, "家中有事")
        click(a, R.id.btn_submit)
        waitUntil("submitted") { a.isFinishing }
        assertEquals("提交成功", toast())
        val l = Backend.table("leaves").single()
        // Index 1 of the type dialog is stored as type 2, and the day count as 2.0. The new leave
        // has status 1, currentApproverRole 7 and commitUserId 1.
        assertEquals(listOf("2", "${date(1)} 上午", "${date(2)} 下午", "2.0", "家中有事", "张巡查", "1", "7", "1"),
            listOf("type", "procedureStartTime", "procedureEndTime", "procedureDay", "procedureReason", "commitUser", "status",
                "currentApproverRole", "commitUserId").map { l.getString(it) })

        // the form's 历史纪录: my applications by type
        val again = form(p)
        click(again, R.id.right_tv)
        val history = next(again, LeaveHistoryActivity::class.java)
        // The new leave is listed only under its own type tab, rb_shijia.
        tab(history, R.id.rb_shijia)
        assertEquals(listOf("${date(1)} 上午|${date(2)} 下午|2.0天|待审核"), shown(history, 1))
    }

    @Test
    fun historyAsksAgainForAPageThatFailed() {
        val p = personnel(INSPECTOR)
        // Eleven leaves, dated March 1 to March 11, so the history has to load beyond its first
        // request to show all of them.
        for (day in 1..11) sick(p, day)
        val a = form(p)
        click(a, R.id.right_tv)
        val history = next(a, LeaveHistoryActivity::class.java)
        answered()
        // the end of page 1 shows while the network is down, then while the server errs; after that, page 2 comes
        val rv = history.findViewById<RecyclerView>(R.id.recycler_leaves)
        // A failed page request, whether from a lost network or a server error, must not stop a
        // later scroll from asking for that page again.
        offline { scroll(rv) }
        serverError { scroll(rv) }
        scroll(rv)
        // Index 10 is the oldest leave, March 1, since rows run newest first; a sick leave saved
        // this way shows as 审核通过.
        assertEquals("2024-03-01 上午|2024-03-01 下午|1.0天|审核通过", shown(history, 11)[10])
    }

    @Test
    fun formChecksHalfDayCountAndSickLeavePhoto() {
        val a = form(personnel(INSPECTOR))
        click(a, R.id.btn_submit)
        assertEquals("请选择请假类型", toast())
        // The end date is refused before a start is chosen, even while no type is set.
        click(a, R.id.layout_end_date)
        assertEquals("请选择开始时间", toast())
        kind(a, 0) // 病假: reason and photo
        assertEquals(View.VISIBLE to View.VISIBLE, a.findViewById<View>(R.id.layout_reason).visibility to a.findViewById<View>(R.id.layout_img).visibility)
        click(a, R.id.btn_submit)
        assertEquals("请选择开始时间", toast())
        day(a, R.id.layout_start_date, 1)
        // With no end date set, both halves are offered for the start day.
        assertEquals(listOf(true, true), halves())
        half(R.id.layout_pm)
        click(a, R.id.btn_submit)
        assertEquals("请选择结束时间", toast())
        // an afternoon start leaves only the afternoon as the end of that day: half a day
        day(a, R.id.layout_end_date, 1)
        assertEquals(listOf(false, true), halves())
        half(R.id.layout_pm)
        // From the afternoon of day+1 to the afternoon of day+1 counts 0.5 days; ending on the
        // morning of day+2 then counts 1 day.
        assertEquals("0.5天", text(a, R.id.tv_total_hours))
        day(a, R.id.layout_end_date, 2); half(R.id.layout_am)
        assertEquals("1天", text(a, R.id.tv_total_hours))
        // a morning end leaves only the morning as the start of that day
        day(a, R.id.layout_start_date, 2)
        assertEquals(listOf(true, false), halves())
        half(R.id.layout_am)
        assertEquals("0.5天", text(a, R.id.tv_total_hours))
        day(a, R.id.layout_start_date, 1); half(R.id.layout_am)
        // From the morning of day+1 to the morning of day+2 counts 1.5 days.
        assertEquals("1.5天", text(a, R.id.tv_total_hours))
        click(a, R.id.btn_submit)
        assertEquals("请填写请假原因", toast())
        type(a, R.id.edit_reason, "发烧")
        click(a, R.id.btn_submit)
        assertEquals("请上传相关照片", toast())

        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // An 8x8 PNG in the public pictures folder gives the image picker exactly one item to
        // list.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", File(pictures, "note.png"))
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE)
        click(a, R.id.iv_img)
        val picker = next(a, ImageGridActivity::class.java)
        (picker.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 0, 0)
        // The drawable is kept from before the upload and compared by identity, so the wait below
        // ends only once the form has set a new image.
        val placeholder = a.findViewById<ImageView>(R.id.iv_img).drawable
        // Hands the picker's result back to the form as an activity result, which starts the
        // upload.
        shadowOf(a).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitUntil("upload") { a.findViewById<ImageView>(R.id.iv_img).drawable !== placeholder }
        click(a, R.id.btn_submit)
        waitUntil("submitted") { a.isFinishing }
        // sick leave is reported: approved at once
        val l = Backend.table("leaves").single()
        // A sick leave is stored with status 3, whereas the 事假 in
        // leaveIsAppliedForAndShownInMyHistory is stored with status 1.
        assertEquals(listOf("1", "1.5", "发烧", "3"), listOf("type", "procedureDay", "procedureReason", "status").map { l.getString(it) })
        // The saved sickImage path must resolve to a file the backend holds.
        assertNotNull(Backend.file(l.getString("sickImage")))
    }

    @Test
    fun approverForwardsLongLeaveAndPassesShortOne() {
        val p = personnel(INSPECTOR)
        apply(p, 1, 1, 4, "探亲") // 4 days: role 7, then role 10
        apply(p, 1, 5, 5, "办事") // 1 day: role 7 only
        val list = approvals()
        tab(list, R.id.rb_shijia)
        // Newest first: the one-day leave, applied second, sits above the four-day leave.
        assertEquals(listOf("${date(5)} 上午|${date(5)} 下午|1.0天|待审核", "${date(1)} 上午|${date(4)} 下午|4.0天|待审核"), shown(list, 2))

        // Row 1 is the four-day leave, which has backend id 1.
        rows(list, R.id.recycler_leaves)[1].performClick()
        val long = next(list, LeaveApprovalDetailActivity::class.java)
        waitUntil("detail") { text(long, R.id.tv_status) == "待审核" }
        assertEquals(listOf("张巡查", "4.0天", "探亲"), listOf(R.id.tv_username, R.id.tv_total_hours, R.id.tv_reason).map { text(long, it) })
        assertEquals(View.VISIBLE, long.findViewById<View>(R.id.layout_btns).visibility)
        click(long, R.id.btn_pass)
        waitUntil("forwarded") { long.isFinishing }
        assertEquals("提交成功", toast())
        // The leave is forwarded rather than decided: status 2, next role 10, existNextApprover 0,
        // and handledBy holding [2].
        assertEquals(listOf("2", "10", "0", "[2]"), listOf("status", "currentApproverRole", "existNextApprover", "handledBy").map { leave(1).getString(it) })

        rows(list, R.id.recycler_leaves)[0].performClick()
        val short = next(list, LeaveApprovalDetailActivity::class.java)
        waitUntil("detail") { text(short, R.id.tv_status) == "待审核" }
        click(short, R.id.btn_pass)
        waitUntil("passed") { short.isFinishing }
        assertEquals("操作成功", toast())
        // The one-day leave needs only role 7, so passing it sets status 3 at once, with a
        // different toast from the forward.
        assertEquals("3", leave(2).getString("status"))

        // the title bar's 历史纪录: the leaves I handled
        click(list, R.id.right_tv)
        val handled = next(list, LeaveHistoryActivity::class.java)
        // The extra isCheck is 1 here, which is set when the history is opened from the approval
        // list.
        assertEquals("1", handled.intent.getStringExtra("isCheck"))
        tab(handled, R.id.rb_shijia)
        // The short leave that was passed shows 审核通过, and the forwarded one shows 审核中.
        assertEquals(listOf("审核通过", "审核中"), shown(handled, 2).map { it.substringAfterLast("|") })
    }

    @Test
    fun rejectNeedsAReasonAndTheApplicantSeesTheOutcome() {
        val p = personnel(INSPECTOR)
        val a = form(p)
        kind(a, 2) // 公休: no reason, no photo
        assertEquals(View.GONE to View.GONE, a.findViewById<View>(R.id.layout_reason).visibility to a.findViewById<View>(R.id.layout_img).visibility)
        // This form is closed without saving; apply then opens a new form and picks the same type
        // index, 2.
        a.finish()
        apply(p, 2, 1, 1)

        // the approver opens it from the message it got
        val main = login(APPROVER)
        message(main, "请假审批")
        val d = next(main, LeaveApprovalDetailActivity::class.java)
        waitUntil("detail") { text(d, R.id.tv_status) == "待审核" }
        // A 公休 leave carries no reason, so the detail screen hides that field.
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_reason).visibility)
        click(d, R.id.btn_rejected)
        // The reason is entered through the rejection dialog that DialogUtil holds.
        reject(DialogUtil.rejectedDialog, "人手不足")
        waitUntil("rejected") { d.isFinishing }
        // A rejection is stored as status 4, together with the reason typed in.
        assertEquals(listOf("4", "人手不足"), listOf("status", "rejectedReason").map { leave(1).getString(it) })

        // the applicant: the outcome in the history, and the detail from the message without the approver's buttons
        val mine = personnel(INSPECTOR)
        val again = form(mine)
        click(again, R.id.right_tv)
        val history = next(again, LeaveHistoryActivity::class.java)
        tab(history, R.id.rb_gongxiu)
        assertEquals(listOf("${date(1)} 上午|${date(1)} 下午|1.0天|审核驳回"), shown(history, 1))
        // A rejected status is drawn in red.
        assertEquals(Color.RED, rows(history, R.id.recycler_leaves)[0].findViewById<TextView>(R.id.tv_status).currentTextColor)
        val home = login(INSPECTOR)
        message(home, "请假被驳回")
        val seen = next(home, LeaveApprovalDetailActivity::class.java)
        waitUntil("detail") { text(seen, R.id.tv_status) == "审核驳回" }
        assertEquals(View.GONE, seen.findViewById<View>(R.id.layout_btns).visibility)
    }
}
