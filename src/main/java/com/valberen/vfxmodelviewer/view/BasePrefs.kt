/*
 * Abstract typed settings access. Each getter takes a key and a fallback value, each setter stores
 * one value under a key, and subclasses decide the storage.
 */
package com.valberen.vfxmodelviewer.view

/** Typed key-value settings of the model viewer; ContextPrefs keeps them in SharedPreferences. */
abstract class BasePrefs {
    abstract fun getBoolean(key: String, defaultValue: Boolean): Boolean
    abstract fun getLong(key: String, defaultValue: Long): Long
    abstract fun getInt(key: String, defaultValue: Int): Int
    abstract fun getFloat(key: String, defaultValue: Float): Float
    /**
     * Only the string getter accepts and may return null; setString takes a non-null value.
     */
    abstract fun getString(key: String, defaultValue: String?): String?
    abstract fun setBoolean(key: String, value: Boolean)
    abstract fun setLong(key: String, value: Long)
    abstract fun setInt(key: String, value: Int)
    abstract fun setFloat(key: String, value: Float)
    abstract fun setString(key: String, value: String)
}
