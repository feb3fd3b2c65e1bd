package com.evvenix.tracksecurity.utils

import android.content.Context

/**
 * Status bar size, for screens whose content is drawn under the status bar.
 */
object ImmersiveStatusBar {

    /**
     * Height in pixels from the system "status_bar_height" dimension, 0 if there is none.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
