/*
 * Builds the list of feature keys for one earphone by combining its whitelist configuration, found
 * by product and colour id, with the connected earphone's capability data. If either lookup fails,
 * or the configuration has no function section, the list comes back empty. Otherwise each feature
 * is tested in a fixed sequence and its key is appended when the test passes, so the order of the
 * checks sets the order of the list. Most tests hand the function section and earCapability to
 * helper checks; a few read flags directly.
 */
package app.tutorial

import app.detail4.DetailMainRecyclerViewManager
import app.headset.support.GeneralHelper
import app.headset.support.SpotifyHiResSupport
import app.melody.AiTranslationUtils
import app.melody.PermissionChecks
import app.melody.task.WhitelistRepository
import bluetooth.BluetoothDeviceRepository
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils

object TutorialGuideUtils {
    private const val TAG = "TutorialGuideUtils"

    @JvmStatic
    fun getFunctionList(
        productId: String?,
        colorId: String?,
        address: String?
    ): ArrayList<String> {
        // A new list is built on every call, so callers get an empty list rather than null
        // whenever an input is missing.
        val functionList = ArrayList<String>()
        // 获取白名单配置
        val dto = WhitelistRepository.getInstance().findConfig(productId, colorId)
        if (dto == null) {
            return functionList
        }
        // 获取耳机对象
        val earphone = EarphoneRepository2.getInstance().findEarphone(address)
        if (earphone == null) {
            return functionList
        }
        // With no function section, every check is skipped and the empty list is returned.
        val function = dto.function
        if (function != null) {
            // 耳机功能列表中是否包含自定义均衡
            val supportCustomEqualizer =
                DetailMainRecyclerViewManager.isEqualizerSupport(function, earphone.earCapability)
            GeneralHelper.logBoolean(
                "getFunctionList isSupportCustomEqualizer = ",
                TAG,
                supportCustomEqualizer
            )
            if (supportCustomEqualizer) {
                functionList.add("EQUALIZER")
            }

            // 空间音效
            val isSupportZendeDex = DetailMainRecyclerViewManager.isZendeDexSupport(
                function,
                earphone,
                false,
                earphone.earCapability,
            )
            GeneralHelper.logBoolean(
                "getFunctionList isZendeDexSupport = ",
                TAG,
                isSupportZendeDex
            )
            if (isSupportZendeDex) {
                functionList.add("SPATIAL_AUDIO")
            }

            // AI 通话降噪
            val isSupportAIClearCall =
                WhitelistUtils.isSupported(function.aiClearCall, false)
            GeneralHelper.logBoolean(
                "getFunctionList isSupportAIClearCall = ",
                TAG,
                isSupportAIClearCall
            )
            if (isSupportAIClearCall) {
                functionList.add("AI_CLEAR_CALL")
            }

            // 实时强降噪
            val isSupportStrongNoiseReductionRealTime =
                WhitelistUtils.isSupported(
                    function.strongNoiseReductionRealTime,
                    false
                )
            GeneralHelper.logBoolean(
                "getFunctionList isSupportStrongNoiseReductionRealTime = ",
                TAG,
                isSupportStrongNoiseReductionRealTime
            )
            if (isSupportStrongNoiseReductionRealTime) {
                functionList.add("NOISE_REALTIME")
            }

            // 智能蓝牙
            LogUtil.d(TAG, "getFunctionList supportSmartBluetooth = " + earphone.supportSmartBluetooth)
            // Smart Bluetooth depends only on the earphone's own flag, with no whitelist check.
            if (earphone.supportSmartBluetooth) {
                functionList.add("SMART_BLUETOOTH")
            }

            // 语音助手
            var isSupported =
                false
            // This scans the control entries and stops at the first one whose support value has
            // bit 0 set. For example, support 3 gives 3 and 1 = 1, a match, while support 2 gives
            // 0, no match.
            val iterator = function.control.iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                if ((iterator.next().support and 1) != 0) {
                    isSupported = true
                    break
                }
            }
            val isSupportCommon =
                DetailMainRecyclerViewManager.isDetailReady(
                    function,
                    earphone.earCapability
                )
            LogUtil.d(
                TAG,
                "getFunctionList isSupportVoiceAssist = $isSupported, $isSupportCommon"
            )
            // Either condition alone is enough to add voice assist.
            if (isSupported || isSupportCommon) {
                functionList.add("VOICE_ASSIST")
            }

            // AI 语音翻译
            val aiTranslationRepository =
                BluetoothDeviceRepository.Provider.getInstance()
            // The provider may return no repository; isPaired is then null.
            val isPaired =
                aiTranslationRepository?.isPaired(
                    earphone.macAddress
                )
            val isAiTranslationSupported = AiTranslationUtils.isAiTranslationSupported(
                AppContextHolder.context, function.aiTranslate, earphone.earCapability
            )
            val isAiTranslationInstalled = AiTranslationUtils.isAiTranslationInstalled(AppContextHolder.context)
            // Translation needs both whitelist and capability support and the translation app to
            // be installed.
            val isSupportAiTranslate = isAiTranslationSupported && isAiTranslationInstalled
            GeneralHelper.logBoolean(
                "getFunctionList isAITranslateSupport = ",
                TAG,
                isSupportAiTranslate
            )
            if (isSupportAiTranslate) {
                val aiTranslateCompat =
                    function.aiTranslateCompat
                // When the compat block asks for an LE check, the key also needs the permission
                // granted and the device not reported as paired, and a null pairing result counts
                // as not paired. For example, permission granted with isPaired null adds the key,
                // while isPaired true skips it.
                if (aiTranslateCompat != null && aiTranslateCompat.needCheckLeSupport) {
                    if (PermissionChecks.isPermissionAllowed() && isPaired != true) {
                        functionList.add("AI_TRANSLATION")
                    }
                } else {
                    functionList.add("AI_TRANSLATION")
                }
            }

            // AI速记
            val isSummarySupported =
                DetailMainRecyclerViewManager.isFeatureUnsupported(
                    function,
                    earphone.earCapability
                )
            LogUtil.d(TAG, "getFunctionList isAISummarySupported = $isSummarySupported")

            // 多设备连接
            var isSupportMultiDevices =
                (function.multiDevicesConnect == 1 || function.multiDevicesConnect == 2)
            if (isSupportMultiDevices) {
                isSupportMultiDevices = EarphoneUtils.hasCapability(
                    274,
                    earphone.earCapability
                )
            }
            GeneralHelper.logBoolean(
                "getFunctionList isSupportMultiDevices = ",
                TAG,
                isSupportMultiDevices
            )
            if (isSupportMultiDevices) {
                functionList.add("MULTI_CONNECT")
            }

            // SpyTap
            if (WhitelistUtils.hasSpyTap(function)) {
                // An exception from the Hi-Res check is logged and only this key is skipped, so
                // the checks after it still run.
                try {
                    val isSupported = SpotifyHiResSupport.isHiResAvailable(function, earphone, false)
                    LogUtil.d(TAG, "getFunctionList isSupported = $isSupported")
                    if (isSupported) {
                        functionList.add("SPY_TAP")
                    }
                } catch (e: Throwable) {
                    LogUtil.e(TAG, "addOtherGroup, error: ", e)
                }
            }
            // 自适应听取
            functionList.add("ADAPTIVE_HEARING")

            // 语音口令
            if (function.voiceCommand == 1) {
                functionList.add("VOICE_COMMAND")
            } else if (function.voiceCommand == 2) {
                // Without capability data, mode 2 adds nothing.
                if (earphone.earCapability != null) {
                    val supportedVoiceCommand =
                        EarphoneUtils.hasCapability(
                            61193,
                            earphone.earCapability
                        )
                    if (supportedVoiceCommand) {
                        functionList.add("VOICE_COMMAND")
                    }
                }
            }

            // 游戏低延迟
            val isSupportGameLowLatency =
                DetailMainRecyclerViewManager.isGameSoundSupport(
                    false,
                    function,
                    earphone.earCapability
                )
            if (isSupportGameLowLatency) {
                functionList.add("GAME_LOW_LATENCY")
            }

            //Speech Perception
            val isSupportSpeechPerception =
                WhitelistUtils.isSupported(
                    function.speechPerception,
                    false
                )
            GeneralHelper.logBoolean(
                "getFunctionList isSupportSpeechPerception = ",
                TAG,
                isSupportSpeechPerception
            )
            if (isSupportSpeechPerception) {
                functionList.add("SPEECH_PERCEPTION")
            }

            // 掉落检测
            val isDeviceLostRemindSupported =
                WhitelistUtils.isSupported(
                    function.deviceLostRemind,
                    false
                )
            GeneralHelper.logBoolean(
                "getFunctionList isSupportDeviceLostRemind = ",
                TAG,
                isDeviceLostRemindSupported
            )
            if (isDeviceLostRemindSupported) {
                functionList.add("DROP_DETECTION")
            }

            // The guide list (function.introductionGuideList) names features by id, and the app
            // has no id-to-name table for it, so the supported list is returned as it is.
        }
        // The list holds only the keys added above, and it is empty if the function section was
        // null.
        return functionList
    }
}
