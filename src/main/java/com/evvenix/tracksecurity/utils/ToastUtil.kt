/*
 * Shows a short toast from any thread: on a thread named "main" it shows directly, otherwise it
 * posts the toast to the activity's UI thread.
 */
package com.evvenix.tracksecurity.utils

import android.app.Activity
import android.widget.Toast

object ToastUtil {
    fun showShortToast(activity: Activity, message:String){
        if ("main" == Thread.currentThread().name) {
            Toast.makeText(activity,message,Toast.LENGTH_SHORT).show()
        } else {
            activity.runOnUiThread {
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show()
            }
        }
    }
}
