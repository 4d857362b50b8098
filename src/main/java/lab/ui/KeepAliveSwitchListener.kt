/*
 * Handles the lab page's switch: it saves the new state to the "melody-model-settings"
 * preferences, has LabFragment refresh which lab entries are visible, then turns background
 * keep-alive on or off and queues a tracking event. Turning it on shows a confirmation dialog,
 * enables KeepAliveReceiver, schedules periodic job 101 and starts the foreground service through
 * its manager. Turning it off disables the receiver, cancels job 101, clears notifications and
 * stops the foreground service. The dialog is stored in LabFragment.dialog, so the fragment can
 * dismiss it in onDestroy.
 */
package lab.ui

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.CompoundButton
import androidx.core.app.NotificationManagerCompat
import app.callbacks2.ClickDispatcher
import app.callbacks2.DeviceDataHandler
import app.dispatch.DispatchRunnable
import app.melody.PrivacyPreferences
import app.recycler.AlertDialogBuilder
import com.heytap.headset.receiver.KeepAliveReceiver
import com.heytap.headset.service.KeepAliveFgService
import com.heytap.headset.service.KeepAliveJobService
import com.heytap.headset.service.KeepAliveFgServiceManager
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.ServiceUtils
import track.TrackEvent
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import ui.callback.DialogClickListener

// 常驻开关监听类
class KeepAliveSwitchListener(val fragment: LabFragment, val context: Context) : CompoundButton.OnCheckedChangeListener {

    /**
     * Every step runs again on each toggle, so repeated "on" toggles rely on the cached dialog and
     * the pending-job check to avoid a second dialog or job.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // 1. 持久化存储开关状态
        PrivacyPreferences.getPreferences("melody-model-settings").edit().putBoolean("heymelody_show_discovery_dialog_switch", isChecked).apply()

        // 2. 更新相关功能的可见性
        fragment.updateFunctionVisibility(isChecked)

        // DONT_KILL_APP lets the receiver's enabled state change in both branches without the
        // system stopping the app process.
        val packageManager = context.packageManager

        if (isChecked) {
            // 开启常驻时的提示
            val currentActivity = fragment.activity
            // A detached fragment has no activity; then no dialog appears, but the receiver, job
            // and service are still switched on.
            if (currentActivity != null) {
                // The dialog is built once per fragment and reused on later toggles; with
                // setCancelable(false) only its two buttons close it.
                if (fragment.dialog == null) {
                    val builder = AlertDialogBuilder(currentActivity)
                    builder.setTitle(currentActivity.getString(2131886368))
                    builder.setMessage(currentActivity.getString(2131886354))
                    builder.setPositiveButton(currentActivity.getString(2131887675), ClickDispatcher(currentActivity, 11))
                    builder.setNegativeButton(currentActivity.getString(2131887286), DialogClickListener(fragment, 13))
                    fragment.dialog = builder.setCancelable(false).create()
                }
                // The isShowing check keeps show() from being called on a dialog that is already
                // visible.
                if (fragment.dialog?.isShowing == false) {
                    fragment.dialog?.show()
                }
            }

            // 启用 KeepAliveReceiver
            packageManager.setComponentEnabledSetting(
                ComponentName(context, KeepAliveReceiver::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )

            // 调度 KeepAliveJobService
            LogUtil.d("KeepAliveJobService", "schelduler")
            val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
            // A job is scheduled only when none with id 101 is pending, so turning the switch on
            // again keeps the existing schedule; the off branch cancels the same id.
            if (jobScheduler.getPendingJob(101) == null) {
                val jobInfo = JobInfo.Builder(101, ComponentName(context, KeepAliveJobService::class.java))
                // A persisted job stays scheduled across device reboots.
                jobInfo.setPersisted(true)
                // The period is 24 hours (86,400,000 ms), and the job runs only while the device
                // is both idle and charging.
                jobInfo.setPeriodic(TimeUnit.HOURS.toMillis(24))
                jobInfo.setRequiresDeviceIdle(true)
                jobInfo.setRequiresCharging(true)
                jobScheduler.schedule(jobInfo.build())
            }

            // 启动前台常驻服务
            KeepAliveFgServiceManager.start(context)

        } else {
            // 关闭常驻
            packageManager.setComponentEnabledSetting(
                ComponentName(context, KeepAliveReceiver::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )

            // 取消 JobScheduler 调度
            LogUtil.d("KeepAliveJobService", "cancelSchelduler")
            val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler
            jobScheduler.cancel(101)

            // 清除通知栏信息，并结束常驻服务 (KeepAliveFgService)
            LogUtil.d("KeepAliveFgServiceManager", "stopService")
            // cancelAll removes every notification this app has posted, not only the foreground
            // service's.
            NotificationManagerCompat.from(context).cancelAll()
            ServiceUtils.stopService(context, Intent(context, KeepAliveFgService::class.java))
        }

        // 埋点上报
        val openStatus = if (isChecked) "1" else "0"
        if (openStatus.length == 0) {
            LogUtil.w("AppTrackHelper", "trackLabSwitch, openStatus is empty")
            return
        }
        // The event carries "1" for on and "0" for off and runs on the common ForkJoinPool, off
        // the thread that delivered the checked change.
        val trackData = DeviceDataHandler(openStatus)
        val trackEvent = TrackEvent("melody_lab_fun_switch", "10610001")
        ForkJoinPool.commonPool().execute(DispatchRunnable(25, trackData, trackEvent))
    }
}
