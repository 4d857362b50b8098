/*
 * Formats an epoch-millisecond Long as a day-month-year timestamp with milliseconds, building a
 * new formatter on every call.
 */
package com.platform.usercenter.common.util

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object AcDateUtils {
    @SuppressLint("SimpleDateFormat")
    fun Long.toDateString(): String {
        val simpleDateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss:SSS", Locale.CHINA)
        return simpleDateFormat.format(Date(this))
    }
}
