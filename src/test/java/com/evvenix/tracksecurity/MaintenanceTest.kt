/*
 * Robolectric tests of equipment maintenance (设备保养): the list with its paging and filters, the add
 * form for 季保 and 年保, the sheet where items are ticked, the equipment history and the detail
 * screen where an approver passes a record or raises a repair. openList() enters through the
 * company hub once the three check points are cached; openAdd(), sheet() and detail() then step
 * from screen to screen with next(). The form's order is point lookup, then equipment model, then
 * photo, then the sheet, whose submit saves the record and finishes both sheet and form.
 * Assertions read the Backend maintains and messages tables and the list's rows.
 */
package com.evvenix.tracksecurity

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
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
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.bean.PointBean
import com.evvenix.tracksecurity.ui.activity.AddEquReportActivity
import com.evvenix.tracksecurity.ui.activity.CompanyManActivity
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.AddEquipmentMaintenanceActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.EditMaintenancActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.EquMaintenanceDetailsActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.EquipmentMaintenance
import com.evvenix.tracksecurity.ui.activity.maintenance.HistoricalRecordActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.HistoricalRecordDetailsActivity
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
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class MaintenanceTest : AppTest() {
    /**
     * Reads one column of the list, the point number by default, in the order shown.
     */
    private fun listed(list: Activity, id: Int = R.id.tv_checkpoint_num) = texts(rows(list, R.id.recycler_sbby), id)

    /** Home tab → 公司管理 hub (it caches the check points) → 设备保养, ungated. */
    private fun openList(phone: String): EquipmentMaintenance {
        val main = login(phone)
        click(main, R.id.ivGsgl)
        val hub = next(main, ManagerActivity::class.java)
        // Point lookups in the add form need the cached points, so the list is not entered before
        // all three are stored.
        waitUntil("points cached") { Realm.getDefaultInstance().where(PointBean::class.java).findAll().size == 3 }
        click(hub, R.id.ll_sbby)
        return next(hub, EquipmentMaintenance::class.java).also { settle() }
    }

    /** The list's 新增 → 季保 or 年保. */
    private fun openAdd(list: EquipmentMaintenance, button: Int): AddEquipmentMaintenanceActivity {
        click(list, R.id.right_tv)
        // check() fails the test if the dialog button had no click listener, since performClick
        // returns false then.
        check(DialogUtil.maintenanceDialo.findViewById<View>(button).performClick())
        return next(list, AddEquipmentMaintenanceActivity::class.java)
    }

    private fun point(a: Activity, num: String) {
        type(a, R.id.et_num, num)
        // The lookup runs on the keyboard's done action, so typing alone leaves the station fields
        // empty.
        a.findViewById<EditText>(R.id.et_num).onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    private fun model(a: Activity, index: Int) {
        click(a, R.id.ll_sblx)
        settle()
        // The equipment choices belong to the number in the field, and index picks one of them.
        pick(index)
    }

    /** A photo chosen in the picker and uploaded. */
    private fun photo(a: Activity) {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // A 64×48 PNG in the public Pictures folder gives the picker exactly one image to show.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", File(pictures, "kept.png"))
        // Both permissions are granted up front so the picker opens without a permission request
        // in between.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(a, R.id.iv_paizhao)
        val picker = next(a, ImageGridActivity::class.java)
        (picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 0, 0)
        // The picker's result is handed back by hand; settle() then lets the upload finish before
        // the sheet is opened.
        shadowOf(a).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
    }

    private fun sheet(a: Activity): EditMaintenancActivity {
        click(a, R.id.tv_byd)
        // Reading the rows once makes sure the sheet's list is built before tick() indexes into
        // it.
        return next(a, EditMaintenancActivity::class.java).also { rows(it, R.id.recycler_edit_maintenance) }
    }

    /** Ticks item [i] of the sheet (row 0 is its header). */
    private fun tick(e: Activity, i: Int) = rows(e, R.id.recycler_edit_maintenance)[1 + i].performClick()

    private fun detail(list: Activity, row: Int): EquMaintenanceDetailsActivity {
        rows(list, R.id.recycler_sbby)[row].performClick()
        return next(list, EquMaintenanceDetailsActivity::class.java).also { settle(); rows(it, R.id.recycler_maintenance_details) }
    }

    @Test
    fun quarterlyMaintenanceIsFilledTickedSavedAndListed() {
        val list = openList(INSPECTOR)
        // Two seeded records, newest first: an unaudited 年保 for 1002 and an audited 季保 for 1001.
        assertEquals(listOf("1002", "1001"), listed(list))
        assertEquals(listOf("年保", "季保"), listed(list, R.id.tv_type))
        assertEquals(listOf("未审核", "已审核"), listed(list, R.id.tv_status))
        val add = openAdd(list, R.id.add_jibao)
        assertEquals("新增季保", text(add, R.id.title_tv))
        point(add, "1001")
        assertEquals(listOf("一", "1", "人民广场"), listOf(R.id.tv_zd, R.id.tv_lx, R.id.tv_czm).map { text(add, it) })
        model(add, 1)
        assertEquals("AM-200", text(add, R.id.tv_sblx))
        photo(add)
        val e = sheet(add)
        assertEquals("填写保养单", text(e, R.id.title_tv))
        assertEquals(e.resources.getStringArray(R.array.maintenance_content).toList(),
            texts(rows(e, R.id.recycler_edit_maintenance).drop(1).dropLast(1), R.id.tv_gzyy))
        tick(e, 3)
        tick(e, 1)
        // The advice is typed with spaces around it and saved trimmed.
        e.findViewById<EditText>(R.id.edit_advice).setText(" 铅帘破损 ")
        click(e, R.id.btn_submit)
        waitUntil("saved") { e.isFinishing }
        assertEquals("提交成功", toast())
        assertTrue(add.isFinishing)
        // Index 2 is the record just saved, after the two seeded ones; type "0" marks 季保 and
        // status "0" unaudited.
        val m = Backend.table("maintains")[2]
        assertEquals(listOf("0", "0", "1001", "人民广场", "AM1001", "AM-200", "检查显示器及键盘, 检查电源及线路", "铅帘破损", "出保", "张巡查"),
            listOf("type", "status", "checkpointNum", "station", "equipmentNum", "model", "content", "advise", "warranty",
                "maintainUser").map { m.getString(it) })
        // img points at the uploaded photo, which the backend has stored.
        assertNotNull(Backend.file(m.getString("img")))
        // the approver is told, with the record's id for the detail screen
        assertTrue(Backend.table("messages").any { it.getIntValue("type") == 4 && it.getString("maintainId") == m.getString("id") })
        // "bySuccess" refreshes the list
        settle()
        // The new record is listed first, before the two seeded ones.
        waitUntil("refreshed") { listed(list) == listOf("1001", "1002", "1001") }
        assertEquals(listOf("季保", "未审核", "IDAM1001", "安检设备二公司", "出保"),
            listOf(R.id.tv_type, R.id.tv_status, R.id.tv_equipment_num, R.id.tv_dealer, R.id.tv_zhibao).map { texts(rows(list, R.id.recycler_sbby), it)[0] })
    }

    @Test
    fun annualSheetNeedsPointEquipmentPhotoAndAnItem() {
        val list = openList(INSPECTOR)
        val add = openAdd(list, R.id.add_nianbao)
        assertEquals("新增年保", text(add, R.id.title_tv))
        // The guards run in a fixed order: the sheet needs the whole form, the history needs a
        // model and the model picker needs a point number.
        click(add, R.id.tv_byd)
        assertEquals("请完善信息", toast())
        click(add, R.id.ll_lsjl)
        assertEquals("请选择设备型号", toast())
        click(add, R.id.ll_sblx)
        assertEquals("请输入安检点编号", toast())
        point(add, "9999")
        assertEquals("安检点编号输入有误", toast())
        // the point scanned: the code's part before "-" is the number
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        click(add, R.id.right_iv)
        val scanner = next(add, CaptureActivity::class.java)
        type(scanner, R.id.et_scan_result, "1002-01")
        click(scanner, R.id.btn_confirm)
        shadowOf(add).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals(listOf("1002", "中山公园"), listOf(R.id.et_num, R.id.tv_czm).map { text(add, it) })
        model(add, 0)
        click(add, R.id.tv_byd)
        assertEquals("请完善信息", toast())
        photo(add)
        val e = sheet(add)
        click(e, R.id.btn_submit)
        assertEquals("请选择保养内容", toast())
        // Ticking item 6 twice unticks it, so the sheet is still empty and refused.
        tick(e, 6)
        tick(e, 6)
        click(e, R.id.btn_submit)
        assertEquals("请选择保养内容", toast())
        tick(e, 0)
        click(e, R.id.btn_submit)
        waitUntil("saved") { Backend.table("maintains").size == 3 }
        val m = Backend.table("maintains")[2]
        // type "1" marks 年保; with nothing typed the advice is not sent, so it reads back as null.
        assertEquals(listOf("1", "1002", "XG1002", "清洁设备外壳及通道", null),
            listOf("type", "checkpointNum", "equipmentNum", "content", "advise").map { m.getString(it) })
        settle()
        waitUntil("refreshed") { listed(list).size == 3 }
        assertEquals(listOf("年保", "年保", "季保"), listed(list, R.id.tv_type))
    }

    /** Saves a record as the sheet does, as the logged-in user. */
    private fun save(a: Activity, type: Int) {
        // Posts the same body the sheet would, for point 2001 with the given type, and asserts
        // code 0 so a refused save fails here rather than later.
        val body = JSONObject().fluentPut("checkpointNum", "2001").fluentPut("equipmentNum", "YT2001").fluentPut("type", "$type")
            .fluentPut("img", "uploadimages/seed/news.png").fluentPut("content", "检查急停按钮")
        val request = Request.Builder().url(UrlUtil.MAINTAIN_SAVE).header("token", SPUtil.getAccessToken(a))
            .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(0, JSONObject.parseObject(it.body()!!.string())["code"]) }
    }

    @Test
    fun listPagesAndFiltersBySearchTypeDateAndAudit() {
        val list = openList(INSPECTOR)
        // Nineteen saves plus the two seeded records make 21, one more than a page.
        repeat(19) { save(list, 0) }
        click(list, R.id.iv_search)
        settle()
        // 20 a page: showing the last row asks for the next, again after it failed
        offline { assertEquals(20, listed(list).size) }
        scroll(list.findViewById(R.id.recycler_sbby))
        waitUntil("page 2") { listed(list).size == 21 }
        // Page 1 holds the 19 new 2001 records and 1002; the oldest, 1001, only comes with page 2.
        assertEquals("1001", listed(list)[20])
        // The search matches a part of the number: "100" finds 1002 and 1001 but not 2001.
        type(list, R.id.et_search, "100")
        click(list, R.id.iv_search)
        settle()
        assertEquals(listOf("1002", "1001"), listed(list))
        click(list, R.id.layout_type)
        pick(2) // 年保
        assertEquals(listOf("1002"), listed(list))
        click(list, R.id.layout_audit_status)
        pick(2) // 已审核
        // No audited 年保 exists, so the list is empty; with the type back to all only the audited
        // 1001 remains.
        assertEquals(listOf<String>(), listed(list))
        click(list, R.id.layout_type)
        pick(0) // 全部
        assertEquals(listOf("1001"), listed(list))
        click(list, R.id.layout_audit_status)
        pick(0)
        click(list, R.id.layout_time_screening)
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months are zero-based, so 2 is the third month; the field shows the date as yyyy-MM-dd
        // and only the 1002 record falls on it.
        date.updateDate(2024, 2, 5)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("2024-03-05", text(list, R.id.tv_time_screening))
        assertEquals(listOf("1002"), listed(list))
    }

    @Test
    fun historyOfTheChosenEquipmentOpensARecord() {
        val list = openList(INSPECTOR)
        val add = openAdd(list, R.id.add_jibao)
        point(add, "1002")
        type(add, R.id.et_num, "1001") // changed, not yet looked up: the picker lists the equipment of 1001
        model(add, 0) // XG-6550, XG1001
        click(add, R.id.ll_lsjl)
        val h = next(add, HistoricalRecordActivity::class.java)
        assertEquals("XG1001", h.intent.getStringExtra("equipmentNum"))
        settle()
        val row = rows(h, R.id.recycler_historical_record).single()
        assertEquals(listOf("2024-03-01 09:00:00", "保内", "季保", "安检设备一公司", "张巡查"),
            listOf(R.id.tv_date, R.id.tv_warranty, R.id.tv_type, R.id.tv_dealer, R.id.tv_username).map { row.findViewById<TextView>(it).text.toString() })
        click(h, R.id.layout_warranty)
        pick(1) // 出保
        // The one record of this equipment is 保内, so filtering on 出保 empties the list.
        assertTrue(rows(h, R.id.recycler_historical_record).isEmpty())
        click(h, R.id.layout_warranty)
        pick(2) // 保内
        rows(h, R.id.recycler_historical_record).single().findViewById<View>(R.id.btn_look_details).performClick()
        val d = next(h, HistoricalRecordDetailsActivity::class.java)
        val shown = rows(d, R.id.recycler_record)
        assertEquals(listOf("2024-03-01 09:00:00", "保内", "张巡查", "季保", "传送带需润滑"),
            listOf(R.id.tv_date, R.id.tv_warranty, R.id.tv_maintain_user, R.id.tv_type, R.id.tv_advice).map { text(d, it) })
        // The detail sheet drops its header and footer rows and lists only the items that were
        // done.
        assertEquals(listOf("清洁设备外壳及通道", "检查电源及线路"), texts(shown.drop(1).dropLast(1), R.id.tv_gzyy))
    }

    @Test
    fun onlyAnApproverPassesOrRaisesARepairWhileUnaudited() {
        val mine = openList(INSPECTOR)
        var d = detail(mine, 0)
        assertEquals(listOf("2024-03-05 09:00:00", "年保", "1002", "XG-6550", "XG1002", "中山公园", "张巡查", "安检设备一公司"),
            listOf(R.id.tv_arrive_date, R.id.tv_type, R.id.tv_checkpoint_num, R.id.tv_model, R.id.tv_id, R.id.tv_station,
                R.id.tv_maintain_user, R.id.tv_dealer).map { text(d, it) })
        // The inspector is not an approver, so neither button shows even on an unaudited record.
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.btn_pass, R.id.btn_report).map { d.findViewById<View>(it).visibility })
        // Saved before switching user, so the approver's list holds three rows: this new one at 0,
        // the unaudited 1002 at 1 and the audited 1001 at 2.
        save(mine, 0)

        val list = openList(APPROVER)
        d = detail(list, 2) // already audited
        assertEquals(View.GONE, d.findViewById<View>(R.id.btn_pass).visibility)
        d = detail(list, 1)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.btn_pass).visibility)
        click(d, R.id.btn_pass)
        waitUntil("passed") { d.isFinishing }
        assertEquals("操作成功", toast())
        // Passing sets status 1 and records the approver as auditUser on the 1002 record.
        assertEquals(listOf(1, "李审核"), Backend.table("maintains")[1].let { listOf(it.getIntValue("status"), it.getString("auditUser")) })
        d = detail(list, 0)
        click(d, R.id.btn_report)
        waitUntil("raised") { d.isFinishing }
        assertEquals(AddEquReportActivity::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)
        // Raising a repair also marks the record audited and opens the repair report form.
        assertEquals(1, Backend.table("maintains")[2].getIntValue("status"))
    }

    @Test
    fun entriesOpenTheListOnlyWithTheLabelWhereGated() {
        val main = login(INSPECTOR)
        // rl_company opens the older company screen, whose 设备保养 row is not gated.
        main.findViewById<View>(R.id.rl_company).performClick()
        val old = next(main, CompanyManActivity::class.java)
        click(old, R.id.ll_sbby)
        assertEquals(EquipmentMaintenance::class.java.name, shadowOf(old).nextStartedActivity.component!!.className)
        fun personalRow(m: Activity): View {
            m.findViewById<RadioButton>(R.id.rb_personal).performClick()
            // The personal tab's list is created lazily, so its absence is polled before rows are
            // read.
            waitUntil("personal tab") { m.findViewById<RecyclerView?>(R.id.recycler_footprint) != null }
            return rows(m, R.id.recycler_footprint).single { it.findViewById<TextView>(R.id.tv_menu).text == "设备保养" }
        }
        personalRow(main).performClick()
        assertEquals(EquipmentMaintenance::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // the repair worker's labels lack 设备保养: the personal row does nothing, the hub row still opens
        val main9 = login(REPAIRER)
        personalRow(main9).performClick()
        // Without the 设备保养 label the personal row starts no screen.
        assertNull(shadowOf(main9).nextStartedActivity)
        click(main9, R.id.ivGsgl)
        val hub = next(main9, ManagerActivity::class.java)
        click(hub, R.id.ll_sbby)
        assertEquals(EquipmentMaintenance::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }
}
