/*
 * Wraps Bundle reads so that any thrown exception becomes the caller's default or null instead of
 * propagating. Also writes an array of key/value pairs into a Bundle, picking the put call from
 * each value's runtime type.
 */
package com.oplus.nearx.track.internal.ext

import android.os.Bundle
import android.os.Parcelable

fun Bundle.getBoolSafely(key: String, defaultValue: Boolean = false): Boolean {
    // runCatching catches any exception from the read and replaces it with defaultValue, so
    // callers never see a throw.
    return runCatching {
        getBoolean(key, defaultValue)
    }.getOrDefault(defaultValue)
}

fun Bundle.getFloatSafely(key: String, defaultValue: Float = 0f): Float {
    return runCatching {
        getFloat(key, defaultValue)
    }.getOrDefault(defaultValue)
}

fun Bundle.getIntSafely(key: String, defaultValue: Int = 0): Int {
    return runCatching {
        getInt(key, defaultValue)
    }.getOrDefault(defaultValue)
}

/**
 * These getters take no default, so both a missing key and a caught exception give null.
 */
fun Bundle.getLongArraySafely(key: String): LongArray? {
    return runCatching {
        getLongArray(key)
    }.getOrNull()
}

fun Bundle.getLongSafely(key: String, defaultValue: Long = 0): Long {
    return runCatching {
        getLong(key, defaultValue)
    }.getOrDefault(defaultValue)
}

fun Bundle.getStringArrayListSafely(key: String): java.util.ArrayList<String>? {
    return runCatching {
        getStringArrayList(key)
    }.getOrNull()
}

fun Bundle.getStringSafely(key: String): String? {
    return runCatching {
        getString(key)
    }.getOrNull()
}

/**
 * A value whose type matches no branch, including null, is skipped without error.
 */
fun Bundle.put(params: Array<out Pair<String, Any?>>): Bundle {
    for ((key, value) in params) {
        // Branches are checked in order: a String already matches CharSequence and is stored with
        // putCharSequence. A nested Bundle is merged through putAll, and its own key is not used.
        when (value) {
            is Int -> putInt(key, value)
            is IntArray -> putIntArray(key, value)
            is Long -> putLong(key, value)
            is LongArray -> putLongArray(key, value)
            is CharSequence -> putCharSequence(key, value)
            is String -> putString(key, value)
            is Float -> putFloat(key, value)
            is FloatArray -> putFloatArray(key, value)
            is Double -> putDouble(key, value)
            is DoubleArray -> putDoubleArray(key, value)
            is Char -> putChar(key, value)
            is CharArray -> putCharArray(key, value)
            is Short -> putShort(key, value)
            is ShortArray -> putShortArray(key, value)
            is Boolean -> putBoolean(key, value)
            is BooleanArray -> putBooleanArray(key, value)
            is Parcelable  -> putParcelable(key, value)
            is Bundle -> putAll(value)
            is Array<*> -> {
                // Only arrays whose element type is Parcelable are stored. Other object arrays,
                // such as an Array<String>, are dropped.
                if (value.isArrayOf<Parcelable>()) {
                    putParcelableArray(key, value as Array<Parcelable>)
                }
            }
        }
    }
    return this
}
