/*
 * Robolectric tests of the account flows, run against the in-process Backend. They cover login,
 * first-time password setting, password change, avatar upload, logout, version update,
 * personal-tab menus and expired tokens. Each test drives real screens and checks three things:
 * the server state by reading Backend tables, the stored session through SPUtil, and the next
 * started activity, service, toast or dialog. Small helpers find personal-tab menu rows by label,
 * click them, and wait for images and dialogs.
 */
package com.evvenix.tracksecurity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import backend.Backend
import cn.jpush.android.api.JPushInterface
import com.evvenix.tracksecurity.service.UpdateService
import com.evvenix.tracksecurity.ui.activity.AboutUsActivity
import com.evvenix.tracksecurity.ui.activity.CallBackActivity
import com.evvenix.tracksecurity.ui.activity.InspectActivity
import com.evvenix.tracksecurity.ui.activity.LoginActivity
import com.evvenix.tracksecurity.ui.activity.MainActivity
import com.evvenix.tracksecurity.ui.activity.PersonalDataActivity
import com.evvenix.tracksecurity.ui.activity.ResetPasswrodActivity
import com.evvenix.tracksecurity.ui.activity.SetPasswordActivity
import com.evvenix.tracksecurity.ui.activity.repair.EquipmentRepair
import com.evvenix.tracksecurity.utils.SPUtil
import com.hyphenate.chat.EMClient
import com.lzy.imagepicker.ui.ImageGridActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class AccountTest : AppTest() {
    /**
     * Read again on each access, so it always returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * single throws unless exactly one row has this phone, so each test phone must be unique in
     * the users table.
     */
    private fun user(phone: String) = Backend.table("users").single { it.getString("phone") == phone }
    /**
     * Peeking does not consume the intent, so a later next() still finds anything that was
     * started.
     */
    private fun nothingStarted(a: Activity) = assertNull(shadowOf(a).peekNextStartedActivity())

    /** The personal tab of [main], its menus laid out. */
    private fun personal(main: MainActivity = launch(MainActivity::class.java)): MainActivity {
        main.findViewById<RadioButton>(R.id.rb_personal).performClick()
        waitUntil("personal tab") { main.supportFragmentManager.executePendingTransactions(); item(main, "关于我们") != null }
        return main
    }

    /**
     * Looks only at rows currently attached to the three recyclers. It returns the first row whose
     * tv_menu text equals the label, or null when no such row is on screen.
     */
    private fun item(main: Activity, label: String): View? =
        listOf(R.id.recycler_personal, R.id.recycler_footprint, R.id.recycler_setting)
            .map { main.findViewById<RecyclerView>(it) }.flatMap { rv -> (0 until rv.childCount).map(rv::getChildAt) }
            .firstOrNull { it.findViewById<TextView>(R.id.tv_menu).text.toString() == label }

    /**
     * Fails if the row is absent. check also fails if performClick returns false, which means the
     * row has no click listener.
     */
    private fun menu(main: Activity, label: String) = check(item(main, label)!!.performClick())

    /**
     * Returns the most recent shown dialog that has an update button, or null when none was shown.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.btn_update) != null }

    /** Waits for Picasso to show a picture [w] pixels wide in [v]; it delivers in batches after 200 ms. */
    private fun shows(v: ImageView, w: Int) = waitUntil("picture") {
        // Each poll moves the main looper on 200 ms so a delayed batch can land. The check is on
        // bitmap width: 1 for the starting head, 2 for the uploaded picture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        (v.drawable as? BitmapDrawable)?.bitmap?.width == w
    }

    @Test
    fun loginFromGatedHomeEntrySavesSessionAndOpensMain() {
        // The controller is kept so the login's return intent can later be delivered with
        // newIntent.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // logged out, the personal tab shows no name and no 危险品收缴
        val home = personal(controller.get())
        assertEquals("", text(home, R.id.tv_name))
        assertNull(item(home, "危险品收缴"))
        home.findViewById<RadioButton>(R.id.rb_home).performClick()
        click(home, R.id.layout_notic)
        val login = next(home, LoginActivity::class.java)
        // empty fields are refused on the screen
        click(login, R.id.iv_login)
        // The phone is validated before the password, so the first tap reports only the phone.
        assertEquals("请输入手机号", toast())
        type(login, R.id.et_phone, INSPECTOR)
        click(login, R.id.iv_login)
        assertEquals("请输入密码", toast())
        nothingStarted(login)
        // a wrong password: the server's message
        type(login, R.id.et_password, "999999")
        click(login, R.id.iv_login)
        // The refusal comes from the server's asynchronous reply, so the test waits for the toast.
        waitUntil("refusal") { toast() == "手机号或密码错误" }
        nothingStarted(login)
        // A wrong password must leave the session logged out.
        assertTrue(!SPUtil.isLogin(app))

        type(login, R.id.et_password, PASSWORD)
        click(login, R.id.iv_login)
        waitUntil("login") { shadowOf(login).peekNextStartedActivity() != null }
        val back = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component?.className)
        // MainActivity is singleTask: the system hands the intent to the one running
        controller.newIntent(back)
        answered()
        assertTrue(SPUtil.isLogin(app))
        // On success, the stored session holds the token, the user data, both menu lists, the chat
        // user and the push alias "GD_1".
        assertTrue(SPUtil.getAccessToken(app).isNotEmpty())
        assertEquals(1, SPUtil.getUserId(app))
        assertEquals("1", SPUtil.getRole(app))
        assertEquals("张巡查", SPUtil.getName(app))
        assertTrue(SPUtil.getTabulationList(app).contains("危险品收缴"))
        assertTrue(SPUtil.getMenuList(app).contains("警示栏"))
        assertEquals(INSPECTOR, EMClient.getInstance().currentUser)
        assertEquals("GD_1", JPushInterface.alias)
        personal(home)
        assertEquals("张巡查", text(home, R.id.tv_name))
        assertTrue(item(home, "危险品收缴") != null)
        // prefilled next time
        val again = launch(LoginActivity::class.java)
        assertEquals(INSPECTOR, text(again, R.id.et_phone))
        assertEquals(PASSWORD, text(again, R.id.et_password))
    }

    @Test
    fun firstLoginSetsPasswordThenLogsInStraightToMain() {
        val login = launch(LoginActivity::class.java)
        type(login, R.id.et_phone, NEWCOMER)
        type(login, R.id.et_password, PASSWORD)
        click(login, R.id.iv_login)
        waitUntil("login") { shadowOf(login).peekNextStartedActivity() != null }
        val set = next(login, SetPasswordActivity::class.java)
        // Each case gives the new password, the confirmation and the expected toast. Both fields
        // are retyped every round, and the order walks the checks: empty, under six characters,
        // missing confirmation, mismatch.
        for ((new, again, msg) in listOf(Triple("", "", "请输入新密码"), Triple("12345", "", "密码长度不足6位"),
                Triple("654321", "", "请输入确认密码"), Triple("654321", "654320", "两次密码输入不一致"))) {
            type(set, R.id.et_new_psw, new)
            type(set, R.id.et_again_psw, again)
            click(set, R.id.btn_submit)
            assertEquals(msg, toast())
        }
        // Only the confirmation is retyped, because the new-password field still holds "654321"
        // from the last round.
        type(set, R.id.et_again_psw, "654321")
        click(set, R.id.btn_submit)
        waitUntil("password set") { toast() == "密码修改成功" }
        // Setting the password finishes both the login and set screens before MainActivity opens.
        assertTrue(login.isFinishing && set.isFinishing)
        next(set, MainActivity::class.java)
        assertEquals("654321", user(NEWCOMER).getString("pwd"))
        // The server records the change and sets pwdChanged to 1, so the later login goes straight
        // to MainActivity.
        assertEquals(1, user(NEWCOMER).getIntValue("pwdChanged"))
        assertEquals("654321", SPUtil.getPassword(app))
        login(NEWCOMER, "654321")
    }

    @Test
    fun changePasswordFromPersonalTab() {
        val main = personal(login(INSPECTOR))
        menu(main, "修改密码")
        val reset = next(main, ResetPasswrodActivity::class.java)
        // Each case gives old, new and confirmation values, then the expected toast, and every
        // field is retyped each round.
        for ((fields, msg) in listOf(listOf("", "", "") to "请输入旧密码", listOf(PASSWORD, "", "") to "请输入新密码",
                listOf(PASSWORD, "abcdef", "") to "请确认新密码", listOf("000000", "abcdef", "abcdef") to "旧密码错误",
                listOf(PASSWORD, "abc", "abc") to "新密码长度错误", listOf(PASSWORD, "abcdef", "abcdeg") to "请确认密码")) {
            type(reset, R.id.et_password_old, fields[0])
            type(reset, R.id.et_password_new, fields[1])
            type(reset, R.id.et_password_sure, fields[2])
            click(reset, R.id.btn_sure)
            assertEquals(msg, toast())
        }
        // None of the refused attempts changed the server's password.
        assertEquals(PASSWORD, user(INSPECTOR).getString("pwd"))
        // The old and new fields keep PASSWORD and "abcdef" from the last case, so only the
        // confirmation is fixed.
        type(reset, R.id.et_password_sure, "abcdef")
        click(reset, R.id.btn_sure)
        waitUntil("changed") { toast() == "修改成功" }
        assertTrue(reset.isFinishing)
        assertEquals("abcdef", user(INSPECTOR).getString("pwd"))
        // changed again later: the new password is now the old one
        menu(main, "修改密码")
        val again = next(main, ResetPasswrodActivity::class.java)
        type(again, R.id.et_password_old, "abcdef")
        type(again, R.id.et_password_new, PASSWORD)
        type(again, R.id.et_password_sure, PASSWORD)
        click(again, R.id.btn_sure)
        // Waits on the server record because this round checks no toast.
        waitUntil("changed again") { user(INSPECTOR).getString("pwd") == PASSWORD }
    }

    @Test
    fun profileShowsUserAndPickedAvatarIsUploadedAndShown() {
        val main = personal(login(INSPECTOR))
        menu(main, "个人资料")
        val profile = next(main, PersonalDataActivity::class.java)
        val head = profile.findViewById<ImageView>(R.id.iv_head)
        waitUntil("user info") { text(profile, R.id.tv_name) == "张巡查" }
        // The starting head image is 1 pixel wide, which tells it apart from the 2-pixel upload.
        shows(head, 1)
        assertEquals(INSPECTOR, text(profile, R.id.tv_phone))
        assertEquals("A1001", text(profile, R.id.tv_breastpiece))

        // a 2x2 picture in the device's Pictures folder, picked in the image picker
        val png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGP4z8AARAwQCgAf7gP9i18U1AAAAABJRU5ErkJggg==", 0)
        // The folder is created so the picker can list the file written next.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, "me.png").writeBytes(png)
        // With both permissions granted, tapping the head opens the picker directly instead of a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(profile, R.id.layout_head)
        // The picker intent is kept so that the grid's result can be handed back with
        // receiveResult.
        val pick = shadowOf(profile).peekNextStartedActivityForResult().intent
        val grid = next(profile, ImageGridActivity::class.java)
        val list = grid.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        waitUntil("pictures listed") { list.childCount > 0 }
        // Picking the first listed picture finishes the grid with a result.
        list.performItemClick(list.getChildAt(0), 0, 0)
        assertTrue(grid.isFinishing)
        shadowOf(profile).receiveResult(pick, shadowOf(grid).resultCode, shadowOf(grid).resultIntent)

        waitUntil("avatar saved") { toast() == "头像修改成功" }
        val img = user(INSPECTOR).getString("img")
        // The server holds exactly the picked bytes under the path it saved for the user. The same
        // path is stored locally.
        assertArrayEquals(png, Backend.file(img))
        assertEquals(img, SPUtil.getImg(app))
        shows(head, 2)
        // the personal tab shows it too
        val tab = personal()
        shows(tab.findViewById(R.id.head_img), 2)
    }

    @Test
    fun logoutClosesEveryScreenClearsSessionAndOpensLogin() {
        val main = personal(login(INSPECTOR))
        menu(main, "关于我们")
        val about = next(main, AboutUsActivity::class.java)
        // Logout with About open proves it closes every screen, not only the current one.
        click(main, R.id.btn_logout)
        assertNull(EMClient.getInstance().currentUser)
        assertTrue(main.isFinishing && about.isFinishing)
        assertTrue(!SPUtil.isLogin(app) && SPUtil.getAccessToken(app).isEmpty())
        // Logout clears the push alias along with the session and the chat user.
        assertEquals("", JPushInterface.alias)
        val login = next(main, LoginActivity::class.java)
        // The phone field is empty, so the login screen offers no saved account after logout.
        assertEquals("", text(login, R.id.et_phone))
    }

    @Test
    fun newerServerVersionOffersUpdateThatDownloadsAndInstalls() {
        val main = personal(login(INSPECTOR))
        menu(main, "版本更新")
        waitUntil("update dialog") { updateDialog() != null }
        val dialog = updateDialog()!!
        // The update notes shown come from the server's version record.
        assertEquals("1. 修复已知问题\n2. 优化体验", (dialog.findViewById<TextView>(R.id.tv_update_content)).text.toString())
        check(dialog.findViewById<View>(R.id.btn_update).performClick())
        assertEquals("正在后台下载...", toast())
        val start = shadowOf(app).nextStartedService
        assertEquals(UpdateService::class.java.name, start.component!!.className)
        assertEquals(app.getString(R.string.app_name), start.getStringExtra("appname"))

        // The test builds and starts the service itself with the captured intent, because
        // Robolectric does not run started services.
        val service = Robolectric.buildService(UpdateService::class.java, start).create().startCommand(0, 1).get()
        waitUntil("installer") { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file given to the installer is byte-for-byte the server's package.
        assertArrayEquals(Backend.file("uploadimages/subway.apk"), File(install.data!!.path!!).readBytes())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun sameVersionAsServerIsUpToDate() {
        // the installed app already has the server's version 2
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 2
        val main = personal()
        menu(main, "版本更新")
        waitUntil("answer") { toast() == "当前是最新版本" }
        assertNull(updateDialog())
    }

    @Test
    fun fontSizeOpensDisplaySettings() {
        val main = personal()
        menu(main, "字体设置")
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun aboutShowsVersionName() {
        val main = personal()
        menu(main, "关于我们")
        val about = next(main, AboutUsActivity::class.java)
        assertEquals("关于我们", text(about, R.id.title_tv))
        assertEquals("V1.0", text(about, R.id.tv_version_code))
    }

    @Test
    fun firstPersonalMenuListsEachEntryOnceAndOpensFeedback() {
        val main = personal(login(INSPECTOR))
        // The first menu shows these four entries once each, in this order.
        assertEquals(listOf("个人资料", "我的考勤", "我的收藏", "意见反馈"), texts(rows(main, R.id.recycler_personal), R.id.tv_menu))
        menu(main, "意见反馈")
        assertEquals(CallBackActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun personalMenusOpenOnlyWithTheirTabulationEntries() {
        // the inspector holds 督察检查 but not 设备维修, the repair worker the other way round
        val opens = mapOf("我的督察" to InspectActivity::class.java, "设备维修" to EquipmentRepair::class.java)
        // For each role, the entry missing from its tabulation list starts nothing, and the entry
        // it holds opens its screen.
        for ((phone, dead, live) in listOf(Triple(INSPECTOR, "设备维修", "我的督察"), Triple(REPAIRER, "我的督察", "设备维修"))) {
            val main = personal(login(phone))
            menu(main, dead)
            nothingStarted(main)
            menu(main, live)
            assertEquals(opens[live]!!.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun expiredTokenClosesScreensClearsSessionAndOpensLogin() {
        // a GET (user info) and a POST (password change) answered 401 once the server forgot the token
        for (step in 0..1) {
            val main = personal(login(INSPECTOR))
            // The reset happens after login, so the stored token is one the server no longer
            // knows. The next authorised request is answered 401.
            Backend.reset()
            menu(main, if (step == 0) "个人资料" else "修改密码")
            // Step 0 triggers a GET by opening the profile. Step 1 triggers a POST by submitting a
            // valid password change.
            val screen: Activity = if (step == 0) next(main, PersonalDataActivity::class.java)
            else next(main, ResetPasswrodActivity::class.java).also {
                type(it, R.id.et_password_old, PASSWORD)
                type(it, R.id.et_password_new, "abcdef")
                type(it, R.id.et_password_sure, "abcdef")
                click(it, R.id.btn_sure)
            }
            waitUntil("login screen") { shadowOf(screen).peekNextStartedActivity() != null }
            // The 401 finishes both screens and clears the session before the login screen opens.
            assertTrue(main.isFinishing && screen.isFinishing)
            assertTrue(!SPUtil.isLogin(app) && SPUtil.getAccessToken(app).isEmpty())
            next(screen, LoginActivity::class.java)
        }
    }
}
