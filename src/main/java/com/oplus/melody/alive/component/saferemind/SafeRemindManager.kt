/*
 * Watches the earphone device list and posts or cancels notification 100 for earphones whose
 * whitelist config enables deviceLostRemind. Each list entry becomes a SafeRemindVO, and only
 * entries that differ from the last one stored for that address reach onDeviceStatusChanged. That
 * method reads the previous ear-safety flags before it overwrites them, so a disconnect posts the
 * reminder only if an ear was safe in the prior update. The ear flags and dangerNotifying are
 * single fields shared by all devices, not kept per address.
 */
package com.oplus.melody.alive.component.saferemind

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.oplus.melody.R
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.NotificationHelper
import app.async.observeForeverOnSerial
import app.feature.FeatureModule
import app.melody.task.WhitelistRepository
import com.oplus.melody.model.repository.earphone.EarphoneRepository

/**
 * Tracks whether each ear was last seen in a safe state and posts notification 100 when a device
 * with deviceLostRemind enabled disconnects. It follows the earphone list
 * (EarphoneRepository.getDeviceListLiveData); an update equal to the last one of the same address
 * is skipped.
 */
class SafeRemindManager : FeatureModule() {
    private lateinit var mContext: Context
    private var leftEarSafe = false
    private var rightEarSafe = false

    /**
     * Set while a danger notification is requested. It stops connected updates from cancelling
     * notification 100 until an update reports both ears connected with no danger request.
     */
    private var dangerNotifying = false

    /**
     * Keyed by address, which may be null. SafeRemindVO equality decides whether an update counts
     * as a change.
     */
    private val lastStatus = HashMap<String?, SafeRemindVO>()

    override fun init(context: Context) {
        mContext = context
        EarphoneRepository.getInstance().getDeviceListLiveData().observeForeverOnSerial { list ->
            list?.forEach { dto ->
                if (dto != null) {
                    val status = SafeRemindVO(dto)
                    // put returns the previous value for the address, or null the first time it is
                    // seen, so the first update for an address is always processed.
                    if (lastStatus.put(status.address, status) != status) {
                        onDeviceStatusChanged(status)
                    }
                }
            }
        }
    }

    private fun onDeviceStatusChanged(status: SafeRemindVO) {
        val deviceName = status.deviceName
        if (!deviceName.isNullOrEmpty()) {
            val deviceLostRemind =
                WhitelistRepository.getInstance().findConfig(null, deviceName)?.function?.deviceLostRemind
            if (deviceLostRemind != null && WhitelistUtils.isEnabled(deviceLostRemind, false)) {
                // Uses the flags from the previous update, before they are recomputed below. For
                // example, after a connected update with the left ear safe, a disconnected update
                // posts once and clears both flags, so a repeated disconnect does not post again.
                if (!status.connected && (leftEarSafe || rightEarSafe)) {
                    postRemindNotification()
                }
                // An ear counts only while connected, with status bits 0x1 and 0x2 clear and battery above 5
                leftEarSafe =
                    status.connected && (status.leftEarStatus and 1) == 0 &&
                        (status.leftEarStatus and 2) == 0 && status.leftEarBatteryLevel > 5
                rightEarSafe =
                    status.connected && (status.rightEarStatus and 1) == 0 &&
                        (status.rightEarStatus and 2) == 0 && status.rightEarBatteryLevel > 5
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debug("SafeRemindManager", "onDeviceStatusChanged: $status")
                }
                if (status.needDangerNotification) {
                    dangerNotifying = true
                    postRemindNotification()
                }
                if (!status.needDangerNotification && status.bothConnected) {
                    dangerNotifying = false
                }
                // Cancels only on connected updates, so a reminder posted on disconnect stays
                // until the device reconnects.
                if (status.connected && !dangerNotifying) {
                    NotificationHelper.cancelNotification(100, mContext)
                }
                // Supported devices return here. Only devices with no name, no config or the flag
                // disabled reach the warning.
                return
            }
        }
        if (LogUtil.isWarnEnabled()) {
            LogUtil.w(
                "SafeRemindManager",
                "onDeviceStatusChanged: not support device lost remind, ${LogUtil.mask(status.deviceName)}"
            )
        }
    }

    /**
     * The lost and danger reminders share id 100, so a later post replaces an earlier one.
     */
    private fun postRemindNotification() {
        NotificationHelper.showNotification(mContext,
            100, "headset_channel", R.drawable.melody_ic_empty, {
                mContext.getString(R.string.melody_alive_danger_notification)
            }, {
                mContext.getString(R.string.melody_alive_danger_notification_desc)
            }, PendingIntent.getBroadcast(mContext, 0, Intent(), 335544320)
        )
    }
}
