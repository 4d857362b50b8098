/*
 * Adapts Android SharedPreferences to BasePrefs: the preferences file is opened once at
 * construction, each getter reads one key and returns the caller's default when that key is
 * absent, and each setter writes one key through its own editor. Writes use apply(), so they are
 * visible to later reads at once but reach disk asynchronously.
 */
package com.valberen.vfxmodelviewer.view

import android.content.Context
import android.content.SharedPreferences

class ContextPrefs(context: Context, prefsName: String) : BasePrefs() {
    private var mPrefsName = prefsName
    /**
     * MODE_PRIVATE keeps the file private to this app, and instances built with the same prefsName
     * read and write the same stored values.
     */
    private var mPreference: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return mPreference.getBoolean(key, defaultValue)
    }

    override fun getLong(key: String, defaultValue: Long): Long {
        return mPreference.getLong(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return mPreference.getInt(key, defaultValue)
    }

    override fun getFloat(key: String, defaultValue: Float): Float {
        return mPreference.getFloat(key, defaultValue)
    }

    override fun getString(key: String, defaultValue: String?): String? {
        return mPreference.getString(key, defaultValue)
    }

    /**
     * Every setter opens a new editor, so setting several keys takes one apply() per key rather
     * than a single batched commit.
     */
    override fun setBoolean(key: String, value: Boolean) {
        mPreference.edit().putBoolean(key, value).apply()
    }

    override fun setLong(key: String, value: Long) {
        mPreference.edit().putLong(key, value).apply()
    }

    override fun setInt(key: String, value: Int) {
        mPreference.edit().putInt(key, value).apply()
    }

    override fun setFloat(key: String, value: Float) {
        mPreference.edit().putFloat(key, value).apply()
    }

    override fun setString(key: String, value: String) {
        mPreference.edit().putString(key, value).apply()
    }

    fun getName(): String {
        return mPrefsName
    }
}
