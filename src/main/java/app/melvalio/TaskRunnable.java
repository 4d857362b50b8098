/*
 * Runs one of several background jobs chosen by taskType, reading its inputs from four generic
 * Object slots that each branch casts to the types it expects. Type 3 applies a mapping function
 * to a source value, passes the result to a MediatorLiveData and then clears a shared flag. Type 4
 * starts a theme animation download, and type 5 passes a device-info mapping to an updater. Type 6
 * reports disconnect timing, may report the device's settings, and then refreshes ear status. Any
 * other type builds the detail settings list and posts it to the main thread; if a slot holds the
 * wrong type for its taskType, the cast throws ClassCastException.
 */
package app.melvalio;

import com.oplus.melody.common.util.CollectionUtils;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import androidx.lifecycle.MediatorLiveData;

import app.async.FeatureOptions;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.detail4.DetailMainRecyclerViewManager;
import app.detail4.MappingFunction;
import app.detail4.SettingsListUpdateTask;
import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchTask;
import app.download.DownloadRepository;
import app.earbuds.ConnectedTimeReport;
import app.earbuds.SettingReport;
import app.media.TaskDispatcher;
import app.melody.AiTranslationUtils;
import app.melody.DeviceUtils;
import app.melody.PermissionChecks;
import app.melody.PrivacyPreferences;
import app.melody.SpatialUtils;
import app.melody.task.WhitelistRepository;
import app.model.ModelManager;
import app.provider.FeedbackManager;
import app.track2.TrackUtils;
import app.track.TrackEvent;
import app.ui.attrs3.MelodyUiUtils;
import app.util.convert.BundleHelper;
import bluetooth.BluetoothDeviceRepository;
import bluetooth4.BluetoothUtil;
import com.oplus.melody.app.discovery.DiscoveryDialogDeviceInfo;
import com.oplus.melody.app.discovery.DiscoveryDialogViewModel;
import com.oplus.melody.app.discovery.DiscoveryLogUtil;
import com.oplus.melody.btsdk.api.data.BassEngineInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneStatus;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;

import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import kotlin.jvm.internal.Ref;

