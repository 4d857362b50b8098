package com.oplus.nearx.track.internal.utils

import android.util.Log

/** The tracking SDK's log ("Track." in front of the tag); debug and verbose lines only when enabled. */
class Logger {
    @Volatile
    var enabled: Boolean = false

    fun v(tag: String, msg: String, tr: Throwable? = null) {
        if (enabled) Log.v("Track.$tag", msg, tr)
    }

    fun d(tag: String, msg: String, tr: Throwable? = null) {
        if (enabled) Log.d("Track.$tag", msg, tr)
    }

    fun i(tag: String, msg: String, tr: Throwable? = null) {
        Log.i("Track.$tag", msg, tr)
    }

    fun w(tag: String, msg: String, tr: Throwable? = null) {
        Log.w("Track.$tag", msg, tr)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        Log.e("Track.$tag", msg, tr)
    }

    /** The record of what became of an event: always written. */
    fun logCore(tag: String, msg: String) {
        Log.i("Track.$tag", msg)
    }
}
