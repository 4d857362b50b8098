/*
 * Keeps a bound foreground service alive and shows battery levels for connected earphones in an
 * ongoing notification. A client binds and calls forceForeground() on the returned binder. That
 * call promotes the service with a placeholder notification, then starts observing the device list
 * with the service as the lifecycle owner. Each list change is stored in deviceItems and posted,
 * with a 50 ms debounce, to updateRunnable on a shared handler. Two builders produce
 * notifications: getNotification chooses between plain battery text and custom views, and
 * getCustomViewNotification always uses a custom view filled by fillBatteryViews.
 */
package com.heytap.headset.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import app.async.ThreadUtils
import com.heytap.headset.R
import android.content.pm.ServiceInfo
import app.detail4.DetailMainActivity
import com.heytap.headset.component.mydevicelist.MyDeviceListActivity
import com.heytap.headset.component.mydevicelist.MyDeviceListViewModel
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.NotificationHelper
import com.oplus.melody.common.util.ServiceUtils
import com.oplus.melody.common.util.WhitelistUtils
import logging.LogHelper
import app.melody.DeviceResourceHelper
import melody.NotificationSettings
import app.melody.SecurityCheck
import app.tasks.EarphoneInfo
import app.tasks.TaskRunnable
import com.heytap.headset.widget.RuntimePermissionAlert
import app.headset.support.GeneralHelper
import java.io.InputStream

/**
 * 用于提升进程权重
 */
class KeepAliveFgService : LifecycleService() {

    companion object {

        /**
         * Fills the shared custom layout with one device's name and its left, right and box
         * levels; both notification builders call it. A level of 0 hides its slot. Otherwise the
         * slot shows the number and exactly one of three progress bars: lowest when the level is
         * 20 or below (even while charging), charging when above 20 and charging, normal
         * otherwise. The other two bars are set INVISIBLE rather than GONE. Example: left 15 and
         * charging gives the lowest bar with the charge icon visible; left 60 and charging gives
         * the charging bar.
         */
        private fun fillBatteryViews(remoteViews: RemoteViews, item: EarphoneInfo) {
            remoteViews.setTextViewText(R.id.title, item.name)
            val left: Int
            val right: Int
            val box: Int
            val leftCharging: Boolean
            val rightCharging: Boolean
            val boxCharging: Boolean

            // SPP items report per-part levels and charging flags; other items use the headset
            // fields with no charging state, so the charging bar and icon never appear for them.
            if (item.isSpp) {
                left = item.leftBattery
                right = item.rightBattery
                box = item.boxBattery
                leftCharging = item.isLeftCharging
                rightCharging = item.isRightCharging
                boxCharging = item.isBoxCharging
            } else {
                left = item.headsetLeftBattery
                right = item.headsetRightBattery
                box = item.headsetBoxBattery
                leftCharging = false
                rightCharging = false
                boxCharging = false
            }

            // Single-battery devices only show the left slot
            if (WhitelistUtils.isSingleBatteryType(item.type)) {
                // Hides the other slots explicitly, because RemoteViews can be reapplied to a
                // layout that earlier showed them.
                remoteViews.setViewVisibility(R.id.realtime_item_box, View.GONE)
                remoteViews.setViewVisibility(R.id.realtime_item_right, View.GONE)
                remoteViews.setViewVisibility(2131296989, View.GONE)

                // A left level of 0 is treated as unknown or absent, and the whole left slot is
                // hidden.
                if (left == 0) {
                    remoteViews.setViewVisibility(R.id.realtime_item_left, View.GONE)
                } else {
                    remoteViews.setViewVisibility(R.id.realtime_item_left, View.VISIBLE)
                    remoteViews.setTextViewText(R.id.device_left_battery_text, left.toString())

                    // The 20% threshold is checked before charging, so a low battery shows the
                    // lowest bar even while it charges.
                    if (left <= 20) {
                        remoteViews.setProgressBar(
                            R.id.device_left_battery_progress_lowest,
                            100,
                            left,
                            false
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_lowest,
                            View.VISIBLE
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_normal,
                            View.INVISIBLE
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_charging,
                            View.INVISIBLE
                        )
                    } else if (leftCharging) {
                        remoteViews.setProgressBar(
                            R.id.device_left_battery_progress_charging,
                            100,
                            left,
                            false
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_charging,
                            View.VISIBLE
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_lowest,
                            View.INVISIBLE
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_normal,
                            View.INVISIBLE
                        )
                    } else {
                        remoteViews.setProgressBar(
                            R.id.device_left_battery_progress_normal,
                            100,
                            left,
                            false
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_normal,
                            View.VISIBLE
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_lowest,
                            View.INVISIBLE
                        )
                        remoteViews.setViewVisibility(
                            R.id.device_left_battery_progress_charging,
                            View.INVISIBLE
                        )
                    }

                    // The charge icon follows only the charging flag, independent of which bar was
                    // chosen above.
                    if (leftCharging) {
                        remoteViews.setViewVisibility(R.id.device_left_charge_image, View.VISIBLE)
                    } else {
                        remoteViews.setViewVisibility(R.id.device_left_charge_image, View.GONE)
                    }
                }
                // Returning here means the right and box handling below never runs for
                // single-battery types.
                return
            }

            // The same three-way bar selection is repeated for the left, right and box slots, each
            // keyed on its own level and charging flag.
            if (left == 0) {
                remoteViews.setViewVisibility(R.id.realtime_item_left, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.realtime_item_left, View.VISIBLE)
                remoteViews.setTextViewText(R.id.device_left_battery_text, left.toString())

                if (left <= 20) {
                    remoteViews.setProgressBar(R.id.device_left_battery_progress_lowest, 100, left, false)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_lowest, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_normal, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_charging, View.INVISIBLE)
                } else if (leftCharging) {
                    remoteViews.setProgressBar(R.id.device_left_battery_progress_charging, 100, left, false)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_charging, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_lowest, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_normal, View.INVISIBLE)
                } else {
                    remoteViews.setProgressBar(R.id.device_left_battery_progress_normal, 100, left, false)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_normal, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_lowest, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_left_battery_progress_charging, View.INVISIBLE)
                }

