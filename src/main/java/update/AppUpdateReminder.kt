/*
 * Checks for an app update through Play Core's AppUpdateManager and caches the outcome in
 * newVersionAvailable. It also keeps a reminder-shown flag in the default SharedPreferences, under
 * a key with a device suffix. hasNewVersion returns the cached flag, shouldRemind adds the shown
 * flag to it, and handleMessage answers message codes 32002 and 32004 sent by clients. On
 * construction outside com.heytap.headset, it watches Bluetooth receive data and registers
 * RemindReceiver once. When that receiver gets the remind action, it opens the market page and
 * queues a task. Construction may also start an update check right away.
 */
package update

import android.os.Parcelable
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Message

import androidx.preference.PreferenceManager

import app.async.FeatureOptions
import app.async.LiveDataHelper
import app.async.MessengerServerHelper
import app.async.ThreadUtils

import app.bluetooth.BluetoothRepository

import app.fragment.LiveDataObserver

import app.headset.support.GeneralHelper

import app.model.ModelManager

import app.provider.TaskRunnable

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability


import com.oplus.melody.common.util.ActivityUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.NotificationPermissionChecker

import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO

import java.util.concurrent.ForkJoinPool

internal class AppUpdateReminder : AppUpdateRepository() {
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)

    private val remindReceiver = RemindReceiver()

    /**
     * Set once the remind receiver is registered, so that it is registered only once.
     */
    var listening: Boolean = false

    /**
     * Written only by the success callback of the asynchronous Play Core task, so it stays false
     * until a check has succeeded.
     */
    var newVersionAvailable: Boolean = false

    override fun startUpdateCheck() {
        ModelManager.getInstance().isSupported()
        AppUpdateManagerFactory.create(AppContextHolder.context)
            .appUpdateInfo
            .addOnSuccessListener {
                // The flag is true only when the result reports an available update, and a
                // failure leaves the previous value unchanged.
                newVersionAvailable = it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            }
            .addOnFailureListener {
            }
    }

    /**
     * True only when the reminder has not been recorded as shown and the cached update flag is
     * set. version is passed along, but hasNewVersion ignores it.
     */
    override fun shouldRemind(version: String?): Boolean {
        val remindKey = AppUpdateReminder.remindKey("key_dialog_remind_showed")
        return !preferences.getBoolean(remindKey, false) && hasNewVersion(version, false)
    }

    /**
     * Both arguments are ignored. The result is the flag from the last successful check, which is
     * still false while the first asynchronous check is pending.
     */
    override fun hasNewVersion(version: String?, canSkip: Boolean): Boolean {
        ModelManager.getInstance().isSupported()
        GeneralHelper.logBoolean(
            "newVersionAvailable, gpHasNewVersion: ",
            "AppUpdateRepository",
            newVersionAvailable,
        )
        return newVersionAvailable
    }

    /**
     * apply changes the in-memory preferences at once and writes to disk in the background, so a
     * following shouldRemind already returns false.
     */
    override fun markRemindShown() {
        val remindKey = AppUpdateReminder.remindKey("key_dialog_remind_showed")
        preferences.edit()
            .putBoolean(remindKey, true)
            .apply()
    }

    /**
     * Handles only codes 32002 and 32004, replying with null to each. Any other code returns false
     * so it is left unhandled here.
     */
    override fun handleMessage(msg: Message): Boolean {
        return when (msg.what) {
            32002 -> {
                markRemindShown()
                MessengerServerHelper.reply(msg, null)
                true
            }

            32004 -> {
                val updateIfNecessary =
                    msg.getData()?.getBoolean("arg1") ?: false
                startUpdateCheck()
                MessengerServerHelper.reply(msg, null)
                true
            }

            else -> false
        }
    }

    /**
     * Acts only on the notification-remind action. Any other action, or a null intent, is only
     * logged.
     */
    public class RemindReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?,
        ) {
            LogUtil.d("AppUpdateRepository", "onReceive, action = " + intent?.action)
            if ("com.oplus.melody.ACTION_NOTIFICATION_REMIND" == intent?.action) {
                val packageName = AppContextHolder.context.packageName
                // Opens this app's own market page, then hands a TaskRunnable to the common
                // ForkJoinPool so it runs off the broadcast thread.
                AppUpdateRepository.openMarketPage(packageName)
                ForkJoinPool.commonPool().execute(TaskRunnable(14))
            }
        }
    }

    public companion object {
        /**
         * Appends an underscore and the device feature suffix, so each suffix gets its own stored
         * value. With a suffix of abc, key_dialog_remind_showed becomes
         * key_dialog_remind_showed_abc, and a null key becomes null_abc.
         */
        @JvmStatic
        public fun remindKey(key: String?): String {
            return key + "_" + DeviceFeatureUtils.getKeySuffix()
        }

        /** The same per-device key, under the name the notification reminder uses. */
        @JvmStatic
        public fun prefKey(key: String?): String = remindKey(key)
    }

    /**
     * Runs after the property initializers above, so preferences and remindReceiver already exist
     * here.
     */
    init {
        val names = DeviceFeatureUtils.names
        if ("com.heytap.headset" != AppContextHolder.context.packageName) {
            LiveDataHelper.observeOn(
                BluetoothRepository.getInstance().getReceiveData(),
                object : LiveDataObserver<BluetoothReceiveDTO<out Parcelable>> {
                    override fun onChanged(value: BluetoothReceiveDTO<out Parcelable>?) {
                        val data = value ?: return
                        // Stops early for a null value, any event id other than 1048649, missing
                        // notification permission, or a receiver that is already registered.
                        if (data.eventId != 1048649 ||
                            !NotificationPermissionChecker.isGranted() ||
                            listening
                        ) {
                            return
                        }

                        val filter = IntentFilter()
                        filter.addAction("com.oplus.melody.ACTION_NOTIFICATION_REMIND")
                        ActivityUtils.registerReceiver(
                            AppContextHolder.context,
                            remindReceiver,
                            filter,
                        )
                        // Set only after registerReceiver returns without throwing, so later
                        // matching events skip registration.
                        listening = true
                        ModelManager.getInstance().isSupported()
                    }
                },
                ThreadUtils.ThreadHolder.notifyDataToken,
            )
        }
        val shown = preferences.getBoolean(
            remindKey("key_dialog_remind_showed"),
            false,
        )
        // Because && binds tighter than ||, a check starts when the reminder was never shown, or
        // in com.oplus.melody while listening is false, or in com.heytap.headset with
        // heyMelodyHeadset enabled.
        if (!shown || "com.oplus.melody" == AppContextHolder.context.packageName && !listening || "com.heytap.headset" == AppContextHolder.context.packageName && FeatureOptions.heyMelodyHeadset) {
            startUpdateCheck()
        }
    }
}
