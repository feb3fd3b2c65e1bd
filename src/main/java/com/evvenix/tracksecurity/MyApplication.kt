package com.evvenix.tracksecurity

import android.app.Application
import cn.jpush.android.api.JPushInterface
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMOptions
import io.realm.Realm

/**
 * Sets up what the screens use without setting it up themselves: the local Realm store
 * (points, observers, check drafts), push and the chat client.
 */
class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        JPushInterface.init(this)
        EMClient.getInstance().init(this, EMOptions())
    }
}
