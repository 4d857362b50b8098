/*
 * Maps an integer kind to a freshly built value through Function0, so an instance can stand
 * wherever a () -> Any? initializer is expected, as FeedbackManager passes kinds 0 and 1. Many
 * kinds compare the app package name with the current process name. In the main process they build
 * a server-side repository, and in any other process they build the client implementation. Other
 * kinds return platform services, Messenger-backed objects, constants, strings or Unit.
 */
package app.provider

import android.app.NotificationManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.text.TextUtils
import android.view.animation.PathInterpolator
import app.async.FirmwareRequestFactory
import app.async.MessengerClientLiveData
import app.async.MessengerServerHelper
import app.async.ShareAudioHelper
import app.autoswitch.AutoSwitchLinkRepositoryImpl
import app.callbacks.ViewModelCallbackMapper
import app.channelswitch.SwitchCallback
import app.model2.DeviceRepositoryServerImpl
import app.resource.DetailRepository
import app.resource.ResourceRepositoryImpl
import app.service.speech.TranslationHelper
import app.tip.TipRepositoryServerImpl
import app.ui2.VideoExoPlayerHelper
import carousel.EquipmentCarouselRepositoryImpl
import com.heytap.headset.HeyMelodyApplication
import com.heytap.headset.R
import com.heytap.headset.service.KeepAliveFgService
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.AuditionFileInfo
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.account.AutoSwitchLinkRepositoryClientImpl
import com.oplus.melody.model.repository.devicelist.DevicesRepositoryClientImpl
import com.oplus.melody.model.repository.headsettip.HeadsetTipRepositoryClientImpl
import com.oplus.melody.model.repository.interrupt.InterruptRepositoryClientImpl
import com.oplus.melody.model.repository.personaldress.ToneStateInfoDTO
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselRepositoryClientImpl
import com.oplus.melody.model.repository.zenmode.AliveMessageCallback
import interrupt.InterruptHandler
import org.koin.core.context.GlobalContext
import process.ProcessUtils

/**
 * Each kind picks one branch, and every invoke builds a new object, so a caller wanting one shared
 * instance must cache the result. Any kind above 28 (or below 0) gives null.
 */
class ServiceFactory(private val kind: Int) : Function0<Any?> {
    /**
     * Most branches read AppContextHolder.context, so the holder must already carry the
     * application context before those kinds are invoked.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> FeedbackManager.DataCallback()
            1 -> FeedbackManager.ImageAccessAgreeListener()
            // TextUtils.equals treats two nulls as equal, but packageName is non-null. So a null
            // process name also selects the client branch, as does a package "p.q" running in
            // process "p.q:remote".
            2 -> {
                if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context)))
                    TipRepositoryServerImpl()
                else
                    HeadsetTipRepositoryClientImpl()
            }
            3 -> {
                if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context)))
                    InterruptHandler()
                else
                    InterruptRepositoryClientImpl()
            }
            4 -> MessengerClientLiveData<ToneStateInfoDTO>(17013, null, ToneStateInfoDTO::class.java)
            // For example, BRAND "abc" with MODEL "x1" gives "abc-x1".
            5 -> "${Build.BRAND}-${Build.MODEL}"
            6 -> {
                if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context)))
                    EquipmentCarouselRepositoryImpl()
                else
                    EquipmentCarouselRepositoryClientImpl()
            }
            7 -> MessengerClientLiveData(
                28002,
                null,
                ViewModelCallbackMapper(24),
                null
            )
            // The safe cast yields null instead of throwing when the service is missing or of
            // another type.
            8 -> AppContextHolder.context.getSystemService("audio") as? AudioManager
            // Kinds 9, 15 and 24 return Unit, a non-null result, unlike kinds that fall to else.
            9 -> Unit
            10 -> {
                // Koin's GlobalContext.get() throws if Koin has not been started, and get() throws
                // if no AuditionFileInfo definition is registered.
                GlobalContext.get().get<AuditionFileInfo>()
            }
            11 -> {
                // The main process reads preferences directly; other processes go through the callback
                if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context))) {
                    val auditionFileInfo = GlobalContext.get().get<AuditionFileInfo>()
                    // Returns a bound function reference rather than the preferences, so reading
                    // them happens only when the caller invokes it.
                    auditionFileInfo::getSharedPreferences
                } else
                    SwitchCallback(AppContextHolder.context as HeyMelodyApplication, 24)
            }
            12 -> Uri.parse("content://${AppContextHolder.context.packageName}.alive.RepositoryProvider")
            13 -> MessengerServerHelper.logger.looper
            // When no sharing role is present, let yields null and null == true is false.
            // Otherwise only a call result equal to true gives true, and the result is logged
            // either way.
            14 -> ShareAudioHelper.sharingRoleLazy.value?.let {
                FirmwareRequestFactory.wrap(it).call("isA2dpSharingEnabled")
                    .also { result -> LogUtil.log("ShareAudioHelper", "isA2dpSharingEnabled result:$result") }
            } == true
            15 -> Unit
            // Kinds 16 and 17 have no branch and fall to else, returning null.
            18 -> VideoExoPlayerHelper()
            19 -> {
                // Reading lazyRunner.value forces its initialization. The cast throws if that
                // value is not a Looper, and incoming messages run through AliveMessageCallback on
                // that looper's thread.
                Messenger(
                    Handler(
                        MessengerServerHelper.lazyRunner.value as Looper,
                        AliveMessageCallback(1)
                    )
                )
            }
            20 -> true
            21 -> TranslationHelper(AppContextHolder.context as HeyMelodyApplication)
            22 -> PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
            23 -> {
                if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context)))
                    AutoSwitchLinkRepositoryImpl()
                else
                    AutoSwitchLinkRepositoryClientImpl()
            }
            24 -> Unit
            25 -> {
                if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context)))
                    DetailRepository()
                else
                    ResourceRepositoryImpl()
            }
            // The string is resolved on every call, so it follows the context's current
            // configuration.
            26 -> AppContextHolder.context.getString(R.string.melody_bt_str_developer_option)
            27 -> {
                val keepAliveService = KeepAliveFgService
                // This non-null cast throws when the service is absent, unlike the as? of kind 8.
                AppContextHolder.context.getSystemService("notification") as NotificationManager
            }
            28 -> {
                if (TextUtils.equals(AppContextHolder.context.packageName, ProcessUtils.getProcessName(AppContextHolder.context)))
                    DeviceRepositoryServerImpl()
                else
                    DevicesRepositoryClientImpl()
            }
            else -> null
        }
}
