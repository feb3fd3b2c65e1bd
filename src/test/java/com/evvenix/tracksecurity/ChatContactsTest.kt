/*
 * Drives the chat tab against the in-process backend: opening a group conversation, sending text
 * and listing its members, browsing departments and their contacts to dial one, and checking which
 * users get the address-book row. chatTab logs a user in through AppTest.login and switches
 * MainActivity to the chat tab, and each test starts from there. The private settle overload
 * advances the main looper's clock by 100 ms on every check inside waitUntil, so the delayed loads
 * of the department and contact screens fire. Lists are read through rows(), which lays a
 * RecyclerView out on a tall screen so all of its rows exist as children.
 */
package com.evvenix.tracksecurity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.evvenix.tracksecurity.ui.activity.AddressBookActivity
import com.evvenix.tracksecurity.ui.activity.ChatActivity
import com.evvenix.tracksecurity.ui.activity.DepartmentsActivity
import com.evvenix.tracksecurity.ui.activity.GroupPeopleListActivity
import com.hyphenate.chat.EMClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class ChatContactsTest : AppTest() {

    /**
     * Reads label [id] from every laid-out row of list [list], in row order, so a whole list can
     * be compared with one assertEquals.
     */
    private fun texts(a: Activity, list: Int, id: Int) = rows(a, list).map { it.findViewById<TextView>(id).text.toString() }

    /** The chat tab of the user's MainActivity. */
    private fun chatTab(phone: String): Activity {
        val main = login(phone)
        main.findViewById<RadioButton>(R.id.rb_chat).performClick()
        // The radio click commits a fragment transaction; running it now puts the chat tab's views
        // in place before the caller looks them up.
        main.supportFragmentManager.executePendingTransactions()
        return main
    }

    /** Lets the screens' delayed loads start and their answers arrive. */
    private fun settle(what: String, done: () -> Boolean) =
        waitUntil(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /**
     * Uses INSPECTOR, whose seeded groups are the two asserted below; the conversation ends up
     * with one more message than it started with.
     */
    @Test
    fun groupChatShowsMessagesSendsTextAndListsMembers() {
        val main = chatTab(INSPECTOR)
        assertEquals(listOf("安检一组", "车站巡查群"), texts(main, R.id.recycler_chat_group, R.id.tv_name))
        rows(main, R.id.recycler_chat_group)[0].performClick()
        val chat = next(main, ChatActivity::class.java)
        assertEquals("安检一组", text(chat, R.id.title_tv))
        // Captured before sending, so the later row count can be checked as exactly one more.
        val before = texts(chat, R.id.recycler_chat, R.id.tv_message)
        assertEquals(listOf("早班人员已到岗", "收到，注意检查行李"), before.take(2))

        // An empty message is refused with a toast and adds no row.
        click(chat, R.id.btn_send)
        assertEquals("请输入消息内容", toast())
        type(chat, R.id.et_message, "三号口已开包检查")
        click(chat, R.id.btn_send)
        // A successful send clears the input field.
        assertEquals("", text(chat, R.id.et_message))
        val after = rows(chat, R.id.recycler_chat)
        assertEquals(before.size + 1, after.size)
        assertEquals("三号口已开包检查", after.last().findViewById<TextView>(R.id.tv_message).text.toString())
        // The sender line of the new row begins with the sending user's phone, INSPECTOR.
        assert(after.last().findViewById<TextView>(R.id.tv_from).text.startsWith(INSPECTOR))
        // the service keeps it: the group's conversation holds it for the next visit
        assertEquals("三号口已开包检查", EMClient.getInstance().chatManager().getConversation("100001")
            .allMessages.last().body.message)

        click(chat, R.id.right_tv)
        val members = next(chat, GroupPeopleListActivity::class.java)
        // Members arrive asynchronously; the wait ends only once all three seeded members are laid
        // out.
        waitUntil("members") { rows(members, R.id.recycler_group_people).size == 3 }
        assertEquals(listOf(INSPECTOR, APPROVER, REPAIRER), texts(members, R.id.recycler_group_people, R.id.tv_name))

        // another member sees only the groups they joined
        assertEquals(listOf("安检一组"), texts(chatTab(REPAIRER), R.id.recycler_chat_group, R.id.tv_name))
    }

    @Test
    fun phoneBookListsDepartmentsContactsAndDialsTheChosenNumber() {
        // Only a user whose tab list or authority allows it sees the address-book row; INSPECTOR
        // does.
        val main = chatTab(INSPECTOR)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.layout_address_book).visibility)
        click(main, R.id.layout_address_book)
        val departments = next(main, DepartmentsActivity::class.java)
        // Departments load after a delay, hence the clock-advancing settle rather than plain
        // waitUntil.
        settle("departments") { rows(departments, R.id.recycler_departments).size == 2 }
        assertEquals(listOf("安检部", "设备部"), texts(departments, R.id.recycler_departments, R.id.tv_department))

        // The second department holds the two contacts asserted below.
        rows(departments, R.id.recycler_departments)[1].performClick()
        val book = next(departments, AddressBookActivity::class.java)
        settle("contacts") { rows(book, R.id.recycler_contact).size == 2 }
        assertEquals(listOf("李审核", "王维修"), texts(book, R.id.recycler_contact, R.id.tv_contact_name))
        assertEquals("维保人员", texts(book, R.id.recycler_contact, R.id.tv_position_name)[1])

        rows(book, R.id.recycler_contact)[1].performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("拨打电话：13800000003", dialog.findViewById<TextView>(R.id.tv_call).text.toString())
        // Tapping the call row starts ACTION_DIAL with a tel: URI, which opens the dialer with the
        // number filled in rather than calling.
        dialog.findViewById<View>(R.id.layout_call).performClick()
        val dial = shadowOf(book).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:13800000003", dial.dataString)
        // cancel closes the dialog and dials nothing
        rows(book, R.id.recycler_contact)[0].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancel).performClick()
        // After cancel the latest dialog is closed and no activity was started.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertEquals(null, shadowOf(book).nextStartedActivity)
    }

    @Test
    fun addressBookRowFollowsTheTabListOrTheServersAuthority() {
        // 13800000002's tab list lacks 通讯录 but the server grants reading; 13800000003 has neither
        val approver = chatTab(APPROVER)
        // The row turns visible only once the authority answer arrives, so it is awaited rather
        // than checked at once.
        waitUntil("authority") { approver.findViewById<View>(R.id.layout_address_book).visibility == View.VISIBLE }
        val repairer = chatTab(REPAIRER)
        // Lets every answer arrive first, so GONE is the settled state and not just the state
        // before the authority reply.
        answered()
        assertEquals(View.GONE, repairer.findViewById<View>(R.id.layout_address_book).visibility)
    }
}
