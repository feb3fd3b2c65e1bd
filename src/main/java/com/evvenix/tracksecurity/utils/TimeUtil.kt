package com.evvenix.tracksecurity.utils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Today's date and the current time as the app shows and sends them.
 */
object TimeUtil {

    /**
     * "yyyy-MM-dd"; DialogUtil.createDatePicker splits it on "-".
     */
    fun getCurrentDate(): String = SimpleDateFormat("yyyy-MM-dd").format(Date())

    /**
     * "yyyy-MM-dd HH:mm:ss", the form-open time sent as arriveTime, repairTime and the like.
     */
    fun getCurrentTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

    /**
     * The same value for callers that read it as a property (AddXunFragment); the JVM name keeps
     * it apart from getCurrentTime().
     */
    val currentTime: String
        @JvmName("currentTimeProp") get() = getCurrentTime()
}
