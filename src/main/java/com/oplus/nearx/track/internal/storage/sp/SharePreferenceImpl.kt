/*
 * Stores typed key-value settings in one private SharedPreferences file behind the
 * ISharePrefercence interface. The file is opened once in the constructor, and if that throws, the
 * error is logged and an EmptySharePreferenceImpl is used instead. Every write goes through one
 * editor made at construction and is committed at once with apply, which writes to disk
 * asynchronously. Reads go straight to the preferences object.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences
import com.oplus.nearx.track.internal.utils.logger

class SharePreferenceImpl(context: Context, fileName: String) : ISharePrefercence {

    private val sharedPreference: SharedPreferences
    private val editor: SharedPreferences.Editor

    companion object {
        private const val TAG = "SharePreferenceImpl"
    }

    init {
        sharedPreference = try {
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        } catch (e: Exception) {
            logger.e(TAG, e.toString())
            EmptySharePreferenceImpl()
        }

        // The editor is kept for the object's lifetime, and since apply commits every pending
        // change in it, each put is followed by its own apply.
        editor = sharedPreference.edit()
    }

    override fun apply(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    override fun getBoolean(key: String, default: Boolean): Boolean {
        return sharedPreference.getBoolean(key, default)
    }

    /**
     * On commit, the editor runs clear before any puts, whatever order they were made in.
     */
    override fun clear() {
        editor.clear()
        editor.apply()
    }

    override fun getFloat(key: String, default: Float): Float {
        return sharedPreference.getFloat(key, default)
    }

    override fun apply(key: String, value: Float) {
        editor.putFloat(key, value).apply()
    }

    override fun getInt(key: String, default: Int): Int {
        return sharedPreference.getInt(key, default)
    }

    override fun getLong(key: String, default: Long): Long {
        return sharedPreference.getLong(key, default)
    }

    override fun apply(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    override fun apply(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    override fun getString(key: String, default: String?): String? {
        return sharedPreference.getString(key, default)
    }

    /**
     * A null value removes the key, since the SharedPreferences editor treats a null string that
     * way.
     */
    override fun apply(key: String, value: String?) {
        editor.putString(key, value).apply()
    }

    override fun getStringSet(key: String, default: Set<String>?): Set<String>? {
        return sharedPreference.getStringSet(key, default)
    }

    override fun apply(key: String, value: Set<String>?) {
        editor.putStringSet(key, value).apply()
    }

    override fun removeKey(key: String) {
        editor.remove(key)
        editor.apply()
    }

}
