/*
 * Robolectric tests of the company hub's entry rows, the pass-bag count form (机检数) with its local
 * draft and "my counts" list, and the feedback screen (在线反馈). passBag() opens the hub, expands the
 * check group and waits until the form has filled the uploader from the login, and pickPhoto()
 * puts a picture through the image picker and waits for its upload, which both the submit and the
 * save paths need. Rows written directly over HTTP seed the server so that paging can be checked.
 * opens() takes the next started activity, which is how the role and label gating of each hub row
 * is tested.
 */
package com.evvenix.tracksecurity

import android.Manifest
import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import backend.Backend
import com.alibaba.fastjson.JSONObject
import com.evvenix.tracksecurity.bean.PointBean
import com.evvenix.tracksecurity.ui.activity.CallBackActivity
import com.evvenix.tracksecurity.ui.activity.CompanyManActivity
import com.evvenix.tracksecurity.ui.activity.EquipmentActivity
import com.evvenix.tracksecurity.ui.activity.EquipmentReport
import com.evvenix.tracksecurity.ui.activity.InspectActivity
import com.evvenix.tracksecurity.ui.activity.ManagerActivity
import com.evvenix.tracksecurity.ui.activity.MyPassBagActivity
import com.evvenix.tracksecurity.ui.activity.PassBagActivity
import com.evvenix.tracksecurity.ui.activity.danger.DangerAddActivity
import com.evvenix.tracksecurity.ui.activity.maintenance.EquipmentMaintenance
import com.evvenix.tracksecurity.ui.activity.personnel.PersonnelActivity
import com.evvenix.tracksecurity.ui.activity.repair.EquipmentRepair
import com.evvenix.tracksecurity.ui.activity.repair.RepairScanMainActivity
import com.evvenix.tracksecurity.utils.SPUtil
import com.evvenix.tracksecurity.utils.UrlUtil
import com.lzy.imagepicker.ui.ImageGridActivity
import io.realm.Realm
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
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

class ManagerPassBagTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A local texts() reading one column by list id, for screens where the list is given by id
     * rather than by its adapter.
     */
    private fun texts(a: Activity, list: Int, id: Int) = rows(a, list).map { it.findViewById<TextView>(id).text.toString() }

    private fun manager(main: Activity): ManagerActivity {
        click(main, R.id.ivGsgl)
        return next(main, ManagerActivity::class.java)
    }

    /** The screen a tap on [id] opens, or null. */
    private fun opens(a: Activity, id: Int): Class<*>? {
        click(a, id)
        // nextStartedActivity also removes the intent it returns, so each row checked in a loop
        // sees only the screen it started itself; null means the tap started nothing.
        return shadowOf(a).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    private fun passBag(main: Activity): PassBagActivity {
        val m = manager(main)
        // The 工会料 row sits inside the collapsed check group, which has to be expanded first.
        click(m, R.id.llManagerCheck)
        click(m, R.id.ll_GGL)
        val a = next(m, PassBagActivity::class.java)
        waitUntil("uploader") { text(a, R.id.etUpdatePerson) == "张巡查" }
        return a
    }

    /** Picks a picture of the Pictures folder in the image picker and waits for its upload. */
    private fun pickPhoto(a: Activity) {
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        // Writes the picture from the inline Base64 data so the picker has an image to offer.
        File(pictures, "bag.png").writeBytes(Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", 0))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(a, R.id.rlAdd)
        val picker = next(a, ImageGridActivity::class.java)
        (picker.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView).performItemClick(null, 0, 0)
        shadowOf(a).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Waiting for the upload toast matters because the form refuses to save or submit until
        // the picture's upload has finished.
        waitUntil("upload") { toast() == "上传成功" }
    }

    @Test
    fun passBagCountIsSubmittedAndListedUnderMyCounts() {
        val main = login(INSPECTOR)
        val a = passBag(main)
        assertEquals("A1001", text(a, R.id.etWorkNo))
        assertEquals(SimpleDateFormat("yyyy年MM月dd日").format(Date()), text(a, R.id.etDate))
        type(a, R.id.etNo, "1001")
        // Typing the number is enough: the point is looked up as the text changes, with no done
        // key.
        waitUntil("point") { text(a, R.id.etStation) == "人民广场" }
        assertEquals("一/1/人民广场警务区/地铁一号线运营公司",
            listOf(R.id.etMiddle, R.id.etLine, R.id.etPolice, R.id.etCompanny).joinToString("/") { text(a, it) })
        click(a, R.id.etTime)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 8, 8)
        assertEquals("9时", text(a, R.id.etTime))
        type(a, R.id.etCheckNo, "35")
        pickPhoto(a)
        click(a, R.id.tvSubmit)
        waitUntil("submitted") { toast() == "提交成功" }
        val row = Backend.table("packageRates").single()
        // Submitting sends status 2, while the save path sends status 1.
        assertEquals("1001/35/2/9/人民广场/人民广场警务区/张巡查/A1001", listOf("point_num", "checkcount", "status", "uploadtime",
            "station", "precinct", "name", "job_number").joinToString("/") { row.getString(it) })
        assertNotNull(Backend.file(row.getString("img")))

        // 20 more counts: my counts show the newest 20, the 21st on load-more
        val body = JSONObject(row).fluentPut("status", "1").toJSONString()
        repeat(20) {
            OkHttpClient().newCall(Request.Builder().url(UrlUtil.TRAIN_PASS_BAG_SAVE).header("token", SPUtil.getAccessToken(app))
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close()
        }
        main.findViewById<RadioButton>(R.id.rb_personal).performClick()
        main.supportFragmentManager.executePendingTransactions()
        rows(main, R.id.recycler_footprint).single { it.findViewById<TextView>(R.id.tv_menu).text == "我的机检数" }.performClick()
        val mine = next(main, MyPassBagActivity::class.java)
        waitUntil("first page") { rows(mine, R.id.rvPassBag).size == 20 }
        // Each poll idles the main looper for 100 ms so that the delayed load-more can run.
        waitUntil("load-more") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rows(mine, R.id.rvPassBag).size == 21 }
        assertEquals("1001", texts(mine, R.id.rvPassBag, R.id.tvPoint).last())
        assertEquals("35", texts(mine, R.id.rvPassBag, R.id.tvNumber).last())
        // The time column shows the upload date followed by the hour and 时.
        assertEquals("${Backend.table("packageRates")[0].getString("uploaddate")} 9 时", texts(mine, R.id.rvPassBag, R.id.tvTime).last())
    }

    @Test
    fun passBagFormChecksInputAndKeepsAnUnsentDraft() {
        val main = login(INSPECTOR)
        val a = passBag(main)
        click(a, R.id.tvSubmit)
        assertEquals("安检点编号不能为空！", toast())
        type(a, R.id.etNo, "9999")
        type(a, R.id.etCheckNo, "12")
        click(a, R.id.tvSave)
        assertEquals("图片不能为空！", toast())
        pickPhoto(a)
        // the server refuses the unknown point: the form stays as a draft and comes back when reopened
        click(a, R.id.tvSave)
        // The unknown point is refused by the server, not in the form, so nothing is stored.
        waitUntil("refused") { toast() == "安检点编号输入有误" }
        assertTrue(Backend.table("packageRates").isEmpty())
        a.finish()
        val again = passBag(main)
        // The reopened form restores the unsent number and count.
        assertEquals("9999", text(again, R.id.etNo))
        assertEquals("12", text(again, R.id.etCheckNo))

        type(again, R.id.etNo, "1002")
        waitUntil("point") { text(again, R.id.etStation) == "中山公园" }
        click(again, R.id.tvSave)
        waitUntil("saved") { toast() == "保存成功" }
        val row = Backend.table("packageRates").single()
        // Save stores status 1.
        assertEquals("1002/12/1", listOf("point_num", "checkcount", "status").joinToString("/") { row.getString(it) })
        // once sent the draft is emptied
        assertEquals("", text(passBag(main), R.id.etNo))
    }

    @Test
    fun feedbackListsRepliesAndSendsTheChosenType() {
        val main = login(INSPECTOR)
        click(main, R.id.ivZxfk)
        val a = next(main, CallBackActivity::class.java)
        waitUntil("earlier feedback") { rows(a, R.id.rvCallBackList).size == 1 }
        assertEquals("已调整，见工作通知。", texts(a, R.id.rvCallBackList, R.id.tvAnswer)[0])
        assertEquals("提交", text(a, R.id.right_tv))
        a.findViewById<Spinner>(R.id.spinner).setSelection(2)
        type(a, R.id.et_content, "  安检机噪音太大  ")
        // The counter counts the trimmed text: the seven characters without the four spaces around
        // them, and the content is sent trimmed.
        assertEquals("7", text(a, R.id.tv_num))
        click(a, R.id.right_tv)
        waitUntil("sent") { toast() == "提交成功" }
        assertTrue(a.isFinishing)
        val row = Backend.table("feedback").last()
        // Spinner position 2 is sent as btype 问题投诉, and the user's name is added by the app.
        assertEquals("安检机噪音太大/问题投诉/张巡查", listOf("contents", "btype", "userName").joinToString("/") { row.getString(it) })
    }

    @Test
    fun feedbackIsLimitedTo100Characters() {
        val main = login(INSPECTOR)
        click(main, R.id.ivZxfk)
        val a = next(main, CallBackActivity::class.java)
        click(a, R.id.right_tv)
        assertEquals("请输入您的意见", toast())
        type(a, R.id.et_content, "字".repeat(101))
        assertEquals("101", text(a, R.id.tv_num))
        // Over 100 characters the counter turns red and the submit is refused.
        assertEquals(a.resources.getColor(R.color.red), a.findViewById<TextView>(R.id.tv_num).currentTextColor)
        click(a, R.id.right_tv)
        assertEquals("超出字数限制", toast())
        // The only feedback row is the earlier one the screen listed, so nothing new was stored.
        assertEquals(1, Backend.table("feedback").size)
        type(a, R.id.et_content, "字".repeat(100))
        // Exactly 100 characters is allowed: the counter returns to grey and the text is sent
        // unchanged.
        assertEquals(a.resources.getColor(R.color.color_99_99_99), a.findViewById<TextView>(R.id.tv_num).currentTextColor)
        click(a, R.id.right_tv)
        waitUntil("sent") { toast() == "提交成功" }
        assertEquals("字".repeat(100), Backend.table("feedback").last().getString("contents"))
    }

    @Test
    fun managerRowsOpenTheirScreensAsTabListAndRoleAllow() {
        val m = manager(login(INSPECTOR))
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.ll_danger).visibility)
        // Each group is collapsed until its header is tapped, and its rows cannot be reached
        // before.
        for (group in listOf(R.id.llManagerMachine, R.id.llManagerHr, R.id.llManagerCheck)) click(m, group)
        for (child in listOf(R.id.llManagerMachineChild, R.id.llManagerHrChild, R.id.llManagerCheckChild)) {
            assertEquals(View.VISIBLE, m.findViewById<View>(child).visibility)
        }
        // A null value means the tap starts nothing for this user, as for ll_sbwx with the
        // inspector.
        val inspector = mapOf(R.id.ll_irr to InspectActivity::class.java, R.id.ll_sbjc to EquipmentActivity::class.java,
            R.id.ll_sbby to EquipmentMaintenance::class.java, R.id.ll_sbbx to EquipmentReport::class.java, R.id.ll_sbwx to null,
            R.id.llQj to PersonnelActivity::class.java, R.id.ll_danger to DangerAddActivity::class.java,
            R.id.ll_GGL to PassBagActivity::class.java)
        for ((row, screen) in inspector) assertEquals("row ${m.resources.getResourceEntryName(row)}", screen, opens(m, row))
        click(m, R.id.llManagerMachine)
        // A second tap on the header collapses the group again.
        assertEquals(View.GONE, m.findViewById<View>(R.id.llManagerMachineChild).visibility)
        // the check points are cached for the offline forms, once per number however often the hub opens
        waitUntil("points cached") { Realm.getDefaultInstance().where(PointBean::class.java).findAll().size == 3 }
        val again = manager(login(INSPECTOR))
        answered()
        // Opening the hub again adds no second copy of a point: there is still one row per number.
        assertEquals(listOf("1001", "1002", "2001"), Realm.getDefaultInstance().where(PointBean::class.java).findAll().map { it.num })

        // the repair worker: no danger row, the scan flow for repairs, nothing for rows outside the tab list
        val r = manager(login(REPAIRER))
        // The repair worker sees no danger row, and rows outside the worker's tabs open nothing.
        assertEquals(View.GONE, r.findViewById<View>(R.id.ll_danger).visibility)
        val repairer = mapOf(R.id.ll_sbwx to RepairScanMainActivity::class.java, R.id.ll_irr to null, R.id.ll_sbjc to null,
            R.id.ll_sbbx to null, R.id.llQj to PersonnelActivity::class.java, R.id.ll_sbby to EquipmentMaintenance::class.java)
        for ((row, screen) in repairer) assertEquals(screen, opens(r, row))
        // other roles with 设备维修 get the repair list
        assertEquals(EquipmentRepair::class.java, opens(manager(login(APPROVER)), R.id.ll_sbwx))
    }

    @Test
    fun olderCompanyScreenFromTheHiddenHomeBlockOpensItsSixEntries() {
        val main = login(INSPECTOR)
        // The block holding rl_company is hidden, yet a click on the row still opens the older
        // company screen.
        assertEquals(View.GONE, main.findViewById<View>(R.id.llOrigin).visibility)
        click(main, R.id.rl_company)
        val c = next(main, CompanyManActivity::class.java)
        val entries = mapOf(R.id.ll_irr to InspectActivity::class.java, R.id.ll_sbjc to EquipmentActivity::class.java,
            R.id.ll_sbby to EquipmentMaintenance::class.java, R.id.ll_sbbx to EquipmentReport::class.java, R.id.ll_sbwx to null,
            R.id.ll_rskq to PersonnelActivity::class.java)
        for ((row, screen) in entries) assertEquals(screen, opens(c, row))
        // The older screen caches the check points just as the hub does.
        waitUntil("points cached") { Realm.getDefaultInstance().where(PointBean::class.java).findAll().size == 3 }
    }
}
