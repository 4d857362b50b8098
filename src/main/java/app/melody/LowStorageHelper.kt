/*
 * Decides whether free storage is too low and offers a delayed process exit. Free space comes from
 * the first matching storage volume, found through reflection on the platform storage service. Any
 * failure along the way yields Long.MAX_VALUE, which never counts as low. isLowStorage compares
 * that figure with a threshold kept in default preferences plus a margin. safelyExit finishes an
 * Activity before scheduling the process exit.
 */
package app.melody

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import app.async.ThreadUtils
import app.track2.TrackUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import process.ProcessUtils
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Storage-low detection and safe-exit helpers.
 */
object LowStorageHelper {

    private const val STORAGE_LOW_SIZE_KEY = "storage_low_size"
    /**
     * Threshold in bytes, used until setStorageLowSize stores another; ONE_MILLION only turns
     * bytes into megabytes for logs.
     */
    private const val STORAGE_LOW_SIZE_DEFAULT_VALUE: Long = 500_000_000
    private const val ONE_MILLION: Long = 1_000_000
    private const val TAG = "LowStorageHelper"

    @JvmField
    var lowStorageDialog: AlertDialog? = null

    /**
     * Set on the first low result with shouldWarn and never reset, so the call in that branch runs
     * at most once while this object lives.
     */
    private var lowStorageWarned = false

    private val preferences: SharedPreferences

    init {
        val context = AppContextHolder.context
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /** Calls a public method of the platform's storage classes that the SDK hides. */
    private fun callHidden(target: Any, name: String): Any? = target.javaClass.getMethod(name).invoke(target)

    /**
     * Returns the first non-null volume whose getType result equals 1, or null if none matches or
     * reflection throws.
     */
    private fun findVolumeInfo(context: Context): Any? {
        try {
            val storageManager = context.getSystemService("storage")
            if (storageManager != null) {
                val volumes = callHidden(storageManager, "getVolumes")

                if (volumes is List<*>) {
                    for (volume in volumes) {
                        if (volume == null) continue
                        // keep the first volume whose type is 1
                        val getType = callHidden(volume, "getType")
                        if (getType == 1) return volume
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "findVolumeInfo", e)
        }

        LogUtil.v(TAG, "findVolumeInfo can not found volume.")
        return null
    }

    @JvmStatic
    fun getStorageFreeSpace(context: Context): Long {
        // Other packages skip the check, and MAX_VALUE keeps them from ever counting as low.
        if ("com.oplus.melody" != context.packageName && "com.coloros.oppopods" != context.packageName) {
            LogUtil.d(TAG, "getStorageFreeSpace, !isMelodyApp and !isOpoPodsApp, return MAX_VALUE.")
            return Long.MAX_VALUE
        }

        try {
            val storageVolume = findVolumeInfo(context)
            if (storageVolume != null) {
                val isMountedReadable = callHidden(storageVolume, "isMountedReadable")
                // Space is read only from a volume that reports mounted-readable and whose getPath
                // returns a File; otherwise control falls through to MAX_VALUE.
                if (isMountedReadable is Boolean && isMountedReadable) {
                    val path = callHidden(storageVolume, "getPath")
                    val file = path as? File
                    if (file != null) {
                        LogUtil.d(TAG, "getStorageFreeSpace, freeSpace = ${file.freeSpace / ONE_MILLION}MB")
                        return file.freeSpace
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "getStorageFreeSpace", e)
        }

        return Long.MAX_VALUE
    }

    @SuppressLint("ApplySharedPref")
    @JvmStatic
    fun setStorageLowSize(size: Long) {
        // commit writes synchronously and returns whether it succeeded, which is then logged.
        val result = preferences.edit().putLong(STORAGE_LOW_SIZE_KEY, size).commit()
        LogUtil.d(TAG, "setStorageLowSize result: $result, storageLowSize: $size")
    }

    @JvmStatic
    fun isLowStorage(context: Context, shouldWarn: Boolean): Boolean {
        if ("com.oplus.melody" != context.packageName && "com.coloros.oppopods" != context.packageName) {
            LogUtil.v(TAG, "isLowStorage, !isMelodyApp and !isOpoPodsApp, return false.")
            return false
        }

        try {
            val freeSpace = getStorageFreeSpace(context)
            val lowSize = preferences.getLong(STORAGE_LOW_SIZE_KEY, STORAGE_LOW_SIZE_DEFAULT_VALUE)
            // Adds a 100,000,000-byte margin. With the default of 500,000,000, free space of
            // 550,000,000 counts as low and 600,000,000 does not.
            val isLow = freeSpace < lowSize + 100_000_000

            if (isLow) {
                // With shouldWarn, ensureServiceReady runs only on the first low result; without
                // it, it runs on every low result.
                if (shouldWarn) {
                    if (!lowStorageWarned) {
                        TrackUtils.ensureServiceReady()
                    }
                    lowStorageWarned = true
                } else {
                    TrackUtils.ensureServiceReady()
                }
            }

            LogUtil.v(TAG, "isLowStorage, freeSpace = ${freeSpace / ONE_MILLION}MB, lowSize = ${lowSize / ONE_MILLION}MB, isLow = $isLow")
            return isLow
        } catch (e: Exception) {
            // Any exception counts as not low.
            LogUtil.w(TAG, "isLowStorage", e)
            return false
        }
    }

    @JvmStatic
    fun safelyExit(context: Context) {
        try {
            LogUtil.d(TAG, "safelyExit, $context")
            // Only an Activity is finished; other contexts just get the delayed exit.
            if (context is Activity) {
                context.finish()
            }

            // The exit runs 300 ms later on the shared scheduler, after finish has been requested.
            ThreadUtils.SchedulerHolder.SCHEDULER.schedule(Runnable {
                ProcessUtils.exitSelf("safelyExit")
            }, 300L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            LogUtil.w(TAG, "safelyExit: ", e)
        }
    }
}
