package com.evvenix.tracksecurity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.bumptech.glide.Glide
import com.evvenix.tracksecurity.ui.activity.LoginActivity
import com.evvenix.tracksecurity.ui.activity.MainActivity
import com.hyphenate.chat.EMClient
import com.squareup.picasso.PicassoProvider
import com.sun.net.httpserver.HttpServer
import io.realm.Realm
import java.lang.Thread.State.TIMED_WAITING
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.greenrobot.eventbus.EventBus
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration

/**
 * Base of the app's tests: the backend stand-in runs in-process (reset to its seed before each test),
 * the app reaches it through the backend.url setting, and screens are driven the way a user drives them.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        const val INSPECTOR = "13800000001"
        const val APPROVER = "13800000002"
        const val REPAIRER = "13800000003"
        const val NEWCOMER = "13800000004"
        const val PASSWORD = "123456"
    }

    @Before
    fun startBackend() {
        Backend.start()
        Backend.reset()
        Realm.getDefaultInstance().deleteAll()
        EMClient.getInstance().logout(true)
        // a fresh Glide: Glide 3 forgets a load only when its result runs on the main looper, which Robolectric empties
        // after each test, so a load still queued there at the end would hold every later load of that picture
        Glide::class.java.getDeclaredMethod("tearDown").apply { isAccessible = true }.invoke(null)
        // a fresh event bus: the screens of earlier tests stay alive in this process and would still answer its events
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // a device creates the providers of the manifest at start; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Runs the main looper until [done] holds: HTTP answers arrive on OkHttp's threads and post back. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    /**
     * Runs the main looper until no HTTP call is in flight and what the answers posted has run (also after each test,
     * so no answer lands in the next). OkHttp names a call's thread "OkHttp <url>" until its callback returns; its idle
     * pool threads ("OkHttp Dispatcher") wait timed.
     */
    @After
    fun answered() = waitUntil("answers") {
        Thread.getAllStackTraces().keys.none {
            it.name.startsWith("OkHttp http") || it.name == "OkHttp Dispatcher" && it.state != TIMED_WAITING
        } && shadowOf(Looper.getMainLooper()).isIdle
    }

    /** Lets the answers in flight arrive, then a list's delayed fetch (500 ms) run and its answer arrive. */
    fun settle() {
        answered()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        answered()
    }

    /** Runs [block] with the network down: each HTTP call the app makes meanwhile fails to connect. */
    fun offline(block: () -> Unit) = proxied(InetSocketAddress("127.0.0.1", 1), block)

    /** Runs [block] while a gateway answers every call with [status] and [body] (none when null). */
    fun gateway(status: Int, body: String?, block: () -> Unit) {
        val gateway = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        gateway.createContext("/") {
            val bytes = body?.toByteArray()
            it.sendResponseHeaders(status, bytes?.size?.toLong() ?: -1)
            bytes?.let(it.responseBody::write)
            it.close()
        }
        gateway.start()
        try {
            proxied(gateway.address, block)
        } finally {
            gateway.stop(0)
        }
    }

    /** Runs [block] while the server answers every call with an error code. */
    fun serverError(block: () -> Unit) = gateway(200, """{"code":500,"msg":"服务器错误"}""", block)

    /** Runs [block] with each HTTP call the app makes meanwhile sent through the proxy at [address]. */
    fun proxied(address: InetSocketAddress, block: () -> Unit) {
        val default = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, address))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        try {
            block()
            settle()
        } finally {
            ProxySelector.setDefault(default)
        }
    }

    /** Picks item [index] of the option picker on screen. */
    fun pick(index: Int) {
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(index)
        settle()
    }

    /** The rows of a RecyclerView (headers and footers included), laid out as on a tall screen. */
    fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 40000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The user scrolls list [rv] up and back down on a phone-high screen: its last row shows anew. */
    fun scroll(rv: RecyclerView) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 400)
        rv.scrollBy(0, -100_000)
        rv.scrollBy(0, 100_000)
        settle()
    }

    fun rows(a: Activity, id: Int): List<View> = rows(a.findViewById<RecyclerView>(id))

    fun texts(rows: List<View>, id: Int) = rows.map { it.findViewById<TextView>(id).text.toString() }

    /** The screen [from] started last, checked to be [cls], launched with its intent. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("no screen started")
        assertEquals(cls.name, intent.component?.className)
        return launch(cls, intent)
    }

    /** Taps 驳回 in the reject [dialog]: refused without a reason ([refused] checks what then holds), then sent with [reason]. */
    fun reject(dialog: Dialog, reason: String, refused: () -> Unit = {}) {
        check(dialog.findViewById<View>(R.id.btn_rejected).performClick())
        assertEquals("请输入驳回原因", toast())
        assertTrue(dialog.isShowing)
        refused()
        dialog.findViewById<EditText>(R.id.et_rejected_reason).setText(reason)
        check(dialog.findViewById<View>(R.id.btn_rejected).performClick())
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    fun click(activity: Activity, id: Int) = check(activity.findViewById<View>(id).performClick())

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Logs in through LoginActivity as a user does and returns the MainActivity it opens, with the answers in. */
    fun login(phone: String, password: String = PASSWORD): MainActivity {
        val login = launch(LoginActivity::class.java)
        type(login, R.id.et_phone, phone)
        type(login, R.id.et_password, password)
        click(login, R.id.iv_login)
        waitUntil("login") { shadowOf(login).peekNextStartedActivity() != null }
        return next(login, MainActivity::class.java).also { answered() }
    }
}
