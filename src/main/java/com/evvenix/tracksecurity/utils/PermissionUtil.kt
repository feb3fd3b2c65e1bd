/*
 * Checks and requests runtime permissions for an Activity; requestPermission's result arrives in
 * that activity's onRequestPermissionsResult with the same requestCode.
 */
package com.evvenix.tracksecurity.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionUtil {
    /**
     * 检查权限是否具有权限
     */
    fun checkPermission(activity: Activity, permission: Array<out String>): Boolean {
        // Returns false at the first permission not granted; an empty array returns true.
        for (s in permission) {
            if (ContextCompat.checkSelfPermission(activity, s) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun requestPermission(activity: Activity, permission: Array<out String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permission, requestCode)
    }


}
