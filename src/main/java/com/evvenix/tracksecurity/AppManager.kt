package com.evvenix.tracksecurity

import android.app.Activity

/**
 * Keeps the screens that are open, so a logout or an expired token can close all of them at once.
 */
class AppManager private constructor() {

    private val activities = ArrayList<Activity>()

    /**
     * Called from each base screen's onCreate. Screens already finishing or destroyed are dropped
     * first, so the list holds only live ones.
     */
    fun addActivity(activity: Activity) {
        activities.removeAll { it.isFinishing || it.isDestroyed }
        activities.add(activity)
    }

    fun finishAllActivity() {
        for (activity in activities) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val instance = AppManager()

        fun get(): AppManager = instance
    }
}
