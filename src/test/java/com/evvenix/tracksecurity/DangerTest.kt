/*
 * Exercises the dangerous-goods confiscation screens: filling in and checking the registration
 * form, attaching a photo and item rows, submitting, then paging, deleting and opening records in
 * the history. The helpers act as a user does: enter types and sends IME done to start a lookup,
 * choose taps a label in the open bottom list and confirms it, and fillItem sets one item row's
 * type, item and count. Because those lists fill from server answers, each choice runs inside
 * waitUntil and is retried until the label shows up. saved seeds history by posting a record
 * straight to the save endpoint with the logged-in user's token. Results are checked both on
 * screen and in the Backend tables.
 */
package com.evvenix.tracksecurity

import android.Manifest
import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import backend.Backend
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.ui.activity.danger.DangerAddActivity
import com.evvenix.tracksecurity.ui.activity.danger.DangerHistoryActivity
import com.evvenix.tracksecurity.ui.activity.danger.DangerHistoryDetailActivity
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.lzy.imagepicker.ui.ImageGridActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import javax.imageio.ImageIO

class DangerTest : AppTest() {

    /** The rows of a RecyclerView, laid out as on a screen. */
    /** In the open bottom list, taps [label] and confirms; false (and closed) while the list lacks it. */
    private fun choose(a: Activity, label: String): Boolean {
        // The bottom list is absent until its screen shows it; returning false lets the waitUntil
        // around the call try again.
        val rv = a.findViewById<RecyclerView>(R.id.rv) ?: return false
        // Each row of the bottom list is a TextView, matched on its exact text.
        val row = rows(rv).firstOrNull { (it as TextView).text == label }
        row?.performClick()
        // Confirm applies the tapped row; when the label is missing, cancel closes the list so the
        // next retry can open it anew.
        click(a, if (row == null) R.id.tv_cancel else R.id.tv_confirm)
        return row != null
    }

    /**
     * Item rows are the children of ll_danger in order, so index 0 is the row titled with number
     * 1.
     */
    private fun row(a: Activity, i: Int): View = a.findViewById<LinearLayout>(R.id.ll_danger).getChildAt(i)

    private fun enter(a: Activity, id: Int, value: String) {
        type(a, id, value)
        // The lookup of a job number or check point runs on the IME done action, not on typing;
        // without it submit reports the field as unconfirmed.
        a.findViewById<EditText>(id).onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /** Fills item row [i]: type, item, count. */
    private fun fillItem(a: Activity, i: Int, kind: String, item: String, count: String) {
        // Opening the type list and choosing repeat until the loaded types include [kind].
        waitUntil("types") { row(a, i).findViewById<View>(R.id.tv_danger_type).performClick(); choose(a, kind) }
        row(a, i).findViewById<View>(R.id.tv_danger).performClick()
        // The item list depends on the type chosen just before, so it is chosen only after the
        // type has been set.
        waitUntil("items") { choose(a, item) }
        row(a, i).findViewById<EditText>(R.id.et_input_count).setText(count)
    }

    /**
     * Defaults to a fresh INSPECTOR login; callers pass [main] to reuse a session that already
     * holds seeded records.
     */
    private fun openForm(main: Activity = login(INSPECTOR)): DangerAddActivity {
        click(main, R.id.ivGsgl)
        val manager = next(main, ManagerActivity::class.java)
        // The entry shows only for users allowed to record;
        // entriesHiddenWithoutTheLabelInTabulationList checks a user for whom it stays hidden.
        assertEquals(View.VISIBLE, manager.findViewById<View>(R.id.ll_danger).visibility)
        click(manager, R.id.ll_danger)
        return next(manager, DangerAddActivity::class.java)
    }

    /** A record saved by the logged-in user, as the form saves it. */
    private fun saved(a: Activity, orderno: String) {
        // One item row in the field shape that detailslist takes in the form's request.
        val item = JSONObject().fluentPut("selectPid", "2").fluentPut("dangerous", "管制器具")
            .fluentPut("subdangerous", "管制刀具").fluentPut("num", "1").fluentPut("unitname", "把").fluentPut("unittype", "1")
        val body = JSONObject().fluentPut("orderno", orderno).fluentPut("happentime", "2024-03-01 08:00")
            .fluentPut("jobNumber", "A1001").fluentPut("username", "张巡查").fluentPut("rolename", "安检员")
            .fluentPut("pointNum", "1001").fluentPut("line", "1").fluentPut("station", "人民广场").fluentPut("team", "一")
            .fluentPut("cooperateCompany", "安保服务一公司").fluentPut("img", "uploadimages/seed/news.png")
            .fluentPut("detailslist", listOf(item))
        // The stored access token is sent as the token header, so the record belongs to the
        // logged-in user and shows in their history.
        val request = Request.Builder().url(UrlUtil.SUBMIT_INFO_SAVE).header("token", SPUtil.getAccessToken(a))
            .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build()
        // Runs synchronously on the test thread; code 0 in the answer means saved, and use closes
        // the response.
        OkHttpClient().newCall(request).execute().use { assertEquals(0, JSONObject.parseObject(it.body()!!.string())["code"]) }
    }

    private fun historyRows(h: Activity) = rows(h.findViewById(R.id.recyclerView))
    /**
     * Waits until load-more has finished in either direction and the layout is back to
     * RefreshState.None, advancing the clock 100 ms per check.
     */
    private fun settled(l: SmartRefreshLayout) = waitUntil("load-more settled") {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); l.state == RefreshState.None }
    private fun order(row: View) = row.findViewById<TextView>(R.id.tv_order).text.toString()