                if (leftCharging) {
                    remoteViews.setViewVisibility(R.id.device_left_charge_image, View.VISIBLE)
                } else {
                    remoteViews.setViewVisibility(R.id.device_left_charge_image, View.GONE)
                }
            }

            // Example: right = 0 with left = 50 hides the right slot and leaves the left slot
            // visible.
            if (right == 0) {
                remoteViews.setViewVisibility(R.id.realtime_item_right, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.realtime_item_right, View.VISIBLE)
                remoteViews.setTextViewText(R.id.device_right_battery_text, right.toString())

                if (right <= 20) {
                    remoteViews.setProgressBar(R.id.device_right_battery_progress_lowest, 100, right, false)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_lowest, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_normal, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_charging, View.INVISIBLE)
                } else if (rightCharging) {
                    remoteViews.setProgressBar(R.id.device_right_battery_progress_charging, 100, right, false)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_charging, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_lowest, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_normal, View.INVISIBLE)
                } else {
                    remoteViews.setProgressBar(R.id.device_right_battery_progress_normal, 100, right, false)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_normal, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_lowest, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_right_battery_progress_charging, View.INVISIBLE)
                }

                if (rightCharging) {
                    remoteViews.setViewVisibility(R.id.device_right_charge_image, View.VISIBLE)
                } else {
                    remoteViews.setViewVisibility(R.id.device_right_charge_image, View.GONE)
                }
            }

            // Box handling is identical, except that it uses the box level and the box charging
            // flag.
            if (box == 0) {
                remoteViews.setViewVisibility(R.id.realtime_item_box, View.GONE)
            } else {
                remoteViews.setViewVisibility(R.id.realtime_item_box, View.VISIBLE)
                remoteViews.setTextViewText(R.id.device_box_battery_text, box.toString())

                if (box <= 20) {
                    remoteViews.setProgressBar(R.id.device_box_battery_progress_lowest, 100, box, false)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_lowest, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_normal, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_charging, View.INVISIBLE)
                } else if (boxCharging) {
                    remoteViews.setProgressBar(R.id.device_box_battery_progress_charging, 100, box, false)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_charging, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_lowest, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_normal, View.INVISIBLE)
                } else {
                    remoteViews.setProgressBar(R.id.device_box_battery_progress_normal, 100, box, false)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_normal, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_lowest, View.INVISIBLE)
                    remoteViews.setViewVisibility(R.id.device_box_battery_progress_charging, View.INVISIBLE)
                }

                if (boxCharging) {
                    remoteViews.setViewVisibility(R.id.device_box_charge_image, View.VISIBLE)
                } else {
                    remoteViews.setViewVisibility(R.id.device_box_charge_image, View.GONE)
                }
            }
        }
    }

    /**
     * Resolved on first access against the application context, not the service, and only through
     * getNotificationManager.
     */
    private val notificationManagerLazy = lazy {
        AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE)
    }
    /**
     * Last device map accepted by onDeviceItemListChange; onStartCommand reuses it when a forced
     * refresh is requested.
     */
    var deviceItems: Map<String, EarphoneInfo> = emptyMap()
    /**
     * Set once the startForeground call succeeds; it blocks repeated promotion and gates the
     * forced refresh in onStartCommand.
     */
    var hasStartForeground: Boolean = false

    /**
     * Binder returned from onBind; its single method runs on the binder call path and touches this
     * service's state.
     */
    private val binder = object : IKeepAliveFgInterface.Stub() {

        init {
            // Registers this object under the interface descriptor, so a queryLocalInterface call
            // made in the same process can receive this object directly.
            this.attachInterface(this, "com.heytap.headset.service.IKeepAliveFgInterface")
        }

        // Promotes the service to the foreground at most once, using notification id 1000 with the
        // "no device" content. Custom views are used when SecurityCheck.isHashVerified() is true;
        // otherwise the standard notification is used.
        override fun forceForeground() {
            GeneralHelper.logBoolean(
                "forceForeground hasStartForeground = ",
                "KeepAliveFgService",
                hasStartForeground
            )
            // A repeated call returns here, which also avoids registering a second observer on the
            // device list.
            if (hasStartForeground) {
                return
            }
            try {
                // Below API 34 the service calls startForeground itself with id 1000. From 34 on,
                // the call also names the service's foreground type (a connected device).
                if (Build.VERSION.SDK_INT < 34) {
                    // Both branches pass noDevice = true and a null device, so the first
                    // foreground notification carries no battery data.
                    val notification = if (SecurityCheck.isHashVerified()) {
                        getCustomViewNotification(true, null, 1000, false, false)
                    } else
                        getNotification(true, null, 1000)
                    startForeground(1000, notification)
                } else {
                    if (SecurityCheck.isHashVerified()) {
                        startForeground(1000, getCustomViewNotification(true, null, 1000, false, false), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
                    } else
                        startForeground(1000, getNotification(true, null, 1000), ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
                }

                // The flag is set only after startForeground returns; if it throws, the flag stays
                // false and the catch block stops the service.
                hasStartForeground = true
                // Observing with the service as LifecycleOwner ties the subscription to this
                // LifecycleService, so it ends when the service is destroyed.
                MyDeviceListViewModel().getDeviceItems(this@KeepAliveFgService)
                    .observe(this@KeepAliveFgService, this@KeepAliveFgService::onDeviceItemListChange)

            } catch (e: Exception) {
                LogUtil.w("KeepAliveFgService", "forceForeground, stopService!", e)
                LogUtil.d("KeepAliveFgServiceManager", "stopService")
                // Cancels every notification this app has posted before stopping, so a failed
                // promotion leaves no stale ongoing notification.
                NotificationManagerCompat.from(this@KeepAliveFgService).cancelAll()
                ServiceUtils.stopService(
                    this@KeepAliveFgService,
                    Intent(this@KeepAliveFgService, KeepAliveFgService::class.java)
                )
            }
        }
    }
    /**
     * Runnable posted by onDeviceItemListChange; it is built with a reference to this service.
     */
    private val updateRunnable = TaskRunnable(this, 28)

    /**
     * Casts the lazily fetched system service; the cast fails if the lookup ever returns something
     * other than a NotificationManager.
     */
    fun getNotificationManager(): NotificationManager {
        return notificationManagerLazy.value as NotificationManager
    }

    // Debounces the notification refresh after a device list change
    private fun onDeviceItemListChange(map: Map<String, EarphoneInfo>) {
        // When NotificationSettings is disabled, the new map is dropped entirely, and deviceItems
        // keeps its previous value.
        if (NotificationSettings.isEnabled()) {
            deviceItems = map
            val handler = ThreadUtils.Holder.handler
            // Removing the pending post before reposting means a burst of changes within 50 ms
            // leads to a single run, using the latest map.
            handler.removeCallbacks(updateRunnable)
            handler.postDelayed(updateRunnable, 50L)
        }
    }

    /**
     * Builds an ongoing, silent notification that is hidden on the lock screen, on the
     * "headset_channel" channel and in "battery_group". The result depends on noDevice, on whether
     * notificationId is 1001 (group summary), and on deviceItem being present. If deviceItem is
     * null, the id is not 1001 and noDevice is false, only the base fields are set and a tap opens
     * the device list.
     */
    fun getNotification(noDevice: Boolean, deviceItem: EarphoneInfo?, notificationId: Int): Notification {
        val context = AppContextHolder.context
        val string = DeviceFeatureUtils.getAppName(context)
        // The channel is ensured on every build, so callers need not create it first.
        NotificationHelper.createNotificationChannel(context, "headset_channel", NotificationManagerCompat.from(context))
        val notificationBuilder = NotificationCompat.Builder(context, "headset_channel")
        notificationBuilder.setAutoCancel(false)
        notificationBuilder.setGroup("battery_group")
        notificationBuilder.setSmallIcon(2131689472)
        notificationBuilder.setTicker(string)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setSilent(true)
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_SECRET)
        // By default a tap opens the device list; it is replaced below only when a device is
        // shown.
        var intent = Intent(context, MyDeviceListActivity::class.java)

        if (noDevice) {
            notificationBuilder.setContentText(getString(2131886361))
        } else {
            when (notificationId) {
                // Id 1001 is built as a group summary with no title, text or custom view of its
                // own.
                1001 -> {
                    notificationBuilder.setGroupSummary(true)
                }
                else -> {
                    if (deviceItem != null) {
                        notificationBuilder.setContentTitle(deviceItem.name)
                        // When SecurityCheck's expected hash equals this fixed value, the
                        // notification uses plain battery text and a large icon. Any other value
                        // selects the custom RemoteViews layout instead.
                        if (SecurityCheck.expectedHash.value == "c608c4787821de1b383d87ca8b2711d3d171b5a6c017c45a8523e9ae904d495e") {
                            val batteries = if (deviceItem.isSpp) arrayOf<Int>(deviceItem.leftBattery, deviceItem.rightBattery) else arrayOf<Int>(deviceItem.headsetLeftBattery, deviceItem.headsetRightBattery)
                            val leftBattery = batteries[0]
                            val rightBattery = batteries[1]
                            notificationBuilder.setContentText(when {
                                // The first match wins. Example: left 80, right 0 on a two-battery
                                // type fails the both-sides test and the right-only test, then
                                // picks the left-only string. Left 0 and right 0 falls back to the
                                // "no device" text.
                                WhitelistUtils.isSingleBatteryType(deviceItem.type) -> if (leftBattery > 0) getString(2131886376, leftBattery.toString()) else getString(2131886361)
                                leftBattery > 0 && rightBattery > 0 -> getString(2131886377, leftBattery.toString(), rightBattery.toString())
                                rightBattery > 0 -> getString(2131886379, rightBattery.toString())
                                leftBattery > 0 -> getString(2131886378, leftBattery.toString())
                                else -> getString(2131886361)
                            })
                            // The start time only measures how long decoding the icon takes, for
                            // the log line below.
                            val currentTimeMillis = SystemClock.uptimeMillis()
                            val capsuleImageUri = DeviceResourceHelper.getCapsuleImageUri(deviceItem.colorId, deviceItem.address, deviceItem.productId)
                            // An empty URI skips the large icon. A failure to open or decode it is
                            // logged and does not stop the notification from being built.
                            if (capsuleImageUri.length > 0) {
                                var inputStream: InputStream? = null
                                try {
                                    inputStream = context.contentResolver.openInputStream(Uri.parse(capsuleImageUri))
                                    notificationBuilder.setLargeIcon(BitmapFactory.decodeStream(inputStream))
                                    LogUtil.i("KeepAliveFgService", "getNotifications.setLargeIcon time=" + (SystemClock.uptimeMillis() - currentTimeMillis) + " $capsuleImageUri", null)
                                } catch (e: Throwable) {
                                    LogUtil.w("KeepAliveFgService", "getNotifications.setLargeIcon $capsuleImageUri", e)
                                } finally {
                                    // The stream is closed in finally, so it is released whether
                                    // or not decoding succeeds.
                                    inputStream?.close()
                                }
                            }
                        } else {
                            // Both the collapsed and the expanded views share one RemoteViews
                            // instance filled by fillBatteryViews.
                            val realtimeRemoteViews = RemoteViews(packageName, 2131493091)
                            fillBatteryViews(realtimeRemoteViews, deviceItem)
                            notificationBuilder.setCustomContentView(realtimeRemoteViews)
                            notificationBuilder.setCustomBigContentView(realtimeRemoteViews)
                        }
                        // A device notification opens the detail screen for that device,
                        // identified by address and name, instead of the device list.
                        intent = Intent(context, DetailMainActivity::class.java)
                        intent.putExtra("device_mac_info", deviceItem.address)
                        intent.putExtra("device_name", deviceItem.name)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                }
            }
        }

        // The request code is notificationId, so each notification keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its extras on rebuild. From API 31 a mutability flag must
        // be given, and FLAG_IMMUTABLE is used.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT))
        return notificationBuilder.build()
    }

    /**
     * Variant that always uses a custom view. hasOpenFeature outranks noDevice, and noDevice
     * outranks a device. isFirstNotification decides whether the notification joins
     * "battery_group". Only the collapsed content view is set here, not the big view.
     */
    fun getCustomViewNotification(noDevice: Boolean, deviceItem: EarphoneInfo?, notificationId: Int, hasOpenFeature: Boolean, isFirstNotification: Boolean): Notification {
        val context = AppContextHolder.context
        val deviceName = DeviceFeatureUtils.getAppName(context)
        val channelHelper = NotificationManagerCompat.from(context)
        NotificationHelper.createNotificationChannel(context, "headset_channel", channelHelper)

        val notificationBuilder = NotificationCompat.Builder(context, "headset_channel")
        notificationBuilder.setAutoCancel(false)

        if (isFirstNotification) {
            notificationBuilder.setGroup("battery_group")
        }

        notificationBuilder.setSmallIcon(2131689472)
        notificationBuilder.setTicker(deviceName)

        notificationBuilder.setOngoing(true)
        notificationBuilder.setSilent(true)
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_SECRET)

        var intent = Intent(context, MyDeviceListActivity::class.java)

        // A group summary gets no text and, because of the check below, no content intent.
        if (hasOpenFeature) {
            notificationBuilder.setGroupSummary(true)
        } else if (noDevice) {
            notificationBuilder.setContentText(getString(2131886361))
        } else {
            // Throws a NullPointerException if a caller passes noDevice = false, hasOpenFeature =
            // false and a null deviceItem.
            val item = deviceItem!!
            notificationBuilder.setContentTitle(item.name)
            val realtimeRemoteViews = RemoteViews(packageName, 2131493091)
            fillBatteryViews(realtimeRemoteViews, item)
            notificationBuilder.setCustomContentView(realtimeRemoteViews)

            intent = Intent(context, DetailMainActivity::class.java)
            intent.putExtra("device_mac_info", item.address)
            intent.putExtra("device_name", item.name)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // Summary notifications are left without a tap action; every other case gets one, with the
        // same request code and flags as getNotification.
        if (!hasOpenFeature) {
            notificationBuilder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    notificationId,
                    intent,
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }

        return notificationBuilder.build()
    }

    /**
     * Calls super so LifecycleService can dispatch its lifecycle event, then returns the binder
     * that exposes forceForeground.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        LogUtil.d("KeepAliveFgService", "onBind")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.d("KeepAliveFgService", "onCreate")
        // Without Bluetooth permissions, the service clears this app's notifications and stops
        // right after creation; a client that is still bound keeps it running until it unbinds.
        if (!RuntimePermissionAlert.hasBluetoothPermissions(this)) {
            LogUtil.d("KeepAliveFgServiceManager", "stopService")
            NotificationManagerCompat.from(this).cancelAll()
            ServiceUtils.stopService(this, Intent(this, KeepAliveFgService::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("KeepAliveFgService", "onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LogHelper.logInt(startId, "onStartCommand startId:", "KeepAliveFgService")

        // Reads the optional command extra; a null intent or missing extras gives null, and
        // nothing happens.
        intent?.extras?.getString("service_command").also {
            if (it == "force_update_notification") {
                GeneralHelper.logBoolean("onStartCommand force update notification hasStartForeground = ", "KeepAliveFgService", hasStartForeground)
                if (hasStartForeground) {
                    // Reruns the debounced refresh with the cached map; before foreground
                    // promotion no observer exists yet, so nothing is refreshed.
                    onDeviceItemListChange(deviceItems)
                }
            }
        }
        // 1 is START_STICKY, so the system may recreate the service after killing it, possibly
        // with a null intent.
        return 1
    }
}