/**
 * All fields are final and set once in a constructor, so a task carries only what the caller
 * packed into it. The same instance can be run more than once with the same inputs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Values 3, 4, 5 and 6 each have their own branch in run(). Any other value, including 0 or a
     * negative number, falls through to the default branch that refreshes the settings list.
     */
    public final int taskType;
    /**
     * Read as a mapping Function for type 3, a DiscoveryDialogViewModel for type 5, an
     * EarphoneRepository for type 6 and a DetailMainRecyclerViewManager for the default branch.
     */
    public final Object owner;
    /**
     * Read as a MediatorLiveData for type 3, a device address for type 4, an InfoUpdater for type
     * 5, a Pair whose second element is a System.nanoTime start for type 6, and a MAC address for
     * the default branch.
     */
    public final Object param;
    /**
     * Read as a Ref.BooleanRef for type 3, a theme id to match for type 4, a device address for
     * type 5, the disconnected EarphoneDTO for type 6 and a WhitelistConfigDTO.Function for the
     * default branch.
     */
    public final Object extra;
    /**
     * Read as the source value for type 3, a download directory name for type 4, an EarphoneDTO
     * for type 5, a DeviceInfo for type 6 and a WhitelistConfigDTO for the default branch.
     */
    public final Object value;

    /**
     * The arguments are not in field order, because taskType comes last. Callers must pack each
     * slot with the type that run() casts it to for the chosen taskType.
     */
    public TaskRunnable(Object owner, Object param, Object extra, Object value, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.param = param;
        this.extra = extra;
        this.value = value;
    }

    @Override
    public final void run() {
        // Copies the fields into locals named after their most common use. Their real type depends
        // on the branch, so check each case before changing a name or cast.
        Object value = this.value;
        Object earbudsId = this.extra;
        Object attachments = this.param;
        Object owner = this.owner;
        switch (this.taskType) {
            case 3:
                Function mapFunction = (Function) owner;
                Object source = value;
                MediatorLiveData this_distinctUntilChanged = (MediatorLiveData) attachments;
                Ref.BooleanRef resetToken = (Ref.BooleanRef) earbudsId;
                // Taken before apply, so the slow-dispatch log measures both the mapping and the
                // hand-off to the live data.
                long startTime = SystemClock.uptimeMillis();
                Object mapped = mapFunction.apply(source);
                LiveDataHelper.setValueOnMain(this_distinctUntilChanged, mapped);
                LiveDataHelper.logSlowDispatch(startTime, "map", source, mapped);
                // Cleared only after the value has been handed over and logged. If apply or
                // setValueOnMain throws, the flag stays true.
                resetToken.element = false;
                return;
            case 4:
                String address = (String) attachments;
                String logKey = (String) earbudsId;
                String json = (String) value;
                // Looks up the stored dress by device address. A null result still reaches the log
                // below and then skips the download.
                PersonalDressEntity dressEntity = PersonalDressRepository.PersonalDressManagerHolder.getInstance().getPersonalDress(address);
                StringBuilder append = new StringBuilder("getAttireZipConfig dressEntity:");
                String str;
                if (dressEntity != null) {
                    // str holds only the theme id, or "null", for the log line.
                    str = dressEntity.getThemeId();
                } else {
                    str = "null";
                }
                LogUtil.debug("DiscoveryDialogViewModel", append.append(str).toString());
                // Downloads only when a dress exists, its theme id is not "1", the id equals the
                // requested logKey, and a directory name was supplied. For example, theme "5" with
                // logKey "5" downloads, while theme "1" with logKey "1" does not.
                if (dressEntity != null && !TextUtils.equals(dressEntity.getThemeId(), "1") && TextUtils.equals(dressEntity.getThemeId(), logKey) && json != null) {
                    LogUtil.debug("DiscoveryDialogViewModel", BundleHelper.concatThree("start checkDressResource, dirName = ", json, ";themeId = ").append(dressEntity.getThemeId()).toString());
                    String url = dressEntity.getAnimUrl();
                    String fileSHA256 = dressEntity.getAnimSHA256();
                    // The URL and its SHA-256 are swapped together, so the hash always matches the
                    // file chosen. In night mode with an empty dark URL, the light animation and
                    // its hash are kept.
                    if (MelodyUiUtils.isNightMode(AppContextHolder.context) && !TextUtils.isEmpty(dressEntity.getDarkAnimUrl())) {
                        url = dressEntity.getDarkAnimUrl();
                        fileSHA256 = dressEntity.getDarkAnimSHA256();
                    }
                    // The first argument is the directory name logged above as dirName, followed
                    // by the chosen URL and the checksum for that file.
                    DownloadRepository.getInstance().downloadFile(json, url, fileSHA256);
                    return;
                }
                return;
            case 5:
                DiscoveryDialogViewModel viewModel = (DiscoveryDialogViewModel) owner;
                DiscoveryDialogViewModel.InfoUpdater updater = (DiscoveryDialogViewModel.InfoUpdater) attachments;
                String address2 = (String) earbudsId;
                EarphoneDTO dto2 = (EarphoneDTO) value;
                // The mapping captures the address and DTO from this task. The updater applies it
                // to whatever DiscoveryDialogDeviceInfo it currently holds.
                Function<DiscoveryDialogDeviceInfo, DiscoveryDialogDeviceInfo> mapping = info -> viewModel.applyNextDeviceInfo(address2, dto2, info);
                // The updater applies the mapping to the device info it holds, so the next state
                // is computed from the current info rather than from a copy taken here.
                updater.update(mapping);
                return;
            case 6:
                EarphoneRepository repository = (EarphoneRepository) owner;
                Pair pair = (Pair) attachments;
                EarphoneDTO newEarphone = (EarphoneDTO) earbudsId;
                long usedTime = 0L;
                // A start value of zero or less means the start time is unknown, and the duration
                // stays 0. For example, a start 5 minutes before now gives 300000 ms. A null
                // second element would throw when unboxed.
                if ((Long) pair.second > 0L) {
                    usedTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - (Long) pair.second);
                }
                long duration = usedTime;
                String productId = newEarphone.getProductId();
                String mac = newEarphone.getMacAddress();
                String version = EarphoneUtils.getVersion(newEarphone);
                String batteries = EarphoneUtils.getBatteries(newEarphone);
                // The disconnect event is sent only for a non-empty product id that TrackUtils
                // accepts together with the MAC. Otherwise the skip is logged and the settings
                // check below still runs.
                if (TextUtils.isEmpty(productId) || !TrackUtils.isValidAddress(productId, mac)) {
                    BundleHelper.logVerbose("trackEarbudsDisconnect, someone is null, earbudsId: ", productId, "AppTrackHelper");
                } else {
                    ConnectedTimeReport connectedTimeReport = new ConnectedTimeReport(batteries, duration, productId, mac, version);
                    TrackEvent customTrackEvent = new TrackEvent("melody_earbuds_disconnect", "10610001");
                    // Handed to the common ForkJoinPool, so this thread does not wait for the
                    // report to be sent.
                    ForkJoinPool.commonPool().execute(new DispatchRunnable(25, connectedTimeReport, customTrackEvent));
                }
                // The label lets the noise-reduction check leave the whole settings report early,
                // while the ear-status refresh after this block still runs.
                trackSettings:
                if (duration >= TimeUnit.MINUTES.toMillis(3L)) {
                    String mac2 = newEarphone.getMacAddress();
                    // Reads the repository's current record for this MAC rather than the passed
                    // DTO, so the reported statuses come from the stored state.
                    EarphoneDTO find = repository.findEarphone(mac2);
                    if (find == null) {
                        DiscoveryLogUtil.log("userSettingsSwitchTrack: earphone is null, addr: ", mac2, "EarphoneRepository", null);
                    } else {
                        boolean noiseReductionSupport = EarphoneUtils.isNoiseReduction(find);
                        int noiseReductionOneMode = find.getOneEarNoiseReduceMode();
                        int noiseReductionBothMode = find.getBothEarNoiseReduceMode();
                        // True only when the device supports noise reduction and has at least one
                        // mode above zero.
                        boolean hasOtherNoiseReductionMode = noiseReductionSupport && (noiseReductionOneMode > 0 || noiseReductionBothMode > 0);
                        // The key is per device, built from the MAC's hashCode. The default of 0
                        // falls on a past day, so a device never reported before passes the
                        // isToday check.
                        long lastTimestamp = PrivacyPreferences.getPreferences("melody-model-settings").getLong("user_settings_timestamp" + mac2.hashCode(), 0L);
                        // Reports at most once per calendar day, unless a noise-reduction mode is
                        // set, in which case it reports on every qualifying disconnect.
                        if (!DateUtils.isToday(lastTimestamp) || hasOtherNoiseReductionMode) {
                            StringBuilder extras2 = new StringBuilder();
                            WhitelistConfigDTO whitelistConfig = WhitelistRepository.getInstance().findConfig(find.getProductId(), find.getName());
                            // Without both a whitelist config and its function section, nothing is
                            // reported and the stored timestamp is left unchanged.
                            if (whitelistConfig != null) {
                                WhitelistConfigDTO.Function functionConfigDTO = whitelistConfig.getFunction();
                                if (functionConfigDTO != null) {
                                    // Starts with a separator, and every entry below adds
                                    // "key:value|". For example, one-ear mode 2 plus smart call
                                    // status 1 gives "|0:2|3:1|".
                                    extras2.append("|");
                                    if (noiseReductionSupport) {
                                        if (noiseReductionOneMode <= 0 && noiseReductionBothMode <= 0) {
                                            LogUtil.verbose("EarphoneRepository", new StringBuilder("userSettingsSwitchTrack.NoiseReduction, oneEarMode = ").append(noiseReductionOneMode).append(", bothEarMode = ").append(noiseReductionBothMode).append(", name = ").append(LogUtil.maskName(find.getName())).append(", addr = ").append(LogUtil.maskAddress(find.getMacAddress())).toString());
                                            // no noise reduction mode set: skip the user settings report
                                            break trackSettings;
                                        }
                                        // Keys 0 and 1 are added only for modes above zero. A
                                        // device without noise-reduction support skips both
                                        // entries and carries on with the other keys.
                                        if (noiseReductionOneMode > 0) {
                                            extras2.append("0:").append(noiseReductionOneMode).append("|");
                                        }
                                        if (noiseReductionBothMode > 0) {
                                            extras2.append("1:").append(noiseReductionBothMode).append("|");
                                        }
                                    }
                                    // Key 2 depends on the device's firmware version number
                                    // meeting the whitelist's version rule, not just on a flag.
                                    if (WhitelistUtils.isVersionSupported(functionConfigDTO, DeviceUtils.getDeviceVersionNum(find.getDeviceVersionList()))) {
                                        extras2.append("2:").append(find.getPersonalNoiseStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getSmartCall(), false)) {
                                        extras2.append("3:").append(find.getFreeDialogStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getHearingEnhancement(), false) || WhitelistUtils.isEnabled(functionConfigDTO.getHearingEnhancementNew(), false)) {
                                        extras2.append("4:").append(find.getHearingEnhanceUsageStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isGameSupported(functionConfigDTO, DeviceUtils.getDeviceVersionNum(find.getDeviceVersionList()))) {
                                        extras2.append("5:").append(find.getGameModeStatus()).append("|");
                                    }
                                    // Only the config values 1 and 2 add key 6. Any other value,
                                    // including 0, omits it.
                                    int highToneQuality = functionConfigDTO.getHighToneQuality();
                                    if (highToneQuality == 1 || highToneQuality == 2) {
                                        extras2.append("6:").append(find.getHighToneQualityStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getLongPowerMode(), false)) {
                                        extras2.append("7:").append(find.getLongPowerModeStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getClickTakePic(), false) || WhitelistUtils.isEnabled(functionConfigDTO.getClickTakePicNew(), false)) {
                                        extras2.append("8:").append(find.getClickToTakePicStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getHeadSetSoundRecord(), false)) {
                                        extras2.append("9:").append(find.getHeadsetSoundRecordStatus()).append("|");
                                    }
                                    // Voice wake values 1 and 3 add key 10. Key 32 further down
                                    // requires exactly 3.
                                    int voiceWake = functionConfigDTO.getVoiceWake();
                                    if (voiceWake == 1 || voiceWake == 3) {
                                        extras2.append("10:").append(find.getVoiceAssistStatus()).append("|");
                                    }
                                    int voiceCommand = functionConfigDTO.getVoiceCommand();
                                    if (voiceCommand == 1 || voiceCommand == 2) {
                                        extras2.append("11:").append(find.getVoiceCommandStatus()).append("|");
                                    }
                                    int multiDevicesConnect = functionConfigDTO.getMultiDevicesConnect();
                                    if (multiDevicesConnect == 1 || multiDevicesConnect == 2) {
                                        extras2.append("12:").append(find.getMultiConnectSwitchStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getDeviceLostRemind(), false)) {
                                        extras2.append("13:").append(find.getSafeRemindStatus()).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getAutoFirmwareUpdate(), false)) {
                                        boolean isAutoFirmwareEnabled = EarphoneUtils.isAutoFirmwareEnabled(find);
                                        extras2.append("14:").append(isAutoFirmwareEnabled ? 1 : 0).append("|");
                                    }
                                    // Keys 15 and 16 share the same whitelist flag. Key 15 is 1
                                    // only when detection is supported and its status is 1, while
                                    // key 16 is the raw status.
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getWearDetection(), false)) {
                                        int isNoWearSupport = 0;
                                        if (EarphoneUtils.isWearDetectionSupported(find) && find.getWearDetectionStatus() == 1) {
                                            isNoWearSupport = 1;
                                        }
                                        extras2.append("15:").append(isNoWearSupport).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getWearDetection(), false)) {
                                        int wearStatus = find.getWearDetectionStatus();
                                        extras2.append("16:").append(wearStatus).append("|");
                                    }
                                    // Requires both device-level fast discovery support and bit 0
                                    // of the config value. For example, a config value of 2 leaves
                                    // bit 0 clear and omits key 17.
                                    if (DeviceFeatureUtils.isFastDiscoverySupported(AppContextHolder.context) && (functionConfigDTO.getFastDiscovery() & 1) != 0) {
                                        boolean discoveryStatus = PrivacyPreferences.isDiscoveryDialogEnabled();
                                        extras2.append("17:").append(discoveryStatus ? 1 : 0).append("|");
                                    }
                                    // Key 19 is gated only on the earphone capability check, not
                                    // on any whitelist flag.
                                    if (EarphoneUtils.hasCapability(276, find.getEarCapability())) {
                                        int codecType = find.getCodecType();
                                        extras2.append("19:").append(codecType).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getAutoSwitchLink(), false)) {
                                        // Key 20 is 1 only when the multi-connect switch status is
                                        // 1 and the stored auto-switch preference for this MAC is
                                        // on.
                                        int autoSwitchDeviceMultiConnectSwitch = 0;
                                        if (find.getMultiConnectSwitchStatus() == 1 && PrivacyPreferences.isAutoSwitchLinkOn(mac2)) {
                                            autoSwitchDeviceMultiConnectSwitch = 1;
                                        }
                                        extras2.append("20:").append(autoSwitchDeviceMultiConnectSwitch).append("|");
                                    }
                                    if (FeatureOptions.isRenmeZoEnabled()) {
                                        int renmeZoOpen = BluetoothUtil.isRenmeZoOpen(mac2) ? 1 : 0;
                                        extras2.append("21:").append(renmeZoOpen).append("|");
                                    }
                                    if (!CollectionUtils.isEmpty(functionConfigDTO.getIxmeLiaPkgList()) && EarphoneUtils.hasCapability(1056, find.getEarCapability())) {
                                        int gameEqualizerStatus = find.getGameEqualizerStatus() == 1 ? 1 : 0;
                                        extras2.append("22:").append(gameEqualizerStatus).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getBassEngineSupport(), false) && EarphoneUtils.hasCapability(1051, find.getEarCapability())) {
                                        int bassEngineStatus = find.getBassEngineStatus() == 1 ? 1 : 0;
                                        // An enabled engine with a current value of 3 reports
                                        // 10003. If the device info or engine info is missing, the
                                        // entry stays 1, and a disabled engine reports 0.
                                        if (bassEngineStatus == 1) {
                                            DeviceInfo bassDeviceInfo = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(mac2);
                                            if (bassDeviceInfo != null) {
                                                BassEngineInfo bassEngineInfo = bassDeviceInfo.getBassEngineValue();
                                                if (bassEngineInfo != null) {
                                                    // an enabled bass engine reports its level offset by 10000
                                                    bassEngineStatus = bassEngineInfo.getCurrentValue() + 10000;
                                                }
                                            }
                                        }
                                        extras2.append("23:").append(bassEngineStatus).append("|");
                                    }
                                    if (functionConfigDTO.getSpatialTypes() != null) {
                                        // -1 marks "no type found". Phone-side spatial support
                                        // takes precedence over the earphone capability path, and
                                        // key 24 is omitted when neither path gives a type.
                                        int phoneSpatialType = -1;
                                        if (SpatialUtils.isPhoneSupportSpatial(find.getMacAddress())) {
                                            phoneSpatialType = find.getPhoneSpatialType();
                                        } else if (EarphoneUtils.hasCapability(61187, find.getEarCapability())) {
                                            phoneSpatialType = SpatialUtils.getSpatialType(mac2, false);
                                        }
                                        if (phoneSpatialType != -1) {
                                            extras2.append("24:").append(phoneSpatialType).append("|");
                                        }
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getHeadSetSoundRecord(), false)) {
                                        boolean isHeadPhone = find.getHeadsetSoundRecordStatus() == 1;
                                        int headPhoneSoundRecordType;
                                        // With the spatializer-record option on, the type is 2
                                        // when recording is off, 4 when it is on with record mode
                                        // 2, and 3 for any other mode. With the option off, the
                                        // type is simply 1 or 0.
                                        if (FeatureOptions.audioSpatializerRecord) {
                                            if (isHeadPhone) {
                                                int recordPreference = PrivacyPreferences.getHeadsetRecordMode(mac2);
                                                if (recordPreference == 2) {
                                                    headPhoneSoundRecordType = 4;
                                                } else {
                                                    headPhoneSoundRecordType = 3;
                                                }
                                            } else {
                                                headPhoneSoundRecordType = 2;
                                            }
                                        } else {
                                            headPhoneSoundRecordType = isHeadPhone ? 1 : 0;
                                        }
                                        extras2.append("25:").append(headPhoneSoundRecordType).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getAiSummary(), false) && EarphoneUtils.hasCapability(302, find.getEarCapability())) {
                                        int aiSummaryType = find.getAiSummaryType() == 1 ? 1 : 0;
                                        extras2.append("26:").append(aiSummaryType).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getAdaptiveVolume(), false)) {
                                        int adaptiveVolume = find.getAdaptiveVolume() == 1 ? 1 : 0;
                                        extras2.append("27:").append(adaptiveVolume).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getAdaptiveEar(), false)) {
                                        int adaptiveEarStatus = find.getAdaptiveEar() == 1 ? 1 : 0;
                                        extras2.append("28:").append(adaptiveEarStatus).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getSpeechPerception(), false)) {
                                        int speechPerception = find.getSpeechPerception() == 1 ? 1 : 0;
                                        extras2.append("29:").append(speechPerception).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getMeetingAssistant(), false)) {
                                        int micControl = find.getMicControl() == 1 ? 1 : 0;
                                        extras2.append("30:").append(micControl).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getLongPressVolume(), false)) {
                                        int longPressVolume = find.getLongPressVolume() == 1 ? 1 : 0;
                                        extras2.append("31:").append(longPressVolume).append("|");
                                    }
                                    if (functionConfigDTO.getVoiceWake() == 3 && EarphoneUtils.hasCapability(20, find.getEarCapability()) && DeviceFeatureUtils.getSdkVersion() >= 34) {
                                        int multiConversationSwitch = find.getMultiConversationSwitch() == 1 ? 1 : 0;
                                        extras2.append("32:").append(multiConversationSwitch).append("|");
                                        ModelManager.getInstance().isDisconnected();
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getRallaNia(), false)) {
                                        int rallaNia = find.getRallaNia() == 1 ? 1 : 0;
                                        extras2.append("34:").append(rallaNia).append("|");
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getHearingOptimize(), false)) {
                                        int hearingOptimizeStatus = find.getHearingOptimizeStatus();
                                        extras2.append("35:").append(hearingOptimizeStatus).append("|");
                                    }
                                    if (DeviceFeatureUtils.needsModelCheck(AppContextHolder.context)) {
                                        ModelManager.getInstance().isSupported();
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getSpineHealth(), false)) {
                                        int spineLiveMonitorStatus = find.getSpineLiveMonitorStatus();
                                        // For each spine status, -1 is reported as 0, so the four
                                        // keys 37 to 40 never carry a negative sentinel.
                                        extras2.append("37:").append(spineLiveMonitorStatus == -1 ? 0 : spineLiveMonitorStatus).append("|");
                                        int spineCervicalStatus = find.getSpineCervicalStatus();
                                        extras2.append("38:").append(spineCervicalStatus == -1 ? 0 : spineCervicalStatus).append("|");
                                        int spineExerciseRemindStatus = find.getSpineExerciseRemindStatus();
                                        extras2.append("39:").append(spineExerciseRemindStatus == -1 ? 0 : spineExerciseRemindStatus).append("|");
                                        int spineCalibratedStatus = find.getSpineCalibratedStatus();
                                        extras2.append("40:").append(spineCalibratedStatus == -1 ? 0 : spineCalibratedStatus).append('|');
                                    }
                                    if (WhitelistUtils.isEnabled(functionConfigDTO.getBrLeCoexist(), false)) {
                                        // Key 42 is 1 when BR/LE coexist mode is off, which is the
                                        // inverse of the check result.
                                        int brLeCoexistOff = !BluetoothUtil.isBrLeCoexistMode(mac2) ? 1 : 0;
                                        extras2.append("42:").append(brLeCoexistOff).append('|');
                                    }
                                    // A length above 1 means at least one entry follows the
                                    // leading separator. With only "|", nothing is sent and the
                                    // timestamp is not updated.
                                    if (extras2.length() > 1) {
                                        String prodId = find.getProductId();
                                        String addr = find.getMacAddress();
                                        String firmVersion = EarphoneUtils.getVersion(find);
                                        String functionStatus = extras2.toString();
                                        if (TextUtils.isEmpty(prodId) || !TrackUtils.isValidAddress(prodId, addr)) {
                                            BundleHelper.logVerbose("trackUserSettings, someone is null, earbudsId: ", prodId, "AppTrackHelper");
                                        } else {
                                            SettingReport settingReport = new SettingReport(functionStatus, prodId, addr, firmVersion, 1);
                                            TrackEvent customTrackEvent2 = new TrackEvent("melody_user_settings", "10610001");
                                            ForkJoinPool.commonPool().execute(new DispatchRunnable(25, settingReport, customTrackEvent2));
                                        }
                                        // The timestamp is stored even when the report was skipped
                                        // for an invalid product id or address. That still counts
                                        // the device as reported today.
                                        long nowTimestamp = System.currentTimeMillis();
                                        PrivacyPreferences.getPreferences("melody-model-settings").edit().putLong("user_settings_timestamp" + mac2.hashCode(), nowTimestamp).apply();
                                    }
                                }
                            }
                        } else {
                            // Reached when this device was already reported today and no
                            // noise-reduction mode is set.
                            LogUtil.error("EarphoneRepository", "userSettingsSwitchTrack: isTimeToTrackUserSettings is false or !skip, addr: ".concat(mac2), null);
                        }
                    }
                }
                // Runs after the tracking work in every case, including the early exit from the
                // labeled block. It looks up the saved status by the device address in the
                // DeviceInfo from the value slot.
                ConcurrentHashMap statusMap = repository.statusMap;
                DeviceInfo deviceInfo = (DeviceInfo) value;
                EarphoneStatus model = (EarphoneStatus) statusMap.get(deviceInfo.getDeviceAddress());
                // Skipped when no status has been recorded for the address or its ear status is
                // null, so only a known ear status is pushed again.
                if (model != null && model.getEarStatus() != null) {
                    repository.updateEarStatus(deviceInfo, model.getEarStatus(), true);
                }
                return;
            default:
                DetailMainRecyclerViewManager detailManager = (DetailMainRecyclerViewManager) owner;
                EarphoneRepository2 earphoneRepository2 = EarphoneRepository2.getInstance();
                String macAddress = (String) attachments;
                // Reads the stored earphone for the MAC in the param slot. With no record, the
                // lookup is logged and no list update is posted.
                EarphoneDTO earphoneDbDTO = earphoneRepository2.findEarphone(macAddress);
                if (earphoneDbDTO == null) {
                    TaskDispatcher.appendInfo(macAddress, new StringBuilder("refreshListView earphone is null, mac="), "DetailMainRecyclerViewManager");
                } else {
                    int deviceInitState = BluetoothDeviceRepository.DEFAULT_FLAG;
                    // Optional turns a null provider instance, or a null mapping result, into
                    // FALSE, so matched is always a definite boolean.
                    boolean matched = (Boolean) Optional.ofNullable(BluetoothDeviceRepository.Provider.getInstance()).map(new MappingFunction(earphoneDbDTO, 1)).orElse(Boolean.FALSE);
                    WhitelistConfigDTO.Function functionConfig4 = (WhitelistConfigDTO.Function) earbudsId;
                    DetailMainRecyclerViewManager.isAutoSwitchLinkSupport(functionConfig4, earphoneDbDTO);
                    DetailMainRecyclerViewManager.isFeatureUnsupported(functionConfig4, detailManager.supportedIds);
                    boolean isAiTranslationInstalled = AiTranslationUtils.isAiTranslationInstalled(AppContextHolder.context);
                    earphoneDbDTO.getProductId();
                    earphoneDbDTO.getName();
                    detailManager.viewModel.getClass();
                    FeedbackManager feedback = FeedbackManager.DEFAULT_INSTANCE;
                    PermissionChecks.needsPermissionRequest();
                    // Computed here from the whitelist function in the extra slot and passed into
                    // the list update along with the other flags.
                    boolean hasHiQualityV2 = HiQualityAudioItem.hasHiQualityV2(functionConfig4);
                    // The list rebuild is posted to the main thread, with the WhitelistConfigDTO
                    // from the value slot and the flags gathered above. The remaining boolean
                    // arguments are passed as fixed false values.
                    ThreadUtils.runOnMainThread(new SettingsListUpdateTask(detailManager, (WhitelistConfigDTO) value, earphoneDbDTO, false, matched, false, isAiTranslationInstalled, false, hasHiQualityV2));
                }
                return;
        }
    }

    /**
     * Builds a type-3 task: the mapping function, the source it maps, the live data that receives
     * the result, and the flag that run() clears afterwards.
     */
    public TaskRunnable(Function owner, Object value, MediatorLiveData param, Ref.BooleanRef extra) {
        this.taskType = 3;
        this.owner = owner;
        this.value = value;
        this.param = param;
        this.extra = extra;
    }
}