    @Test
    fun recordConfiscationWithPhotoAndItems() {
        val a = openForm()
        type(a, R.id.et_input_id, "DJ001")
        click(a, R.id.rl_date)
        click(a, R.id.tv_confirm)
        // Confirming the date picker unchanged yields today at midnight, for example "2024-03-01
        // 00:00" on that day.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals("$today 00:00", text(a, R.id.tv_date))
        enter(a, R.id.et_user_id, "A1001")
        waitUntil("name") { text(a, R.id.tv_name) == "张巡查" }
        waitUntil("roles") { click(a, R.id.rl_role); choose(a, "班组长") }
        enter(a, R.id.et_check_point, "1001")
        waitUntil("station") { text(a, R.id.tv_station) == "人民广场" }
        // One check-point lookup fills line, team, police area and operating company together with
        // the station.
        assertEquals("1/一/人民广场警务区/地铁一号线运营公司", listOf(R.id.tv_line, R.id.tv_team, R.id.tv_police,
            R.id.tv_operate_company).joinToString("/") { text(a, it) })
        waitUntil("companies") { click(a, R.id.rl_company); choose(a, "安保服务二公司") }

        // the photo: first tap asks for the permissions, once granted the picker lists the Pictures folder
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // A 64×48 PNG in the public Pictures folder gives the picker exactly one image to list.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(pictures, "seized.png"))
        click(a, R.id.rl_add_photo)
        // Without the permissions, the first tap only starts the permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).nextStartedActivity.action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(a, R.id.rl_add_photo)
        val picker = next(a, ImageGridActivity::class.java)
        // The picker's image grid is the first child of its content view.
        val list = picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, 0, 0)
        // Tapping an image sets the picker's result and finishes it.
        assertTrue(picker.isFinishing)
        // Delivers that result to the form as onActivityResult would, which starts the upload.
        shadowOf(a).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitUntil("upload") { a.findViewById<View>(R.id.pic).visibility == View.VISIBLE }

        // an item kept from the row's former type does not count; the refused row stays, to be deleted or completed
        fillItem(a, 0, "管制器具", "管制刀具", "3")
        // Changing the type keeps the old item shown, but such a row no longer counts as complete.
        waitUntil("types") { row(a, 0).findViewById<View>(R.id.tv_danger_type).performClick(); choose(a, "易燃易爆物品") }
        click(a, R.id.tv_submit)
        assertEquals("请至少完整的填写一个危险品清单", toast())
        row(a, 0).findViewById<View>(R.id.tv_delete).performClick()
        // The only row cannot be deleted; the form keeps at least one.
        assertEquals("危险品清单至少添加一项", toast())
        fillItem(a, 0, "易燃易爆物品", "打火机", "3")
        // The unit comes from the chosen item and is not typed.
        assertEquals("个", row(a, 0).findViewById<TextView>(R.id.tv_unit).text.toString())
        // a second row added, then a third that is removed again
        click(a, R.id.tv_add)
        fillItem(a, 1, "管制器具", "管制刀具", "1")
        click(a, R.id.tv_add)
        // Row titles number rows by position, so the third row is titled 危险品清单3.
        assertEquals("危险品清单3", row(a, 2).findViewById<TextView>(R.id.tv_title).text.toString())
        row(a, 2).findViewById<View>(R.id.tv_delete).performClick()
        assertEquals(2, a.findViewById<LinearLayout>(R.id.ll_danger).childCount)

