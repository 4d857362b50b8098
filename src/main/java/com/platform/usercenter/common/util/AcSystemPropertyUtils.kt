package com.platform.usercenter.common.util

/** Reads Android system properties (android.os.SystemProperties, a hidden API, through reflection). */
object AcSystemPropertyUtils {

    @JvmStatic
    fun get(key: String, def: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            clazz.getMethod("get", String::class.java, String::class.java).invoke(null, key, def) as? String ?: def
        } catch (e: Exception) {
            def
        }
    }
}
