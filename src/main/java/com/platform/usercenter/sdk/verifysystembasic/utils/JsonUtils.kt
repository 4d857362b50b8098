/*
 * Thin wrappers that create a new Gson instance on every call to serialize objects and to parse
 * JSON into classes or lists; a null object serializes to an empty string.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.google.gson.Gson
import com.platform.usercenter.tools.Preconditions
import java.util.Arrays

object JsonUtils {

    fun toJson(`object`: Any?): String {
        return if (`object` == null) "" else Gson().toJson(Preconditions.checkNotNull(`object`))
    }

    fun <T> stringToArray(s: String?, clazz: Class<Array<T>>?): List<T> {
        val t = Gson().fromJson(s, clazz)
        // The parsed array is copied into an ArrayList, so callers get a mutable list.
        return ArrayList(Arrays.asList(*t))
    }

    fun <T> arrayToString(list: List<T>?): String {
        return Gson().toJson(list)
    }

    fun <T> stringToClass(json: String?, clazz: Class<T>?): T {
        return Gson().fromJson(json, clazz)
    }

}
