package com.platform.usercenter.common.util

/** A log sink that replaces android.util.Log for [AcLogUtil] once set. */
interface IAcLogImpl {
    fun d(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
