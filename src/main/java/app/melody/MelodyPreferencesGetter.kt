package app.melody

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.channelswitch.DispatchFunction
import androidx.core.os.UserManagerCompat
import com.heytap.headset.HeyMelodyApplication
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.PreferenceUtils
import process.ProcessUtils
import androidx.security.crypto.EncryptedSharedPreferences
import java.util.concurrent.ConcurrentHashMap

object MelodyPreferencesGetter {
    @JvmField
    val preferencesCache = ConcurrentHashMap<String, SharedPreferences>()

    private var encryptedPrefsReady = false

    @JvmStatic
    fun getPreferences(name: String): SharedPreferences {
        val context = AppContextHolder.context

        // Readiness is checked until it first passes, and the flag then skips the check. If it is
        // not ready, exitSelf is called.
        if (!encryptedPrefsReady && !UserManagerCompat.isUserUnlocked(context)) {
            ProcessUtils.exitSelf("MelodyAndroidPreferencesGetter")
        } else {
            encryptedPrefsReady = true
        }

        // These names and the two listed packages use plain SharedPreferences. Everything else
        // goes through the encrypted factory.
        if (name == "config" || name == "melody-model-privacy"
            || name == PreferenceUtils.getPreferenceName()
            || "com.coloros.oppopods" == context.packageName
            || "com.oneplus.twspods" == context.packageName
        ) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE)
        }

        val cacheKey = "$name-encrypted"
        // A plain lookup comes first. computeIfAbsent then creates at most one encrypted instance
        // per name.
        return preferencesCache[cacheKey] ?: preferencesCache.computeIfAbsent(cacheKey) {
            DispatchFunction(6, context, name).invoke(it) as SharedPreferences
        }
    }

    @JvmStatic
    fun migrateSharedPreferences(
        application: HeyMelodyApplication,
        name: String,
        prefs: EncryptedSharedPreferences,
    ) {
        // The marker is written in the same edit as the copied values, so a migration that
        // finished is never repeated.
        if (prefs.getBoolean("melody_migrated", false)) return

        val all = application.getSharedPreferences(name, Context.MODE_PRIVATE).all
        if (all.isNullOrEmpty()) return

        prefs.edit {
            for ((key, value) in all) {
                // Values of any other type are skipped. A Set is cast as if it holds only Strings.
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                    is Set<*> -> @Suppress("UNCHECKED_CAST") putStringSet(key, value as Set<String>)
                }
            }
            putBoolean("melody_migrated", true)
        }
    }
}
