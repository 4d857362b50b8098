/*
 * Watches one device's firmware upgrade state and, when a successful finish is reported, schedules
 * a deferred task. onNotify must run first, because it assigns the two lateinit fields that the
 * state handler and onRelease read, and reading them earlier throws. State changes arrive on
 * LiveDataHelper's main executor. The handler then filters by state code and finish status, asks
 * FirmwareUpgradeManager about the same address, and may queue work on the shared scheduler.
 */
package app.firmwareupgrade

import app.async.LiveDataHelper
import app.async.LiveDataRecord
import app.async.ThreadUtils
import app.callbacks.FirmwareUpgradeManager
import app.callbacks.UpgradeNotifier
import app.melody.task2.TaskDispatchRunnable
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.firmware.FirmwareUpgradeStateDTO
import java.util.concurrent.TimeUnit

class FirmwareUpgradeNotifier : UpgradeNotifier {

    /**
     * Handle returned by observeForeverOn; onRelease needs it to detach the observer, which is not
     * bound to any lifecycle.
     */
    lateinit var mFirmwareUpgradeStateLiveDataRecord: LiveDataRecord<FirmwareUpgradeStateDTO>
    lateinit var mAddress: String

    override fun onNotify(macAddress: String) {
        mAddress = macAddress
        mFirmwareUpgradeStateLiveDataRecord = LiveDataHelper.observeForeverOn(
            FirmwareUpgradeManager.getInstance().fetchUpgradeState(macAddress),
            ::onFirmwareUpgradeStateChanged, LiveDataHelper.mainExecutor
        )

        LogUtil.i("UpgradeNotifyManager", "registerNotification " + LogUtil.maskAddress(mAddress))
    }

    private fun onFirmwareUpgradeStateChanged(dto: FirmwareUpgradeStateDTO?) {
        // Only this one state code continues; null and every other code are ignored silently.
        if (dto == null || dto.mUpgradeState != 1048584) {
            return
        }
        // A nonzero finish status is logged as a warning and nothing is scheduled.
        if (dto.mUpgradeFinishStatus != 0) {
            LogUtil.w(
                "UpgradeNotifyManager",
                "onFirmwareUpgradeStateChanged upgradeFinishStatus=${dto.mUpgradeFinishStatus} " +
                        "address=${LogUtil.maskAddress(mAddress)}"
            )
            return
        }
        val upgradeType = FirmwareUpgradeManager.getInstance().getDownloadProgress(mAddress)
        LogUtil.d(
            "UpgradeNotifyManager", "onFirmwareUpgradeStateChanged " +
                    "upgradeType=$upgradeType address=${LogUtil.maskAddress(mAddress)}"
        )

        // Only a value of 0 queues the task, which runs 15 seconds later on the scheduler rather
        // than immediately; any other value ends after the debug log.
        if (upgradeType == 0) {
            ThreadUtils.SchedulerHolder.sSchedulerExecutor.schedule(
                TaskDispatchRunnable(this, 24), 15, TimeUnit.SECONDS
            )
        }
    }

    override fun onRelease() {
        LogUtil.i("UpgradeNotifyManager", "unregisterNotification " + LogUtil.maskAddress(mAddress))
        mFirmwareUpgradeStateLiveDataRecord.removeObserver()
    }
}
