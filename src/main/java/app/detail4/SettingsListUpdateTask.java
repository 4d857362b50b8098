/*
 * Rebuilds the manager's settings list as a fresh map from group keys such as "noise", "sound" or
 * "about" to ordered lists of item keys, then pushes that map to the manager's mapLiveData. Each
 * group is worked out in turn from the whitelist config's function flags, the manager's supported
 * feature ids and other manager state, plus the flags captured by the constructor. A group is put
 * into the map only when at least one of its items qualifies. When the config has no function, the
 * map is neither rebuilt nor published, and only warning and debug lines are logged.
 */
package app.detail4;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.spy.SpyTapItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingItem;
import com.oplus.melody.ui.component.detail.questiontips.QuestionTipsItem;
import app.async.FeatureOptions;
import app.headset.support.SpotifyHiResSupport;
import app.media.TaskDispatcher;
import app.model.ModelManager;
import app.melody.AiTranslationUtils;
import app.melody.DeviceUtils;
import app.melody.PermissionChecks;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class SettingsListUpdateTask implements Runnable {
    /**
     * The manager's itemCache is replaced, and its supportedIds, cardCount, connectedCount,
     * deviceVersions, showMultiConnectManagerCard and showDisconnectItem fields are read, at the
     * moment run() executes.
     */
    public final DetailMainRecyclerViewManager manager;
    public final boolean val$aiTranslateEnabled;
    public final WhitelistConfigDTO val$config;
    public final EarphoneDTO val$earphone;
    public final boolean val$highToneFlag;
    /**
     * A connected earphone lets the high audio, high tone and hearing enhancement items show even
     * without their feature id, but it hides the translation item when the LE check is required.
     */
    public final boolean val$isConnected;
    public final boolean val$showAiSummary;
    public final boolean val$showFeedback;

    /**
     * Flags are captured when the task is built, but manager fields such as supportedIds,
     * cardCount (the codec type) and the item cache are read only when run() executes.
     */
    public SettingsListUpdateTask(DetailMainRecyclerViewManager detailMainRecyclerViewManager, WhitelistConfigDTO whitelistConfigDTO, EarphoneDTO earphoneDTO, boolean unusedFlag, boolean isConnected, boolean showAiSummary, boolean aiTranslateEnabled, boolean showFeedback, boolean highToneFlag) {
        this.manager = detailMainRecyclerViewManager;
        this.val$config = whitelistConfigDTO;
        this.val$earphone = earphoneDTO;
        this.val$isConnected = isConnected;
        this.val$showAiSummary = showAiSummary;
        this.val$aiTranslateEnabled = aiTranslateEnabled;
        this.val$showFeedback = showFeedback;
        this.val$highToneFlag = highToneFlag;
    }

    @Override
    public final void run() {
        DetailMainRecyclerViewManager detailMainRecyclerViewManager = this.manager;
        WhitelistConfigDTO whitelistConfigDTO = this.val$config;
        // A null function skips every group and leaves itemCache untouched, so only the final
        // debug line runs.
        WhitelistConfigDTO.Function function = whitelistConfigDTO.getFunction();
        // Getting the function first means every group below can assume it is non-null.
        if (function == null) {
            LogUtil.warn("DetailMainRecyclerViewManager", "updateSettingInfos function null");
        } else {
            if (LogUtil.isDebug()) {
                StringBuilder builder = new StringBuilder("updateSettingInfos: mListCapability is [");
                List<Integer> capabilities = detailMainRecyclerViewManager.supportedIds;
                // A null supportedIds is replaced with an empty list for this log line only; the
                // checks below still receive the manager's field as it is.
                if (capabilities == null) {
                    capabilities = Collections.emptyList();
                }
                builder.append((String) capabilities.stream().map(new ResultConverterFunction(12)).collect(Collectors.joining(",")));
                builder.append(']');
                LogUtil.debug("DetailMainRecyclerViewManager", builder.toString());
            }
            // Assigning a new map rather than clearing the old one makes groups from an earlier
            // run vanish, while any holder of the old map keeps its old contents.
            detailMainRecyclerViewManager.itemCache = new ArrayMap<>();
            // BATTERY
            if (WhitelistUtils.isEnabled(function.getBatteryInfo(), false) && !FeatureOptions.isRenmeZoHogpSupported()) {
                // The battery group needs the battery flag on and the hogp option off; that same
                // option is what enables the disconnect group further down.
                ArrayList batteryItems = new ArrayList();
                batteryItems.add("connectionInfo");
                detailMainRecyclerViewManager.itemCache.put("battery", batteryItems);
            }

            // One list collects both the noise-mode items and vocal enhance, so vocal enhance by
            // itself is enough to create the "noise" group.
            ArrayList noiseItems = new ArrayList();
            // NOISE MODES
            if (function.getNoiseReductionMode() != null && !function.getNoiseReductionMode().isEmpty()) {
                // Only one reduction item is added: the ops variant when opsReduction is 1, and
                // the standard variant for any other value.
                if (function.getOpsReduction() == 1) {
                    noiseItems.add("OpsReductionItem");
                } else {
                    noiseItems.add("NoiseReductionItem");
                }
                // The free dialog item is nested inside the noise-mode check, so it needs a
                // non-empty noise mode list, smart call enabled and feature id 285 all at once.
                if (WhitelistUtils.isEnabled(function.getSmartCall(), false) && EarphoneUtils.isFeatureSupported(285, detailMainRecyclerViewManager.supportedIds)) {
                    noiseItems.add("FreeDialogItem");
                }
            }
            // VOCAL ENHANCE
            if (WhitelistUtils.isEnabled(function.getVocalEnhance(), false)) {
                noiseItems.add("vocalEnhance");
            }
            if (!noiseItems.isEmpty()) {
                detailMainRecyclerViewManager.itemCache.put("noise", noiseItems);
            }

            // MULTI DEVICE
            int multiDevicesConnect = function.getMultiDevicesConnect();
            // Only the values 1 and 2 create the devices group, which always holds a single item
            // chosen by showMultiConnectManagerCard.
            if (multiDevicesConnect == 1 || multiDevicesConnect == 2) {
                ArrayList deviceItems = new ArrayList();
                if (detailMainRecyclerViewManager.showMultiConnectManagerCard) {
                    deviceItems.add("MultiDevicesManagerItem");
                } else {
                    deviceItems.add("MultiDevicesConnectItem");
                }
                detailMainRecyclerViewManager.itemCache.put("devices", deviceItems);
                if (LogUtil.isDebug()) {
                    LogUtil.debug("DetailMainRecyclerViewManager", "addMultiDevicesManagerGroup " + deviceItems);
                }
            }
            // DEVICE SETTINGS/ SOUND
            boolean isConnected = this.val$isConnected;
            ArrayList soundItems = new ArrayList();
            EarphoneDTO earphoneDTO = this.val$earphone;

            if (DetailMainRecyclerViewManager.isZendeDexSupport(function, earphoneDTO, isConnected, detailMainRecyclerViewManager.supportedIds)) {
                soundItems.add("ZendeDexItem");
            }
            if (DetailMainRecyclerViewManager.isEqualizerSupport(function, detailMainRecyclerViewManager.supportedIds)) {
                soundItems.add("EqualizerItem");
            }
            if (WhitelistUtils.isEnabled(function.getHearingOptimize(), false)) {
                soundItems.add("HearingOptimizeItem");
            }
            // HiRes/ HighAudio
            LogUtil.debug("DetailMainRecyclerViewManager", "addSoundModules, codecType: " + detailMainRecyclerViewManager.cardCount);
            // High audio and high tone quality exclude each other. If high audio is enabled, high
            // tone quality is never consulted, even when no item results; for example, high audio
            // on with cardCount 1 adds neither item.
            if (WhitelistUtils.isEnabled(function.getHighAudio(), false)) {
                if (detailMainRecyclerViewManager.cardCount != 1) {
                    if (EarphoneUtils.isFeatureSupported(291, detailMainRecyclerViewManager.supportedIds) || isConnected) {
                        soundItems.add("HighAudioItem");
                    }
                }
            } else {
                int highToneQuality = function.getHighToneQuality();
                if (highToneQuality == 1 || highToneQuality == 2) {
                    // For example, with highToneQuality 2, cardCount 8 and the device
                    // disconnected, HiQualityAudioItem is still added because any one of the three
                    // conditions is enough.
                    if (detailMainRecyclerViewManager.cardCount == 8 || this.val$highToneFlag || isConnected) {
                        soundItems.add("HiQualityAudioItem");
                    }
                }
            }
            // HEARING ASSIST
            if ((WhitelistUtils.isEnabled(function.getHearingEnhancement(), false) || WhitelistUtils.isEnabled(function.getHearingEnhancementNew(), false)) &&
                    (EarphoneUtils.isFeatureSupported(277, detailMainRecyclerViewManager.supportedIds) || isConnected)) {
                // The item is added when either the old or the new hearing-enhancement flag is on,
                // and feature id 277 is present or the device is connected.
                soundItems.add("hearingEnhancement");
            }
            // Adaptive VOLUME AND EAR
            if (WhitelistUtils.isEnabled(function.getAdaptiveVolume(), false)) {
                soundItems.add("AdaptiveVolumeItem");
            }
            if (WhitelistUtils.isEnabled(function.getAdaptiveEar(), false)) {
                soundItems.add("AdaptiveEarItem");
            }
            if (!soundItems.isEmpty()) {
                detailMainRecyclerViewManager.itemCache.put("sound", soundItems);
            }
            // AI group
            ArrayList aiItems = new ArrayList();
            ModelManager.getInstance().isSupported();
            // Translation needs both the support check and the captured aiTranslateEnabled flag.
            if (AiTranslationUtils.isAiTranslationSupported(AppContextHolder.context, function.getAiTranslate(), detailMainRecyclerViewManager.supportedIds) && this.val$aiTranslateEnabled) {
                if (function.getAiTranslateCompat() != null && function.getAiTranslateCompat().getNeedCheckLeSupport()) {
                    PermissionChecks.isPermissionAllowed();

                    // When the compat settings ask for an LE check, the translation item shows
                    // only while disconnected; without that requirement it shows whatever the
                    // connection state.
                    if (!isConnected) {
                        aiItems.add("AITranslationItem");
                    }
                } else {
                    aiItems.add("AITranslationItem");
                }
            }
            // The summary item depends only on the flag captured at construction.
            if (this.val$showAiSummary) {
                aiItems.add("AISummaryItem");
            }
            if (!aiItems.isEmpty()) {
                detailMainRecyclerViewManager.itemCache.put("ai", aiItems);
            }
            // GAME group
            ArrayList gameItems = new ArrayList();
            // Game sound takes precedence: game mode is checked only when game sound is
            // unsupported, so the group holds at most one item.
            if (DetailMainRecyclerViewManager.isGameSoundSupport(isConnected, function, detailMainRecyclerViewManager.supportedIds)) {
                gameItems.add("GameSetItem");
            } else if (WhitelistUtils.isGameModeSupported(function, DeviceUtils.getDeviceVersionNum(detailMainRecyclerViewManager.deviceVersions))) {
                gameItems.add("GameModeItem");
            }
            if (!gameItems.isEmpty()) {
                detailMainRecyclerViewManager.itemCache.put("game", gameItems);
            }
            // OTHER group
            ArrayList otherItems = new ArrayList();
            if (WhitelistUtils.isSpyTapCandidate(function)) {
                try {
                    // Any Throwable from this check is logged and swallowed, so the rest of the
                    // "other" group is still built.
                    boolean isSpySupported = SpotifyHiResSupport.isHiResAvailable(function, earphoneDTO, false);
                    LogUtil.debug("DetailMainRecyclerViewManager", "addOtherGroup, isSpySupported: " + isSpySupported);
                    if (isSpySupported) {
                        otherItems.add("SpyTapItem");
                        // Registering the item class in the static ITEM_CLASSES map happens only
                        // when the item is actually added.
                        DetailMainRecyclerViewManager.ITEM_CLASSES.put("SpyTapItem", SpyTapItem.class);
                    }
                } catch (Throwable th) {
                    LogUtil.error("DetailMainRecyclerViewManager", "addOtherGroup, error: ", th);
                }
            }
            if (WhitelistUtils.isEnabled(function.getWhiteNoise(), false)) {
                otherItems.add("SoundItem");
            }
            if (WhitelistUtils.isEnabled(function.getMeetingAssistant(), false) && DeviceFeatureUtils.isMeetingSupported(AppContextHolder.context)) {
                otherItems.add("MeetingAssistItem");
            }
            // Any zenMode value of 1 or higher adds the item; 0 and negative values do not.
            if (function.getZenMode() >= 1) {
                otherItems.add("ZenModeItem");
            }
            // Spine health is never shown on special devices, and otherwise it needs both the
            // whitelist flag and feature id 294.
            if (!DeviceFeatureUtils.isSpecialDevice(AppContextHolder.context) && WhitelistUtils.isEnabled(function.getSpineHealth(), false)) {
                if (EarphoneUtils.isFeatureSupported(294, detailMainRecyclerViewManager.supportedIds)) {
                    otherItems.add("SpineHealthItem");
                }
            }
            // Because && binds tighter than ||, head-set sound recording with the binauralRecord
            // option adds the shoot item on its own, without the camera, feature id 1039 or
            // device-restriction checks.
            if ((WhitelistUtils.isEnabled(function.getClickTakePic(), false) || WhitelistUtils.isEnabled(function.getClickTakePicNew(), false))
                    && AppContextHolder.isCameraAvailable(AppContextHolder.context) && EarphoneUtils.isFeatureSupported(1039, detailMainRecyclerViewManager.supportedIds)
                    && !DeviceFeatureUtils.isRestrictedDevice(AppContextHolder.context)
                    || WhitelistUtils.isEnabled(function.getHeadSetSoundRecord(), false) && FeatureOptions.binauralRecord) {
                LogUtil.debug("DetailMainRecyclerViewManager", "updateSettingInfos, isTakePicSupport is true");
                otherItems.add("HeadSetShootItem");
            }
            if (WhitelistUtils.isEnabled(function.getDeviceLostRemind(), false)) {
                otherItems.add("DropDetectionItem");
            }
            // Auto volume needs feature id 28 as well as the whitelist flag.
            boolean autoVolumeSupported = WhitelistUtils.isEnabled(function.getControlAutoVolumeSupport(), false) && EarphoneUtils.isFeatureSupported(28, detailMainRecyclerViewManager.supportedIds);
            LogUtil.info("DetailMainRecyclerViewManager", "auto volume support " + autoVolumeSupported);
            boolean longPressVolume = WhitelistUtils.isEnabled(function.getLongPressVolume(), false);
            LogUtil.info("DetailMainRecyclerViewManager", "long press volume:" + longPressVolume);
            boolean speechPerception = WhitelistUtils.isEnabled(function.getSpeechPerception(), false);
            // Any one of the three lab features adds a single LabItem.
            if (autoVolumeSupported || longPressVolume || speechPerception) {
                otherItems.add("LabItem");
            } else if (DeviceFeatureUtils.isSpecialDevice(AppContextHolder.context)) {
                ModelManager.getInstance().isSupported();
            }
            if (!otherItems.isEmpty()) {
                detailMainRecyclerViewManager.itemCache.put("other", otherItems);
            }
            // END OF OTHER GROUP


            // EARPHONE SPECS group
            WhitelistConfigDTO.Function earphoneFunction = whitelistConfigDTO.getFunction();
            if (earphoneFunction == null) {
                LogUtil.warn("DetailMainRecyclerViewManager", "addEarphoneGroup function null");
            } else {
                ArrayList earphoneItems = new ArrayList();
                // Controls are hidden on special devices; elsewhere they appear when the control
                // list is non-empty or the wellevel flag is enabled.
                if (!DeviceFeatureUtils.isSpecialDevice(AppContextHolder.context)) {
                    if ((earphoneFunction.getControl() != null && !earphoneFunction.getControl().isEmpty())
                            || WhitelistUtils.isEnabled(earphoneFunction.getWelleVelSupport(), false)) {
                        earphoneItems.add("controls");
                    }
                }

                // A voiceCommand of 1 always adds the item, a value of 2 requires non-null
                // supportedIds containing 61193, and any other value adds nothing.
                if (earphoneFunction.getVoiceCommand() == 1) {
                    earphoneItems.add("VoiceCommandItem");
                } else {
                    List<Integer> voiceCapabilities = detailMainRecyclerViewManager.supportedIds;
                    if (voiceCapabilities != null && earphoneFunction.getVoiceCommand() == 2) {
                        if (EarphoneUtils.isFeatureSupported(61193, voiceCapabilities)) {
                            earphoneItems.add("VoiceCommandItem");
                        }
                    }
                }
                // PERSONAL DRESS
                int connectedEarphoneCount = detailMainRecyclerViewManager.connectedCount;
                // No personal dress appears when connectedCount is 0 or less, exactly 1 requires
                // the customDress flag, and 2 or more always adds it; for example, a count of 2
                // with customDress off still shows PersonalDress.
                if (connectedEarphoneCount > 0) {
                    if (connectedEarphoneCount == 1) {
                        if (WhitelistUtils.isEnabled(earphoneFunction.getCustomDress(), false)) {
                            earphoneItems.add("PersonalDress");
                        }
                    } else {
                        earphoneItems.add("PersonalDress");
                    }
                }
                // LOCATE
                if (WhitelistUtils.isEnabled(earphoneFunction.getFindDevice(), false)
                        || WhitelistUtils.isEnabled(earphoneFunction.getHeyFindDevice(), false)) {
                    earphoneItems.add("findDevice");
                }
                // MORE SETTINGS
                List<Integer> featureCodeList = detailMainRecyclerViewManager.supportedIds;
                // More settings appears only when the companion returns at least one supported
                // item for this config and feature list.
                if (MoreSettingItem.Companion.getSupportedItems(whitelistConfigDTO, featureCodeList).size() > 0) {
                    earphoneItems.add("MoreSettingItem");
                }
                if (WhitelistUtils.isEnabled(earphoneFunction.getRlmMoreFunction(), false)) {
                    earphoneItems.add("rlmMoreFunctionItem");
                }
                if (!earphoneItems.isEmpty()) {
                    detailMainRecyclerViewManager.itemCache.put("earphone", earphoneItems);
                }
            }
            // END EARPHONE SPECS

            // ABOUT group
            ArrayList aboutItems = new ArrayList();
            // The device info page (name, serial number, address) of every earphone.
            aboutItems.add("DeviceInfoItem");
            // Auto firmware update replaces the firmware version item, and that item is also
            // hidden when rlmMoreFunction is on; for example, auto update off with rlmMoreFunction
            // on shows neither item.
            if (WhitelistUtils.isEnabled(function.getAutoFirmwareUpdate(), false)) { // AUTO FW
                aboutItems.add("AutoFirmwareUpdateItem");
            } else if (!WhitelistUtils.isEnabled(function.getRlmMoreFunction(), false)) {
                aboutItems.add("firmwareVersion");
            }

            if (WhitelistUtils.isEnabled(function.getFunctionGuide(), false)) {
                aboutItems.add("functionIntroduction");
            }
            if (WhitelistUtils.isEnabled(function.getFunctionIntroductionGuide(), false)) {
                aboutItems.add("FunctionIntroductionGuide"); // FEATURE INTRO BOOK
            }
            if (this.val$showFeedback) {
                aboutItems.add("FeedbackItem"); // FEED BACK
            }
            if (WhitelistUtils.isEnabled(function.getCollectLogs(), false)
                    && !DeviceFeatureUtils.isRestrictedDevice(AppContextHolder.context)) {
                ModelManager.getInstance().isConnected();
                if (FeatureOptions.trialVersion && DeviceFeatureUtils.isMeetingSupported(AppContextHolder.context)) {
                    ModelManager.getInstance().isSupported();
                }
            }
            PermissionChecks.isPermissionAllowed();

            // DeviceInfoItem is always added above, so this check always passes and the "about"
            // group is present on every run that reaches this point.
            if (!aboutItems.isEmpty()) {
                detailMainRecyclerViewManager.itemCache.put("about", aboutItems);
            }

            // DISCONNECT group
            if (FeatureOptions.isRenmeZoHogpSupported()) {
                TaskDispatcher.appendBoolean(new StringBuilder("addDisconnectGroup mShowDisconnectItem = "),
                        detailMainRecyclerViewManager.showDisconnectItem, "DetailMainRecyclerViewManager");
                // The disconnect group needs both the hogp option and the manager's
                // showDisconnectItem flag; the flag is logged before it is checked.
                if (detailMainRecyclerViewManager.showDisconnectItem) {
                    ArrayList disconnectItems = new ArrayList();
                    disconnectItems.add("DisconnectItem");
                    detailMainRecyclerViewManager.itemCache.put("disconnect", disconnectItems);
                }
            }


            // GUIDE group
            if (QuestionTipsItem.hasFunction(AppContextHolder.context, function)) {
                ArrayList guideItems = new ArrayList();
                guideItems.add("questionTips");
                detailMainRecyclerViewManager.itemCache.put("guide", guideItems);
            }

            ArrayMap<String, List<String>> itemCache = detailMainRecyclerViewManager.itemCache;
            // Publishing happens only on the non-null path, so a null function leaves the last
            // published value unchanged.
            detailMainRecyclerViewManager.mapLiveData.updateValue(itemCache);
        }
        // This line is logged on both paths, including when nothing was published.
        LogUtil.debug("DetailMainRecyclerViewManager", "refreshListView, submitList");
    }
}
