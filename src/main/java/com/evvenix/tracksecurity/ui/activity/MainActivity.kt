/*
 * Switches among four tab fragments inside fl_content. Each tab is created the first time it is
 * selected, then hidden and shown rather than replaced, so its state survives switching. current
 * holds the index of the shown tab, or -1 when none is shown.
 */
package com.evvenix.tracksecurity.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.RadioGroup
import com.evvenix.tracksecurity.R
import com.evvenix.tracksecurity.ui.fragment.ChatFragment
import com.evvenix.tracksecurity.ui.fragment.HomeFragment
import com.evvenix.tracksecurity.ui.fragment.MessageFragment
import com.evvenix.tracksecurity.ui.fragment.PersonalFragment

/**
 * The launcher: holds the four tabs (home, messages, chat, personal) and the bottom bar that switches them.
 */
class MainActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {
    private val tabs = arrayOfNulls<Fragment>(4)
    private val tabIds = intArrayOf(R.id.rb_home, R.id.rb_message, R.id.rb_chat, R.id.rb_personal)
    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val bar = findViewById<RadioGroup>(R.id.rg_tab)
        bar.setOnCheckedChangeListener(this)
        // The listener is set before check, so this check already runs showTab(0) and shows the
        // home tab.
        bar.check(R.id.rb_home)
    }

    /** A login brings this screen back (singleTask): the tabs are made anew, so they show the logged-in state. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        supportFragmentManager.beginTransaction().apply { tabs.filterNotNull().forEach { remove(it) } }.commitAllowingStateLoss()
        tabs.fill(null)
        // current is passed as the index while being reset to -1, so showTab neither hides a
        // removed fragment nor skips the same index. With chat shown (2), a new ChatFragment is
        // created and shown. If no tab was shown, -1 makes showTab return.
        showTab(current.also { current = -1 })
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        showTab(tabIds.indexOf(checkedId))
    }

    private fun showTab(index: Int) {
        // indexOf gives -1 for an id not in tabIds, and selecting the tab already shown does
        // nothing.
        if (index < 0 || index == current) return
        val transaction = supportFragmentManager.beginTransaction()
        if (current >= 0) transaction.hide(tabs[current]!!)
        val tab = tabs[index]
        if (tab == null) {
            val created = when (index) {
                0 -> HomeFragment()
                1 -> MessageFragment()
                2 -> ChatFragment()
                else -> PersonalFragment()
            }
            tabs[index] = created
            transaction.add(R.id.fl_content, created)
        } else {
            transaction.show(tab)
        }
        transaction.commitAllowingStateLoss()
        current = index
    }
}