        click(a, R.id.tv_submit)
        waitUntil("saved") { toast() == "提交成功" }
        // Exactly one record was saved, carrying both remaining rows.
        val d = Backend.table("dangerRecords").single()
        assertEquals("DJ001/A1001/张巡查/班组长/1001/人民广场/安保服务二公司/地铁一号线运营公司", listOf("orderno", "jobNumber",
            "username", "rolename", "pointNum", "station", "cooperateCompany", "operatingCompany").joinToString("/") { d.getString(it) })
        // The uploaded picture is stored on the backend under the record's img path.
        assertNotNull(Backend.file(d.getString("img")))
        // Each item reads as subdangerous, a space, then num and unitname joined, e.g. "打火机" + " "
        // + "3" + "个".
        assertEquals(listOf("打火机 3个", "管制刀具 1把"), d.getJSONArray("detailslist").map {
            (it as JSONObject).let { r -> r.getString("subdangerous") + " " + r.getString("num") + r.getString("unitname") } })
        // the list section starts again with one empty row; the header stays filled
        assertEquals(1, a.findViewById<LinearLayout>(R.id.ll_danger).childCount)
        // The fresh row takes the title of the first position again.
        assertEquals("危险品清单1", row(a, 0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.pic).visibility)
        assertEquals("DJ001", text(a, R.id.et_input_id))
        // the next record needs a picture of its own
        fillItem(a, 0, "管制器具", "管制刀具", "1")
        click(a, R.id.tv_submit)
        // The header stays filled, but the picture was cleared, so submit is refused until a new
        // one is added.
        assertEquals("请上传图片", toast())
    }

    @Test
    fun formChecksItsFieldsAndLookups() {
        val a = openForm()
        // Each pair is a step and the toast submit then shows for the next missing field; the
        // empty first step yields the message for a blank form.
        val steps = listOf<Pair<() -> Unit, String>>(
            {} to "请输入危险品物品登记号",
            { type(a, R.id.et_input_id, "DJ002") } to "请选择时间",
            { click(a, R.id.rl_date); click(a, R.id.tv_confirm) } to "请输入工号",
            { type(a, R.id.et_user_id, "A1001") } to "请输入工号后点击确认获取")
        for ((step, message) in steps) {
            step()
            click(a, R.id.tv_submit)
            assertEquals(message, toast())
        }
        // an unknown job number or point is refused and cleared; a known one fills the fields
        enter(a, R.id.et_user_id, "Z9999")
        waitUntil("unknown user") { toast() == "请输入正确工号" }
        // An unknown job number is cleared from its field as well as refused.
        assertEquals("", text(a, R.id.et_user_id))
        enter(a, R.id.et_user_id, "B2001")
        waitUntil("name") { text(a, R.id.tv_name) == "王维修" }
        click(a, R.id.tv_submit)
        assertEquals("请选择岗位", toast())
        waitUntil("roles") { click(a, R.id.rl_role); choose(a, "安检员") }
        click(a, R.id.tv_submit)
        assertEquals("请输入安检点", toast())
        type(a, R.id.et_check_point, "1001")
        click(a, R.id.tv_submit)
        // A check point that is typed but not confirmed is reported like an unconfirmed job
        // number.
        assertEquals("请输入安检点后点击确认获取", toast())
        enter(a, R.id.et_check_point, "9999")
        waitUntil("unknown point") { toast() == "请输入正确安检点" }
        // An unknown check point is cleared from its field as well.
        assertEquals("", text(a, R.id.et_check_point))
        enter(a, R.id.et_check_point, "2001")
        waitUntil("point") { text(a, R.id.tv_station) == "火车站" }
        click(a, R.id.tv_submit)
        assertEquals("请选择合作公司", toast())
        waitUntil("companies") { click(a, R.id.rl_company); choose(a, "安保服务一公司") }
        click(a, R.id.tv_submit)
        assertEquals("请上传图片", toast())

        // item rows: the item needs a type first, and the last row cannot be deleted
        row(a, 0).findViewById<View>(R.id.tv_danger).performClick()
        // The item list cannot open before the row has a type.
        assertEquals("请先选择危险品种类", toast())
        row(a, 0).findViewById<View>(R.id.tv_delete).performClick()
        assertEquals("危险品清单至少添加一项", toast())
        // None of the refused submits reached the backend.
        assertTrue(Backend.table("dangerRecords").isEmpty())
    }

    @Test
    fun entriesHiddenWithoutTheLabelInTabulationList() {
        // REPAIRER lacks the label, so both the manager entry and the personal-tab menu item must
        // be hidden.
        val main = login(REPAIRER)
        click(main, R.id.ivGsgl)
        assertEquals(View.GONE, next(main, ManagerActivity::class.java).findViewById<View>(R.id.ll_danger).visibility)
        main.findViewById<RadioButton>(R.id.rb_personal).performClick()
        // The personal tab's list exists only after its fragment has been attached.
        waitUntil("personal tab") { main.findViewById<RecyclerView?>(R.id.recycler_footprint) != null }
        assertTrue(rows(main.findViewById(R.id.recycler_footprint)).none { it.findViewById<TextView>(R.id.tv_menu).text == "危险品收缴" })
    }

    @Test
    fun historyFromPersonalTabLoadsMoreAndDeletesOnlyChosen() {
        val main = login(INSPECTOR)
        // Saves twelve records H01 to H12; "%02d" pads, so 1 gives "H01".
        for (i in 1..12) saved(main, "H%02d".format(i))
        main.findViewById<RadioButton>(R.id.rb_personal).performClick()
        waitUntil("personal tab") { main.findViewById<RecyclerView?>(R.id.recycler_footprint) != null }
        rows(main.findViewById(R.id.recycler_footprint))
            .single { it.findViewById<TextView>(R.id.tv_menu).text == "危险品收缴" }.performClick()
        val h = next(main, DangerHistoryActivity::class.java)
        // A page holds 10 rows, newest first, so H12 leads and H03 ends page one.
        waitUntil("first page") { historyRows(h).size == 10 }
        assertEquals("H12", order(historyRows(h)[0]))
        // a failed load-more is asked again; the last page ends load-more
        val layout = h.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // The load-more fails while offline; the layout must be settled before it can be asked
        // again.
        offline { layout.autoLoadMore() }
        settled(layout)
        layout.autoLoadMore()
        // The second page adds the last two records, H02 and H01.
        waitUntil("second page") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); historyRows(h).size == 12 }
        assertEquals("H01", order(historyRows(h)[11]))
        settled(layout)
        // After the last page load-more is ended and autoLoadMore returns false.
        assertFalse(layout.autoLoadMore())

        click(h, R.id.tv_delete)
        assertEquals("请选择后再删除", toast())
        // fl_select toggles a row's selection; H12 and H05 are chosen.
        historyRows(h).filter { order(it) in setOf("H12", "H05") }.forEach { it.findViewById<View>(R.id.fl_select).performClick() }
        // The delete fails while offline, and no record is removed.
        offline { click(h, R.id.tv_delete) }
        // H12 no longer chosen after the failed delete: only H05 goes
        historyRows(h).single { order(it) == "H12" }.findViewById<View>(R.id.fl_select).performClick()
        click(h, R.id.tv_delete)
        waitUntil("deleted") { toast() == "删除成功" }
        assertEquals(11, Backend.table("dangerRecords").size)
        assertTrue(Backend.table("dangerRecords").none { it.getString("orderno") == "H05" })
        // reloaded from page 1, its second page loads again
        waitUntil("reloaded") { historyRows(h).size == 10 && order(historyRows(h)[0]) == "H12" }
        settled(layout)
        layout.autoLoadMore()
        // With 11 records left the second page holds one, giving 11 rows.
        waitUntil("second page again") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); historyRows(h).size == 11 }
    }

    @Test
    fun detailShowsRecordPictureAndItems() {
        val main = login(INSPECTOR)
        // The record is saved before the form opens so the history reached from it has exactly one
        // row.
        saved(main, "D01")
        val form = openForm(main)
        // The form's right title button opens the history.
        click(form, R.id.right_tv)
        val h = next(form, DangerHistoryActivity::class.java)
        waitUntil("history") { historyRows(h).size == 1 }
        historyRows(h)[0].performClick()
        val d = next(h, DangerHistoryDetailActivity::class.java)
        // tv_oder shows the record's orderno once the detail has loaded.
        waitUntil("detail") { text(d, R.id.tv_oder) == "D01" }
        assertEquals("A1001/张巡查/安检员/1001/人民广场/安保服务一公司", listOf(R.id.tv_user_no, R.id.tv_user_name,
            R.id.tv_role_name, R.id.tv_point, R.id.tv_state, R.id.tv_company).joinToString("/") { text(d, it) })
        val items = d.findViewById<LinearLayout>(R.id.ll_danger_info)
        assertEquals(1, items.childCount)
        assertEquals("管制器具 管制刀具 1把", listOf(R.id.tv_danger_type, R.id.tv_danger, R.id.tv_count, R.id.tv_unit)
            .map { items.getChildAt(0).findViewById<TextView>(it).text }.let { "${it[0]} ${it[1]} ${it[2]}${it[3]}" })
        // The picture loads asynchronously, so its drawable is awaited.
        waitUntil("picture") { d.findViewById<ImageView>(R.id.image_pic).drawable != null }
    }
}
