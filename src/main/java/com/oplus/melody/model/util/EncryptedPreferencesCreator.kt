/*
 * Creates an encrypted SharedPreferences store for one file key, copies in the plain preferences
 * of the same name on first success, and wraps the result. If creation keeps failing, it falls
 * back to the plain store. MelodyAndroidPreferencesGetter passes it to computeIfAbsent, so invoke
 * runs only for keys not yet in that cache.
 */
package com.oplus.melody.model.util

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.oplus.melody.common.util.LogUtil
import prefs.SharedPreferencesWrapper
import stats.ErrorReporter

internal class EncryptedPreferencesCreator(
    private val context: Context,
    private val name: String,
) : (String) -> SharedPreferences {
    /**
     * key names the encrypted file. The constructor's name names the plain file, which is both the
     * migration source and the fallback.
     */
    override fun invoke(key: String): SharedPreferences {
        // Two attempts, deleting the encrypted file after each failure; then plain preferences are used.
        for (retryCount in 1..2) {
            try {
                val sharedPreferences: SharedPreferences =
                    EncryptedSharedPreferences.create(
                        key,
                        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                // Migration runs before wrapping, so an exception here also counts as a failed
                // attempt and deletes the encrypted file.
                MelodyAndroidPreferencesGetter.migratePreferences(context, name, sharedPreferences)
                return SharedPreferencesWrapper(sharedPreferences)
            } catch (e: Throwable) {
                LogUtil.warn(
                    "MelodyAndroidPreferencesGetter",
                    "getEncryptedPreferences create retryCount: $retryCount",
                    e
                )
                ErrorReporter.report(
                    1,
                    "MelodyAndroidPreferencesGetter-Failed to create preferences " + key + ", error: " + LogUtil.sanitize(
                        e.toString()
                    )
                )
                // Removing the file makes the next attempt start from a fresh encrypted file
                // instead of reusing the one that failed.
                context.deleteSharedPreferences(key)
            }
        }
        // The fallback store is returned unwrapped and opened with mode 0, the private mode,
        // unlike the successful path.
        return context.getSharedPreferences(name, 0)
    }
}
