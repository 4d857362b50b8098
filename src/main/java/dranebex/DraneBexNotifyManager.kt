/*
 * Posts a headset cleaning reminder and, while the module is active, watches the tip clean data.
 * notifyCleanTip checks channel permission, adds a tap action to the cleaning screen only when the
 * device config asks for it, shows the notification, marks the clean tip complete and reports
 * tracking for known earphones. init registers an observer on the main executor and keeps its
 * record, which terminate uses to remove it, so terminate must follow init to detach anything. The
 * shared instance is fetched from Koin, not constructed here.
 */
package dranebex

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.async.LiveDataHelper
import app.async.LiveDataRecord
import app.feature.FeatureModule
import app.melody.ChangeObserver
import app.melody.task.WhitelistRepository
import app.provider.ServiceFactory2
import app.strings.StringSupplier
import app.tip.TipRepositoryServer
import app.earbuds.AppTrackHelper
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.NotificationHelper
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * 耳机tip通知管理器，通知用户去进行清洁操作
 */
class DraneBexNotifyManager : FeatureModule() {

    companion object {

        @JvmStatic
        val instance: DraneBexNotifyManager
            get() {
                // Throws when the global Koin context has not been started; a module registered
                // under "tip_clean" that is not this class fails the cast below.
                val koin = GlobalContext.getOrNull()
                    ?: throw IllegalStateException("KoinApplication has not been started")
                val scopeKey = named("tip_clean")
                return koin.get<FeatureModule>(FeatureModule::class, scopeKey, null) as DraneBexNotifyManager
            }

        @JvmStatic
        fun notifyCleanTip(address: String) {
            val context = AppContextHolder.context

            // Without permission on headset_channel nothing is shown, the tip is not marked
            // complete and no tracking is reported.
            if (!NotificationHelper.hasPermission(context, "headset_channel")) {
                LogUtil.d("DraneBexNotifyManager", "notifyCleanTip no permission")
                return
            }
            // pendingIntent holds the activity Class here, or null when that class cannot be
            // loaded.
            val pendingIntent = runCatching {
                Class.forName("com.oplus.melody.ui.component.detail.cleandirty.CleanDirtyActivity")
            }.getOrNull()

            val earphoneConfigDTO = WhitelistRepository.getInstance().loadConfig(address)
            val functionDTO = earphoneConfigDTO?.function
            // A jump needs a loaded config with a function block whose cleanGuide is exactly 1;
            // any other value, or a missing class, leaves the notification with no tap action.
            val jumpCleanGuide = earphoneConfigDTO != null
                    && functionDTO != null
                    && functionDTO.cleanGuide == 1

            val notifyPendingIntent: PendingIntent? = if (jumpCleanGuide && pendingIntent != null) {
                val intent = Intent()
                intent.setClassName(context, pendingIntent.name)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("address", address)
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its address extra on each call; from Android 12 (S) a mutability flag must be
                // given, so FLAG_IMMUTABLE is added there.
                PendingIntent.getActivity(
                    context, 0, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    else
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                null
            }

            LogUtil.d(
                "DraneBexNotifyManager",
                "targetCls==null:" + (pendingIntent == null)
                        + " jumpCleanGuide:" + jumpCleanGuide
                        + " notifyPendingIntent==null:" + (notifyPendingIntent == null)
            )

            NotificationHelper.showNotification(
                context,
                2001,
                "headset_channel",
                context.applicationInfo.icon,
                ServiceFactory2(11),
                StringSupplier(context, 2),
                notifyPendingIntent,
                16,
                null
            )

            // Runs whenever the permission check passed, even when notifyPendingIntent is null.
            TipRepositoryServer.getInstance().completeTipClean(address)

            val earphoneDTO = EarphoneRepository2.getInstance().findEarphone(address)
            // Tracking is skipped for addresses the earphone repository does not know.
            if (earphoneDTO != null) {
                AppTrackHelper.reportTipNotice(
                    earphoneDTO.productId,
                    1,
                    address,
                    EarphoneUtils.getCapabilities(earphoneDTO)
                )
            }
        }
    }

    var tipCleanJob: LiveDataRecord<ArrayList<HeadsetTipCleanDTO>>? = null

    override fun init(context: Context) {
        LogUtil.d("DraneBexNotifyManager", "init")
        // The record is kept so terminate can detach the observer registered here.
        tipCleanJob = LiveDataHelper.observeForeverOn(
            TipRepositoryServer.getInstance().getTipCleanData(),
            ChangeObserver(this) as androidx.lifecycle.Observer<ArrayList<HeadsetTipCleanDTO>>,
            app.async.mainExecutor
        )
    }

    override fun terminate() {
        super.terminate()
        // If init never ran, tipCleanJob is null and nothing is removed.
        tipCleanJob?.removeObserver()
    }
}
