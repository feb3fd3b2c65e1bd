/*
 * Starts the app from its launcher intent, checks that the launcher names MainActivity and that it
 * opens on the home tab in its logged-out state, then clicks each bottom tab in turn. After each
 * click it waits until the one visible fragment is the class mapped to that tab.
 */
package com.evvenix.tracksecurity

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RadioButton
import org.robolectric.RuntimeEnvironment
import com.evvenix.tracksecurity.ui.activity.MainActivity
import com.evvenix.tracksecurity.ui.fragment.ChatFragment
import com.evvenix.tracksecurity.ui.fragment.HomeFragment
import com.evvenix.tracksecurity.ui.fragment.MessageFragment
import com.evvenix.tracksecurity.ui.fragment.PersonalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun launcherOpensHomeTabAndEachTabShowsItsFragment() {
        val app = RuntimeEnvironment.getApplication()
        val launcher: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component!!.className)
        val main = launch(MainActivity::class.java, launcher)

        // single throws unless exactly one fragment is visible, so the check also fails if a tab
        // switch leaves two fragments shown or none.
        fun shown(): Fragment = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(shown() is HomeFragment)
        // logged out, the home tab shows the logged-out tiles
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.viewHasNotLogin).visibility)

        // The map keeps insertion order, so home comes last and the loop also checks that going
        // back from another tab shows HomeFragment again.
        val tabs = mapOf(R.id.rb_message to MessageFragment::class.java, R.id.rb_chat to ChatFragment::class.java,
            R.id.rb_personal to PersonalFragment::class.java, R.id.rb_home to HomeFragment::class.java)
        for ((tab, fragment) in tabs) {
            main.findViewById<RadioButton>(tab).performClick()
            // Pending transactions are flushed inside the wait, because a tab click may only queue
            // the fragment swap.
            waitUntil("tab") { main.supportFragmentManager.executePendingTransactions(); fragment.isInstance(shown()) }
        }
    }
}
