/*
 * Sets up the upgrade SDK and shows or removes the download progress notification. The SDK is
 * initialised once, by the init block, the first time the object is accessed.
 * AppUpgradeRepository's companion registers its download callback here. That callback's handlers
 * call showDownloadNotification and cancelDownloadNotification. Both use NOTIFICATION_ID, so each
 * progress update replaces one notification and a cancel removes it.
 */
package app.upgrade

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.heytap.headset.component.about.AboutActivity
import com.heytap.upgrade.InitParam
import com.heytap.upgrade.UpgradeSDK
import com.heytap.upgrade.enums.ServerType
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.NotificationHelper
import java.io.File
import app.model.ModelManager

object AppUpgradeManager {

    /**
     * Holds the callback passed to setDownloadListener; the repository companion passes its
     * DownloadCallback object.
     */
    @JvmField
    var downloadListener: AppUpgradeRepository.DownloadCallback? = null

    /**
     * The SDK uses debug off, the normal server type and no network proxy. Downloads go to
     * FOLDER_NAME inside the app's files directory.
     */
    private fun initUpgradeSDK() {
        LogUtil.info(TAG, "init...")
        val upgradeSdk = UpgradeSDK.instance
        ModelManager.getInstance().isReady()
        val initParam = InitParam.create()
        ModelManager.getInstance().isReady()
        upgradeSdk.init(
            AppContextHolder.context, initParam
                .setDebug(false)
                .setServerType(ServerType.SERVER_NORMAL)
                .setDownloadDir(File(AppContextHolder.context.filesDir, FOLDER_NAME))
                .setNetProxy(null)
        )
    }

    fun setDownloadListener(downloadCallback: AppUpgradeRepository.DownloadCallback) {
        downloadListener = downloadCallback
    }

    fun showDownloadNotification(progress: Int) {
        val context = AppContextHolder.context
        // Tapping the notification opens AboutActivity. On API level S and above, a second flag is
        // OR-ed into the PendingIntent flags.
        val intent = PendingIntent.getActivity(
            context,
            0,
            Intent(
                context, AboutActivity::class.java
            ), if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) 134217728 or 67108864 else 134217728
        )
        val deviceFeatureUtils = DeviceFeatureUtils.getAppName(context)
        val builder = NotificationManagerCompat.from(context)
        // The channel is created before a notification is built against the same "default_channel"
        // id.
        NotificationHelper.createNotificationChannel(
            context,
            "default_channel", builder
        )
        val builder2 = NotificationCompat.Builder(
            context,
            "default_channel"
        )
        builder2.setContentTitle(
            AppContextHolder.context.getString(
                2131887170
            )
        )
        // The text is the raw percentage, so progress 42 shows "42%". With setProgress(100,
        // progress, false), the bar is determinate and out of 100.
        builder2.setContentText(
            progress.toString() + "%"
        )
        builder2.setSmallIcon(2131689472)
        builder2.setContentIntent(intent)
        builder2.setTicker(deviceFeatureUtils)
        // The ongoing flag keeps the notification up until cancelDownloadNotification removes it
        // by the same id.
        builder2.setOngoing(true)
        builder2.setProgress(100, progress, false)
        val notification = builder2.build()
        LogUtil.info(TAG, "showDownloadNotification progress=" + progress)
        // Each call reuses NOTIFICATION_ID, so a new progress value replaces the earlier
        // notification instead of adding one.
        builder.notify(NOTIFICATION_ID, notification)
    }

    fun cancelDownloadNotification() {
        NotificationHelper.cancelNotification(
            NOTIFICATION_ID, AppContextHolder.context
        )
    }

    private const val TAG = "AppUpgradeManager"

    private const val FOLDER_NAME = "heymelody-upgrade-download"

    private const val NOTIFICATION_ID = 10101

    /**
     * This runs on first access to the object, which includes the repository companion's call to
     * setDownloadListener.
     */
    init {
        initUpgradeSDK()
    }

}
