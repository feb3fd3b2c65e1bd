/*
 * Exercises the equipment repair flow across three users. An inspector reports a repair and an
 * approver accepts it, then later passes or rejects it. A repairer scans the checkpoint, records
 * steps and parts, and saves or submits the job. Setup goes straight to the backend API: api logs
 * each phone in once and caches its token, job creates and accepts a repair, and submitted adds
 * one step and one part with status 3. Screens are then reached through entry and scan, and checks
 * compare the lists, details and forms with the rows of the backend's repairs table and their
 * nested step and part lists.
 */
package com.evvenix.tracksecurity

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.AddEquipmentMaintenanceActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.EquipmentMaintenance
import com.evvenix.tracksecurity.ui.activity.repair.AccessoriesUseActivity
import com.evvenix.tracksecurity.ui.activity.repair.EditCheckpointsActivity
import com.evvenix.tracksecurity.ui.activity.repair.EquipmentRepair
import com.evvenix.tracksecurity.ui.activity.repair.RepairActivity
import com.evvenix.tracksecurity.ui.activity.repair.RepairDetailsActivity
import com.evvenix.tracksecurity.ui.activity.repair.RepairHistoricalActivity
import com.evvenix.tracksecurity.ui.activity.repair.RepairScanMainActivity
import com.evvenix.tracksecurity.utils.DialogUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.evvenix.tracksecurity.zxing.activity.CaptureActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RepairWorkTest : AppTest() {
    /**
     * Holds one token per phone, filled by the first api call for that phone and kept for the rest
     * of the test instance.
     */
    private val tokens = HashMap<String, String>()

    /**
     * Builds a fastjson object from the pairs in the order given.
     */
    private fun json(vararg p: Pair<String, Any?>) = JSONObject(mapOf(*p))

    /** Posts [body] to the backend as [phone] would (logged in once for a token); the answer must be code 0. */
    private fun api(phone: String, url: String, body: JSONObject) {
        fun post(u: String, b: JSONObject, token: String?): JSONObject {
            // The login call passes null, which is sent as an empty token header.
            val r = Request.Builder().url(u).header("token", token ?: "")
                .post(RequestBody.create(MediaType.parse("application/json"), b.toJSONString())).build()
            return OkHttpClient().newCall(r).execute().use { JSONObject.parseObject(it.body()!!.string()) }
        }
        // getOrPut logs in only on the first call for a phone; later calls reuse data.token from
        // that first answer.
        val token = tokens.getOrPut(phone) {
            post(UrlUtil.LOGIN, json("phone" to phone, "pwd" to PASSWORD), null).getJSONObject("data").getString("token")
        }
        // Any answer code other than 0 fails the test at the setup call that caused it.
        assertEquals(0, post(url, body, token)["code"])
    }

    /** A repair of the equipment, reported by the inspector and accepted by the approver (待维修); its id. */
    private fun job(equipmentNum: String, repairTime: String = ""): Int {
        // The checkpoint is found through the equipment's pointNum; its num, team, line and
        // station are copied into the report along with the equipment's model.
        val e = Backend.table("equipment").single { it["equipmentNum"] == equipmentNum }
        val p = Backend.table("checkpoints").single { it["num"] == e["pointNum"] }
        api(INSPECTOR, UrlUtil.REPAIR_SAVE, json("checkpointNum" to p["num"], "team" to p["team"], "line" to p["line"],
            "station" to p["station"], "model" to e["model"], "equipmentNum" to equipmentNum, "repairReason" to "黑屏",
            "repairTime" to repairTime))
        // The new repair's id is read from the last row of the repairs table.
        val id = Backend.table("repairs").last().getIntValue("id")
        api(APPROVER, UrlUtil.REPAIR_UPDATE, json("id" to "$id", "status" to "1"))
        return id
    }

    /** The worker submits the job with one step and one 滚筒 (status 3). */
    private fun submitted(id: Int) = id.also {
        // Returns the same id it was given, so a call can wrap job directly, as in
        // submitted(job("XG1001")).
        api(REPAIRER, UrlUtil.REPAIRALL_REPAIR_INSERT_BATCH, json("id" to id, "status" to 3,
            "repairProcessEntityList" to listOf(mapOf("step" to "更换滚筒", "result" to "运转正常")),
            "repairPartsList" to listOf(mapOf("partsName" to "滚筒", "partsNumber" to 1))))
    }

    private fun repair(id: Int) = Backend.table("repairs").single { it.getIntValue("id") == id }

    /** The stored steps ("step/result") or parts ("name/count") of a repair. */
    private fun saved(id: Int, list: String, a: String, b: String) =
        repair(id).getJSONArray(list).map { (it as Map<*, *>).let { m -> "${m[a]}/${m[b]}" } }

    /** The texts of a view's [ids], joined by "/". */
    private fun shown(v: View, vararg ids: Int) = ids.joinToString("/") { v.findViewById<TextView>(it).text }

    private fun pickDate(month: Int, day: Int) {
        val d = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The year is fixed at 2024, and the month is shifted to the picker's zero-based months,
        // so March passes 2.
        d.updateDate(2024, month - 1, day)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /** Home tab → 公司管理 → 设备维修 as [phone]: the screen the row opens. */
    private fun <T : Activity> entry(phone: String, cls: Class<T>): T {
        val main = login(phone)
        click(main, R.id.ivGsgl)
        val hub = next(main, ManagerActivity::class.java)
        click(hub, R.id.ll_sbwx)
        // settle after the screen starts lets its pending work run before callers read it.
        return next(hub, cls).also { settle() }
    }

    /** Hands what [capture] returns back to the scan screen; the repair screen it opens, or null. */
    private fun scanned(scan: RepairScanMainActivity, capture: CaptureActivity): RepairActivity? {
        // The capture screen's result is handed back to the scan screen as an activity result.
        shadowOf(scan).receiveResult(capture.intent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        settle()
        // When the scan screen starts nothing, no job was found for the point, and null goes back
        // to the caller.
        if (shadowOf(scan).peekNextStartedActivity() == null) return null
        return next(scan, RepairActivity::class.java).also { settle() }
    }

    private fun scan(scan: RepairScanMainActivity, qr: String): RepairActivity? {
        // CAMERA is granted first; the code is then typed into the capture screen and confirmed
        // rather than read from a camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(scan, R.id.btn_scan)
        val capture = next(scan, CaptureActivity::class.java)
        type(capture, R.id.et_scan_result, qr)
        click(capture, R.id.btn_confirm)
        return scanned(scan, capture)
    }

    /**
     * The children of layout_process are the step rows in order, together with the add row that
     * stepsAndCountsAreCheckedAndASavedJobReopensAsLeftUntilSubmitted counts.
     */
    private fun step(r: Activity, i: Int): View = r.findViewById<ViewGroup>(R.id.layout_process).getChildAt(i)

    private fun fill(r: Activity, i: Int, content: String, result: String) {
        step(r, i).findViewById<EditText>(R.id.edit_step_content).setText(content)
        step(r, i).findViewById<EditText>(R.id.edit_result).setText(result)
    }

    /**
     * single fails unless exactly one catalogue row carries that name.
     */
    private fun part(a: Activity, name: String) = rows(a, R.id.recycler_accessories).single {
        it.findViewById<TextView>(R.id.tv_mc).text == name
    }

    /**
     * setText replaces the whole count at once, unlike keys, which inserts one character at a
     * time.
     */
    private fun count(a: Activity, name: String, n: String) = part(a, name).findViewById<EditText>(R.id.edit_num).setText(n)

    /** Taps the count field of [name] and types [keys] as the keyboard does: at the cursor, one a frame. */
    private fun keys(a: Activity, name: String, keys: String) {
        part(a, name).findViewById<EditText>(R.id.edit_num).requestFocus()
        for (k in keys) {
            // The discarded rows call runs between keystrokes, and the focused EditText is looked
            // up again for each key rather than kept.
            rows(a, R.id.recycler_accessories)
            (a.window.decorView.findFocus() as EditText).run { text.insert(selectionStart, "$k") }
        }
    }

    /** Runs [block] while a gateway answers every call with 502 and no body. */
    private fun emptyAnswers(block: () -> Unit) = gateway(502, null, block)

    @Test
    fun orderListSearchesFiltersLoadsMoreAndOpensAnOrder() {
        // The one serviced order, with a repairTime of 2024-03-01 08:00:00, followed by eleven
        // accepted orders on point 1002.
        submitted(job("XG1001", "2024-03-01 08:00:00"))
        repeat(11) { job("XG1002") }
        val list = entry(APPROVER, EquipmentRepair::class.java)
        // ten a page, newest first; the last row shown asks for the next page, again after it failed
        offline { assertEquals(10, rows(list, R.id.recycler_repair).size) }
        scroll(list.findViewById(R.id.recycler_repair))
        var rows = rows(list, R.id.recycler_repair)
        // Eleven 1002 orders come first, then the older 1001 order, making twelve rows once the
        // second page arrives.
        assertEquals(List(11) { "1002" } + "1001", texts(rows, R.id.tv_checkpoint_num))
        assertEquals("2024-03-01 08:00:00/已维修/XG-6550/IDXG1001/1/人民广场/一/安检设备一公司/保内", shown(rows[11], R.id.tv_time,
            R.id.tv_status, R.id.tv_model, R.id.tv_equipment_num, R.id.tv_line, R.id.tv_station, R.id.tv_team, R.id.tv_dealer, R.id.tv_zhibao))

        type(list, R.id.et_search, "1001")
        click(list, R.id.iv_search)
        settle()
        assertEquals(listOf("1001"), texts(rows(list, R.id.recycler_repair), R.id.tv_checkpoint_num))
        type(list, R.id.et_search, "")
        click(list, R.id.iv_search)
        settle()
        click(list, R.id.rl_status)
        pick(2) // 已维修
        assertEquals("已维修", text(list, R.id.tv_status))
        assertEquals(listOf("1001"), texts(rows(list, R.id.recycler_repair), R.id.tv_checkpoint_num))
        click(list, R.id.rl_status)
        pick(1) // 待维修
        // 待维修 holds the eleven 1002 orders, so ten rows show until the next page comes in.
        assertEquals(10, rows(list, R.id.recycler_repair).size)
        settle() // the next page it asked for arrives
        click(list, R.id.rl_date)
        pickDate(3, 1)
        assertEquals("2024-03-01", text(list, R.id.tv_date))
        // The date filter is combined with 待维修, and no order with that status falls on 2024-03-01.
        assertTrue(rows(list, R.id.recycler_repair).isEmpty())
        click(list, R.id.rl_status)
        pick(0) // 全部, the date kept
        rows = rows(list, R.id.recycler_repair)
        assertEquals(listOf("1001"), texts(rows, R.id.tv_checkpoint_num))

        rows[0].performClick()
        val details = next(list, RepairDetailsActivity::class.java)
        // The details screen receives the repair id as a string extra; 1 is the first order
        // created.
        assertEquals("1", details.intent.getStringExtra("id"))
        settle()
        assertEquals("一中队 人民广场站 1号线 1001 XG-6550", text(details, R.id.tv_device_address))
        // a gateway answering with no body fails the search as a lost network does
        emptyAnswers { click(list, R.id.iv_search) }
        // The failed search also leaves the loading dialog dismissed.
        assertEquals("网络异常" to false, toast() to DialogUtil.getDialog()!!.isShowing)
    }

    @Test
    fun repairWorkerScansThePointRecordsStepsAndSubmitsTheParts() {
        val id = job("XG1001")
        // The code 1001-XG resolves to checkpoint 1001; other tests scan the plain 1001.
        val r = scan(entry(REPAIRER, RepairScanMainActivity::class.java), "1001-XG")!!
        assertEquals("一中队 人民广场站 1号线 1001 XG-6550/黑屏", shown(r.window.decorView, R.id.tv_device_address, R.id.tv_gzxx))
        // opening the job records when the work started
        val started = repair(id).getString("serviceStartTime")
        // Only the first ten characters, the date, are compared between the screen and the stored
        // start time.
        assertEquals(text(r, R.id.tv_arrive_date).substring(0, 10), started.substring(0, 10))

        click(r, R.id.layout_add_step)
        fill(r, 0, "更换输送皮带", "运转正常")
        click(r, R.id.layout_add_step)
        fill(r, 1, "校准射线源", "图像清晰")
        click(r, R.id.tv_accessories)
        val parts = next(r, AccessoriesUseActivity::class.java)
        settle()
        // the catalogue of the job's dealer
        assertEquals(listOf("输送皮带", "滚筒", "射线源"), texts(rows(parts, R.id.recycler_accessories), R.id.tv_mc))
        part(parts, "输送皮带").performClick()
        // keys types 1 and then 2 at the cursor, which makes the count 12.
        keys(parts, "输送皮带", "12")
        part(parts, "射线源").performClick()
        count(parts, "射线源", "1")
        click(parts, R.id.btn_submit)
        waitUntil("submitted") { parts.isFinishing }
        assertEquals("操作成功", toast())
        // Submitting the parts also closes the repair screen that opened them.
        assertTrue(r.isFinishing)

        // The order now has status 3, the repairer's name, and the same start time it was given
        // when opened.
        assertEquals(listOf(3, "王维修", started), listOf("status", "serviceUser", "serviceStartTime").map { repair(id)[it] })
        assertEquals(listOf("更换输送皮带/运转正常", "校准射线源/图像清晰"), saved(id, "repairProcessEntityList", "step", "result"))
        assertEquals(listOf("输送皮带/12", "射线源/1"), saved(id, "repairPartsEntityList", "partsName", "partsNumber"))
    }

    @Test
    fun historyOfThePointListsItsServicedRepairsByWarrantyAndDate() {
        val out = submitted(job("AM1001")) // 出保
        val done = submitted(job("XG1001")) // 保内
        // Status 5 is the value that passing sets in
        // approverPassesOrRejectsWithAReasonAndTheListShowsIt.
        api(APPROVER, UrlUtil.REPAIRALL_UPDATE_REPAIR_STATUS, json("id" to done, "status" to 5))
        submitted(job("XG1002")) // another point
        // An accepted order on point 1001 that has not been worked on, so the scan opens a repair
        // screen.
        job("XG1001")
        val r = scan(entry(REPAIRER, RepairScanMainActivity::class.java), "1001")!!
        click(r, R.id.layout_lsjl)
        val h = next(r, RepairHistoricalActivity::class.java)
        settle()
        // 出保 at first
        var rows = rows(h, R.id.recycler_historical_record)
        assertEquals(listOf("出保"), texts(rows, R.id.tv_warranty))
        assertEquals("${repair(out)["serviceStartTime"]}/安检设备二公司/黑屏/张巡查",
            shown(rows[0], R.id.tv_date, R.id.tv_dealer, R.id.tv_content, R.id.tv_username))
        click(h, R.id.layout_warranty)
        pick(2) // 保内
        assertEquals(listOf("保内"), texts(rows(h, R.id.recycler_historical_record), R.id.tv_warranty))
        click(h, R.id.layout_warranty)
        pick(0) // 全部
        rows = rows(h, R.id.recycler_historical_record)
        assertEquals(listOf("保内", "出保"), texts(rows, R.id.tv_warranty))
        // Row 1 is the 出保 order, and its button opens the details for that order's id.
        rows[1].findViewById<View>(R.id.btn_look_details).performClick()
        assertEquals("$out", next(h, RepairDetailsActivity::class.java).intent.getStringExtra("id"))
        click(h, R.id.layout_time_screening)
        pickDate(3, 1)
        // None of the listed orders falls on 2024-03-01.
        assertTrue(rows(h, R.id.recycler_historical_record).isEmpty())
    }

    @Test
    fun historyPagesOnAndClosedScreensLeaveTheEventBus() {
        // Eleven serviced orders on the AM1001 equipment's point, then an open job on XG1001 for
        // the scan to open.
        repeat(11) { submitted(job("AM1001")) }
        job("XG1001")
        val r = scan(entry(REPAIRER, RepairScanMainActivity::class.java), "1001")!!
        click(r, R.id.layout_lsjl)
        val h = next(r, RepairHistoricalActivity::class.java).also { settle() }
        assertEquals(10, rows(h, R.id.recycler_historical_record).size)
        settle() // the last row shown asks for page two, added below page one
        assertEquals(11, rows(h, R.id.recycler_historical_record).size)
        // the repair screen and the maintenance list and form, opened as the app opens them, then closed
        val app = RuntimeEnvironment.getApplication()
        // The repair screen is rebuilt from its own intent, and the maintenance form receives type
        // 0.
        val closed = listOf(r.intent, Intent(app, EquipmentMaintenance::class.java),
            Intent(app, AddEquipmentMaintenanceActivity::class.java).putExtra("type", 0)).map {
            // Each class is built from its intent and taken through setup, pause, stop and
            // destroy.
            Robolectric.buildActivity(Class.forName(it.component!!.className).asSubclass(Activity::class.java), it)
                .setup().pause().stop().destroy().get()
        }
        // None of the three destroyed activities may remain registered with EventBus.
        assertEquals(listOf(false, false, false), closed.map { EventBus.getDefault().isRegistered(it) })
    }

    @Test
    fun approverPassesOrRejectsWithAReasonAndTheListShowsIt() {
        val pass = submitted(job("XG1001"))
        val reject = submitted(job("AM1001"))
        // the inspector may look (from a message) but not decide
        login(INSPECTOR)
        // launch opens the details directly with the id extra, without going through the list.
        var d = launch(RepairDetailsActivity::class.java, Intent().putExtra("id", "$pass"))
        settle()
        assertEquals(View.GONE, d.findViewById<View>(R.id.layout_btns).visibility)

        val list = entry(APPROVER, EquipmentRepair::class.java)
        rows(list, R.id.recycler_repair)[0].performClick()
        d = next(list, RepairDetailsActivity::class.java).also { settle() }
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.layout_btns).visibility)
        // Step rows are numbered from 1, and each shows its content and result.
        assertEquals("步骤1/更换滚筒/运转正常", shown(d.findViewById<ViewGroup>(R.id.layout_process_result).getChildAt(0),
            R.id.tv_step_no, R.id.edit_step_content, R.id.edit_result))
        assertEquals("滚筒/1", shown(d.findViewById<ViewGroup>(R.id.layout_accessories_detail).getChildAt(1), R.id.tv_name, R.id.edit_num))

        click(d, R.id.btn_rejected)
        // The trailing block asserts that the order still has status 3.
        reject(ShadowDialog.getLatestDialog(), "皮带仍打滑") { assertEquals(3, repair(reject).getIntValue("status")) }
        waitUntil("rejected") { d.isFinishing }
        // A rejection is stored as status 4, with the reason saved in serviceCancelReason.
        assertEquals(listOf(4, "皮带仍打滑"), listOf("status", "serviceCancelReason").map { repair(reject)[it] })

        rows(list, R.id.recycler_repair)[1].performClick()
        d = next(list, RepairDetailsActivity::class.java).also { settle() }
        click(d, R.id.btn_pass)
        waitUntil("passed") { d.isFinishing }
        assertEquals("操作成功", toast())
        assertEquals(5, repair(pass).getIntValue("status"))

        click(list, R.id.iv_search)
        settle()
        // The rejected order, created later, comes before the passed one.
        assertEquals(listOf("维修驳回", "维修完毕"), texts(rows(list, R.id.recycler_repair), R.id.tv_status))
        // an order not yet worked on shows no work section
        d = launch(RepairDetailsActivity::class.java, Intent().putExtra("id", "${job("XG1002")}")).also { settle() }
        // An order that was only accepted keeps its work section layout_zyqk hidden.
        assertEquals(View.GONE, d.findViewById<View>(R.id.layout_zyqk).visibility)
    }

    @Test
    fun stepsAndCountsAreCheckedAndASavedJobReopensAsLeftUntilSubmitted() {
        val id = job("XG1001")
        val scan = entry(REPAIRER, RepairScanMainActivity::class.java)
        var r = scan(scan, "1001")!!
        click(r, R.id.tv_accessories)
        // With no step recorded yet, the parts screen is refused.
        assertEquals("请完善步骤和结果", toast())
        click(r, R.id.layout_add_step)
        click(r, R.id.layout_add_step)
        assertEquals(2, r.findViewById<ViewGroup>(R.id.layout_process).childCount) // one step and the add row
        fill(r, 0, "更换滚筒", "")
        click(r, R.id.tv_accessories)
        assertEquals("请完善步骤和结果", toast())
        // A step with an empty result is refused as well, and no screen is started.
        assertNull(shadowOf(r).nextStartedActivity)
        fill(r, 0, "更换滚筒", "运转正常")
        click(r, R.id.tv_accessories)
        var parts = next(r, AccessoriesUseActivity::class.java).also { settle() }
        part(parts, "滚筒").performClick()
        click(parts, R.id.btn_save)
        // btn_save refuses a count that is left empty and then a count of zero.
        assertEquals("请填写数量", toast())
        count(parts, "滚筒", "0")
        click(parts, R.id.btn_save)
        assertEquals("数量必须大于0", toast())
        count(parts, "滚筒", "2")
        click(parts, R.id.btn_save)
        waitUntil("saved") { parts.isFinishing }
        assertTrue(r.isFinishing)
        // Saving, unlike submitting, leaves the job at status 6 and closes both screens.
        assertEquals(6, repair(id).getIntValue("status"))
        val started = repair(id).getString("serviceStartTime")

        // the saved job is still open at the point; typed in by hand this time
        click(scan, R.id.btn_scan)
        val capture = next(scan, CaptureActivity::class.java)
        assertEquals("手输", text(capture, R.id.right_tv))
        click(capture, R.id.right_tv)
        val typed = next(capture, EditCheckpointsActivity::class.java)
        click(typed, R.id.btn_submit)
        assertEquals("请输入安检点编号", toast())
        // The number is typed with spaces around it, and the lookup still finds checkpoint 1001.
        type(typed, R.id.edit_checkpointNum, " 1001 ")
        click(typed, R.id.btn_submit)
        // The typed checkpoint goes back to the capture screen, whose own result then reaches the
        // scan screen.
        shadowOf(capture).receiveResult(typed.intent, shadowOf(typed).resultCode, shadowOf(typed).resultIntent)
        r = scanned(scan, capture)!!
        // The reopened job shows the start time recorded on the first opening, and it keeps the
        // saved step.
        assertEquals(started, text(r, R.id.tv_arrive_date))
        assertEquals("更换滚筒/运转正常", shown(step(r, 0), R.id.edit_step_content, R.id.edit_result))
        click(r, R.id.tv_accessories)
        parts = next(r, AccessoriesUseActivity::class.java).also { settle() }
        assertEquals("2", part(parts, "滚筒").findViewById<TextView>(R.id.edit_num).text.toString())
        click(parts, R.id.btn_submit)
        waitUntil("submitted") { parts.isFinishing }
        // Submitting moves the saved job from status 6 to 3 and stores the count of 2 that was
        // saved.
        assertEquals(3, repair(id).getIntValue("status"))
        assertEquals(listOf("滚筒/2"), saved(id, "repairPartsEntityList", "partsName", "partsNumber"))

        // submitted, the point has no open job left
        assertNull(scan(scan, "1001"))
        // Once the job is submitted, a scan of the same point opens nothing and shows this toast.
        assertEquals("该安检点暂无维修任务", toast())
    }
}
