/*
 * Keeps the app upgrade check and download status in one shared ObservableValue of UpgradeState,
 * and reacts to SDK callbacks. CheckCallback stores the latest UpgradeInfo in the companion. When
 * an upgrade is available and no download is running, it opens the upgrade screen.
 * DownloadCallback is registered with AppUpgradeManager when the companion initialises. It moves
 * downloadState through downloading, paused and failed, and back to init on success, updating or
 * cancelling the notification along the way. After a successful download it installs using the
 * stored UpgradeInfo. Each update copies the current state, or a default one, so fields not named
 * keep their values.
 */
package app.upgrade

import app.earphone.Router
import com.oplus.melody.common.util.DeviceFeatureUtils
import app.feature.BaseRepository
import app.service.speech.ObservableValue
import com.heytap.upgrade.IUpgradeDownloadListener
import com.heytap.upgrade.InstallParam
import com.heytap.upgrade.UpgradeSDK
import com.heytap.upgrade.exception.UpgradeException
import com.heytap.upgrade.interfaces.ICheckUpgradeCallback
import com.heytap.upgrade.model.UpgradeInfo
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import java.io.File

class AppUpgradeRepository(
    id: Int,
) : BaseRepository(id) {

    companion object {

        private const val TAG = "AppUpgradeRepository"

        private const val DEBUG_FIND_ACTIVITY = true

        private val FIND_ACTIVITY_ENABLED = DEBUG_FIND_ACTIVITY

        /**
         * This is the shared instance that the callback objects use to reach
         * startFindAppUpgradeActivity.
         */
        private val instance: AppUpgradeRepository = AppUpgradeRepository(-1)

        /**
         * Holds the latest check result. onDownloadSuccess can install only if a check has already
         * stored a non-null value here.
         */
        private var upgradeInfo: UpgradeInfo? = null

        private val upgradeState: ObservableValue<UpgradeState> = ObservableValue()

        /**
         * Returns the current state, or a new default UpgradeState when nothing has been published
         * yet.
         */
        fun getUpgradeState(repository: AppUpgradeRepository): UpgradeState {
            return upgradeState.getValue() ?: UpgradeState()
        }

        /**
         * Registering here forces AppUpgradeManager to initialise, so the SDK is set up as soon as
         * this companion loads.
         */
        init {
            AppUpgradeManager.setDownloadListener(DownloadCallback)
        }

    }

    object CheckCallback : ICheckUpgradeCallback {

        override fun onStartCheck() {
            LogUtil.info(TAG, "onStartCheck")
        }

        override fun onResult(appUpgradeInfo: UpgradeInfo?) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug(TAG, "onResult upgradeInfo = $appUpgradeInfo", null)
            }
            // The result is stored even when it is null, which clears any earlier info that an
            // install would use.
            Companion.upgradeInfo = appUpgradeInfo
            var hasNewVersion = false
            // A null result resets only hasNewVersion. Download state and progress keep their
            // current values.
            if (appUpgradeInfo == null) {
                val upgradeState = getUpgradeState(instance)
                upgradeState.copy(
                    hasNewVersion = false
                ).also {
                    Companion.upgradeState.updateValue(it)
                }
            } else {
                hasNewVersion = appUpgradeInfo.isUpgradeAvailable
                val upgradeState = getUpgradeState(instance)
                val newVersionName = appUpgradeInfo.versionName
                val newState = upgradeState.copy(
                    hasNewVersion = hasNewVersion,
                    newVersionName = newVersionName
                ).also {
                    Companion.upgradeState.updateValue(it)
                }
                // The check uses downloadState from the copied state, which is unchanged by this
                // callback. For example, an available upgrade while downloadState is 2
                // (STATE_DOWNLOADING) does not open the screen. States 1, 3 and 4 do open it.
                if (hasNewVersion && newState.downloadState != UpgradeState.STATE_DOWNLOADING) {
                    instance.startFindAppUpgradeActivity(appUpgradeInfo)
                }
            }
        }

        /**
         * Check errors are only logged; the published state stays as it was.
         */
        override fun onCheckError(exception: UpgradeException?) {
            val code = exception?.errorCode
            val message = exception?.message
            LogUtil.warn(TAG, "onCheckError code=$code message=$message")
        }

    }

    object DownloadCallback : IUpgradeDownloadListener {

        /**
         * A cancel removes the notification but leaves downloadState as it was.
         */
        override fun onUpgradeCancel(appUpgradeInfo: UpgradeInfo?) {
            LogUtil.info(TAG, "onUpgradeCancel UpgradeInfo = $appUpgradeInfo")
            AppUpgradeManager.cancelDownloadNotification()
        }

        override fun onStartDownload() {
            upgradeState.updateValue(getUpgradeState(instance).copy(
                downloadState = UpgradeState.STATE_DOWNLOADING
            ))
        }

        override fun onPauseDownload() {
            upgradeState.updateValue(getUpgradeState(instance).copy(
                downloadState = UpgradeState.STATE_PAUSED
            ))
            AppUpgradeManager.cancelDownloadNotification()
        }

        /**
         * Each tick sets STATE_DOWNLOADING again and reposts the notification. For example,
         * progress 42 stores downloadProcess 42 and shows "42%".
         */
        override fun onUpdateDownloadProgress(progress: Int, tempSize: Long) {
            upgradeState.updateValue(getUpgradeState(instance).copy(
                downloadState = UpgradeState.STATE_DOWNLOADING,
                downloadProcess = progress
            ))
            AppUpgradeManager.showDownloadNotification(progress)
        }

        /**
         * The reason stays in downloadFailedCode until a later copy replaces the state with
         * another value.
         */
        override fun onDownloadFail(reason: Int) {
            LogUtil.warn(TAG, "onDownloadFail reason = $reason")
            upgradeState.updateValue(getUpgradeState(instance).copy(
                downloadState = UpgradeState.STATE_FAILED,
                downloadFailedCode = reason
            ))
            AppUpgradeManager.cancelDownloadNotification()
        }

        override fun onDownloadSuccess(apkFile: File?) {
            LogUtil.info(TAG, "onDownloadSuccess apkFile = $apkFile")
            // The state goes back to init and the notification is cleared before the null check. A
            // null apkFile therefore resets everything but installs nothing.
            upgradeState.updateValue(getUpgradeState(instance).copy(
                downloadState = UpgradeState.STATE_DOWNLOAD_INIT
            ))
            AppUpgradeManager.cancelDownloadNotification()
            apkFile ?: return
            val packageName = AppContextHolder.context.packageName
            // This local copy of the companion field lets the null check smart-cast it.
            val upgradeInfo = upgradeInfo
            if (upgradeInfo != null) {
                UpgradeSDK.instance.install(InstallParam.create(
                    packageName, upgradeInfo, null
                )
                )
            } else {
                LogUtil.warn("AppUpgradeManager", "install appUpgradeInfo is null!")
            }
        }

    }

    private fun startFindAppUpgradeActivity(appUpgradeInfo: UpgradeInfo) {
        // The method returns unless DeviceFeatureUtils reports this as the HeyMelody app, and it
        // also needs FIND_ACTIVITY_ENABLED to be true.
        if (!DeviceFeatureUtils.isHeyMelodyApp(AppContextHolder.context)) return
        LogUtil.warn(TAG, "startFindAppUpgradeActivity ${FIND_ACTIVITY_ENABLED}")
        if (FIND_ACTIVITY_ENABLED.not()) return
        val privacyRouteBuilder =
            Router.PrivacyRouteBuilder.build("/heymelody_app/app_upgrade")
        // The screen receives the version name, the APK size as a string and the upgrade comment.
        // It starts from the application context with flag 1.
        privacyRouteBuilder.putExtra("versionName", appUpgradeInfo.versionName)
        privacyRouteBuilder.putExtra(
            "apkFileSize", appUpgradeInfo.apkFileSize.toString()
        )
        privacyRouteBuilder.putExtra(
            "upgradeComment", appUpgradeInfo.upgradeComment
        )
        privacyRouteBuilder.withFlag(1)
        privacyRouteBuilder.start(AppContextHolder.context)
    }

}
