/*
 * Decides which SharedPreferences the app gets for a file name. The names "config" and
 * "melody-model-privacy", the default name, and any name requested from the two listed packages
 * get plain preferences. Every other name gets an encrypted store cached under "<name>-encrypted".
 * EncryptedPreferencesCreator builds that store and calls back into migratePreferences, which
 * copies old plain values once and records this with a "melody_migrated" flag. Each request also
 * notes whether the user has unlocked the device and reports when not.
 */
package com.oplus.melody.model.util

import Z.g_2
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.os.UserManagerCompat
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.PreferenceUtils
import support.PreferencesGetter
import support.Reflector
import utils.RepositoryUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@Keep
object MelodyAndroidPreferencesGetter : PreferencesGetter {

    private const val TAG: String = "MelodyAndroidPreferencesGetter"
    /**
     * This is concurrent so that parallel callers asking for the same name share one store
     * instance.
     */
    private val mEncryptedMap: ConcurrentHashMap<String, SharedPreferences> =
        ConcurrentHashMap<String, SharedPreferences>()
    /**
     * Once set to true it stays true, so later calls skip the isUserUnlocked check.
     */
    private var mUserUnlocked: Boolean = false

    private fun getEncryptedPreferences(context: Context, name: String): SharedPreferences {
        val key = "$name-encrypted"
        // Reading the map first avoids allocating a creator and entering computeIfAbsent on a
        // cache hit. computeIfAbsent lets only one caller create the store for each key.
        return mEncryptedMap[key]
            ?: mEncryptedMap.computeIfAbsent(
                key,
                EncryptedPreferencesCreator(context, name)::invoke
            )
    }

    private fun getPrivacyPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences("melody-model-privacy", 0)
    }

    /**
     * Calls getSharedPreferencesPath reflectively on the app context with one String argument. Any
     * result that is not a File, including null, yields null.
     */
    private fun getSharedPreferencesPath(name: String): File? {
        val result = Reflector.of(AppContextHolder.context).call(
            "getSharedPreferencesPath",
            g_2(
                String::class.java,
                name
            )
        )
        return if (result is File) result as File else null
    }

    override fun getSharedPreferences(name: String): SharedPreferences {
        val context = AppContextHolder.context
        // A locked user is only reported; the preferences are still returned below.
        if (mUserUnlocked || UserManagerCompat.isUserUnlocked(context)) {
            mUserUnlocked = true
        } else {
            RepositoryUtils.reportUserLocked("MelodyAndroidPreferencesGetter")
        }
        if ("config" != name && "melody-model-privacy" != name && PreferenceUtils.defaultName() != name) {
            val packageNames = DeviceFeatureUtils.packageNames
            // For example, name "devices" requested in com.coloros.oppopods gets the plain file
            // "devices". In any other package it gets the cached encrypted store
            // "devices-encrypted".
            if (context.packageName != "com.coloros.oppopods" && context.packageName != "com.oneplus.twspods") {
                return getEncryptedPreferences(context, name)
            }
            return context.getSharedPreferences(name, 0)
        }
        return context.getSharedPreferences(name, 0)
    }

    internal fun migratePreferences(
        context: Context,
        name: String,
        sharedPreferences: SharedPreferences,
    ) {
        // The flag is kept in the encrypted store itself, so once it is set, later creations copy
        // nothing.
        if (sharedPreferences.getBoolean("melody_migrated", false)) {
            return
        }
        val all = context.getSharedPreferences(name, 0).getAll()
        // When the plain file is empty the flag is never written, so this check runs again on the
        // next creation.
        if (all != null && !all.isEmpty()) {
            val edit = sharedPreferences.edit()
            for (entry in all.entries) {
                val key = entry.key
                val value = entry.value
                if (value is String) {
                    edit.putString(key, value as String)
                } else if (value is Int) {
                    edit.putInt(key, (value as Int).toInt())
                } else if (value is Boolean) {
                    edit.putBoolean(key, value as Boolean)
                } else if (value is Float) {
                    edit.putFloat(key, (value as Float).toFloat())
                } else if (value is Long) {
                    edit.putLong(key, (value as Long).toLong())
                } else if (value is Set<*>) {
                    edit.putStringSet(key, value as Set<String?>?)
                }
            }
            // apply writes asynchronously, and the plain file is left as it was.
            edit.putBoolean("melody_migrated", true).apply()
        }
    }
}
