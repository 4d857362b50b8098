/*
 * Routes tagged log output to a plugged-in IAcLogImpl or, when none is set, to android.util.Log.
 * Every tag is rewritten as AC_SDK_<module>_<tag>, so init must run before logging to replace the
 * AMS default. Output from e, i, d and w passes only when getDebugSwitch is true, s follows
 * AccountUrlProvider.isDebug alone, and i_ignore has no gate. The switch, module name and sink are
 * shared object state for the whole process.
 */
package com.platform.usercenter.common.util

import android.util.Log

import com.platform.usercenter.ac.env.AccountUrlProvider

import marker.ApiMarker

@ApiMarker
object AcLogUtil {

    //其他系统属性或是app打印log的动态开关
    private const val PERSIST_SYS_ASSERT_PANIC = "persist.sys.assert.panic"
    private const val PERSIST_SYS_ASSERT_ENABLE = "persist.sys.assert.enable"
    //其他系统属性或是app内的动态开关

    private var logImpl: IAcLogImpl? = null
    /**
     * Set only through switchDebug; it is one of three ways getDebugSwitch can become true.
     */
    private var debugSwitch = false
    private const val PREFIX = "AC_SDK"
    private var module = "AMS"

    @JvmStatic
    fun init(module: String) {
        this.module = module
    }


    @JvmStatic
    fun setLogImpl(logImpl: IAcLogImpl) {
        this.logImpl = logImpl
    }

    @JvmStatic
    fun switchDebug(status: Boolean) {
        debugSwitch = status
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val a_tag = getTag(tag)
            if (logImpl != null) {
                logImpl!!.e(a_tag, msg)
            } else {
                Log.e(a_tag, msg)
            }
        }
    }

    @JvmStatic
    fun e(tag: String, msg: String, t: Throwable) {
        if (getDebugSwitch()) {
            val a_tag = getTag(tag)
            // Appends the stack trace to the message so the two-argument sink calls still carry
            // it.
            val a_msg = msg + "\n" + Log.getStackTraceString(t)
            if (logImpl != null) {
                logImpl!!.e(a_tag, a_msg)
            } else {
                Log.e(a_tag, a_msg)
            }
        }
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val a_tag = getTag(tag)

            if (logImpl != null) {
                logImpl!!.i(a_tag, msg)
            } else {
                Log.i(a_tag, msg)
            }
        }
    }

    @JvmStatic
    fun s(tag: String, msg: String) {
        // Gated by AccountUrlProvider.isDebug only, so neither switchDebug nor the system
        // properties enable this method.
        if (AccountUrlProvider.isDebug()) {
            val a_tag = getTag(tag)

            if (logImpl != null) {
                logImpl!!.i(a_tag, msg)
            } else {
                Log.i(a_tag, msg)
            }
        }
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val a_tag = getTag(tag)

            if (logImpl != null) {
                logImpl!!.d(a_tag, msg)
            } else {
                Log.d(a_tag, msg)
            }
        }
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        if (getDebugSwitch()) {
            val a_tag = getTag(tag)

            if (logImpl != null) {
                logImpl!!.w(a_tag, msg)
            } else {
                Log.w(a_tag, msg)
            }
        }
    }

    @JvmStatic
    fun getDebugSwitch(): Boolean {
        // Short-circuits in order, so the system properties are read only when the debug check and
        // switchDebug are both false.
        return AccountUrlProvider.isDebug() || debugSwitch || isOpenSysLog()
    }

    private fun getTag(tag: String): String {
        // With the default module and the tag Login, this yields AC_SDK_AMS_Login.
        return "${PREFIX}_${module}_$tag"
    }

    /**
     * Logs at info level without consulting any switch.
     */
    @JvmStatic
    fun i_ignore(tag: String, msg: String) {
        val a_tag = getTag(tag)
        if (logImpl != null) {
            logImpl!!.i(a_tag, msg)
        } else {
            Log.i(a_tag, msg)
        }
    }

    /**
     * 如果批量引入到手机中 打开后 具体打开哪个开关 电池等其他系统相关模块日志打开开关 相关的log 将会被打印 请特出注意
    具体开关在 AcLogUtil的PERSIST_SYS_ASSERT_PANIC 和 PERSIST_SYS_ASSERT_ENABLE

     * 命令操作：

    adb shell setprop persist.sys.assert.panic true

    adb shell setprop persist.sys.assert.enable true
     */
    private fun isOpenSysLog(): Boolean {
        // A missing property falls back to false, and true in any letter case on either property
        // enables logging.
        val s1 = AcSystemPropertyUtils.get(PERSIST_SYS_ASSERT_PANIC, "false")
        val s2 = AcSystemPropertyUtils.get(PERSIST_SYS_ASSERT_ENABLE, "false")
        return "true".equals(s1, ignoreCase = true) || "true".equals(s2, ignoreCase = true)
    }
}
