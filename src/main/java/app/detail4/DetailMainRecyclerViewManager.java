/*
 * Drives the earphone detail page's feature list. ITEM_CLASSES is filled once at class load and
 * maps the string keys used for feature entries to the item classes that render them. loadData
 * subscribes to the earphone state and to a connection snapshot, on the main thread and tied to
 * the fragment scope. Listeners such as MultiConnectStateListener write the public fields here and
 * call refreshListView, which hands the rebuild to the common ForkJoinPool only once
 * whitelistConfig is set. The static predicates decide from a whitelist Function and a capability
 * id list whether a feature is offered.
 */
package app.detail4;

import app.async.LiveDataHelper;
import app.async.LiveDataRecord;
import app.melvalio.TaskRunnable;
import app.detail.item.ModelViewItem;
import app.detail3.ObserverAdapter;
import app.earphone.BaseFragment;
import app.hearing.ResultMapper;
import app.melody.MelodyAppGate;
import app.melody.SpatialUtils;
import app.model.ModelManager;
import app.service.speech.ObservableValue;

import analytics.EarphoneStateMapper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.DeviceVersionDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.base.DetailBaseViewModel;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem;
import com.oplus.melody.ui.component.detail.adaptivevolume.AdaptiveVolumeItem;
import com.oplus.melody.ui.component.detail.aisummary.AISummaryItem;
import com.oplus.melody.ui.component.detail.aitranslation.AITranslationItem;
import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.AutoFirmwareUpdateItem;
import com.oplus.melody.ui.component.detail.camera.HeadsetShootItem;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.connectioninfo.ConnectionInfoItem;
import com.oplus.melody.ui.component.detail.connectioninfo.DisconnectItem;
import com.oplus.melody.ui.component.detail.deviceinfo.DeviceInfoItem;
import com.oplus.melody.ui.component.detail.diagnostic.DiagnosticItem;
import com.oplus.melody.ui.component.detail.dress.PersonalDressItem;
import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionItem;
import com.oplus.melody.ui.component.detail.earphonefunctionsettings.EarphoneControlsItem;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;
import com.oplus.melody.ui.component.detail.feedback.FeedbackItem;
import com.oplus.melody.ui.component.detail.finddevice.FindDeviceItem;
import com.oplus.melody.ui.component.detail.firmwareversion.FirmwareVersionItem;
import com.oplus.melody.ui.component.detail.fitdetection.FitDetectionItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem;
import com.oplus.melody.ui.component.detail.functionintroduction.FunctionIntroductionItem;
import com.oplus.melody.ui.component.detail.functionintroductionguide.FunctionIntroductionGuideItem;
import com.oplus.melody.ui.component.detail.gamemode.GameModeItem;
import com.oplus.melody.ui.component.detail.gamemode.GameSetItem;
import com.oplus.melody.ui.component.detail.hearingenhancement.HearingEnhancementItem;
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;
import com.oplus.melody.ui.component.detail.highaudio.HighAudioItem;
import com.oplus.melody.ui.component.detail.lab.LabItem;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.meetingassist.MeetingAssistItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesConnectItem;
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem;
import com.oplus.melody.ui.component.detail.noisereduction.NoiseReductionItem;
import com.oplus.melody.ui.component.detail.opsreduction.OpsReductionItem;
import com.oplus.melody.ui.component.detail.questiontips.QuestionTipsItem;
import com.oplus.melody.ui.component.detail.rlmmorefunction.RlmMoreFunctionItem;
import com.oplus.melody.ui.component.detail.sound.SoundItem;
import com.oplus.melody.ui.component.detail.spatial.SpatialSoundItem;
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem;
import com.oplus.melody.ui.component.detail.speechperception.SpeechPerceptionItem;
import com.oplus.melody.ui.component.detail.spinehealth.SpineHealthItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.component.detail.vocalenhance.VocalEnhanceSwitchItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceCommandItem;
import com.oplus.melody.ui.component.detail.zenmode.ZenModeItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ForkJoinPool;

/**
 * 耳机详情页主页面列表view管理类
 */
public final class DetailMainRecyclerViewManager {
    //功能项名称与对应Item类的映射
    public static final HashMap<String, Class<?>> ITEM_CLASSES = new HashMap<>();
    public ArrayMap<String, List<String>> itemCache = new ArrayMap<>();
    //用于liveData绑定生命周期
    public BaseFragment scope = null;
    /**
     * Handle for the state subscription made in loadData. It is kept so the next loadData call can
     * remove that observer before registering a new one, which stops callbacks from piling up when
     * the page reloads.
     */
    public LiveDataRecord<EarphoneDetail> loadingTask = null;
    public boolean hasLoaded = false;
    /** Whether the earphones' dress list is observed (once their product and colour are known). */
    public boolean dressLoaded = false;
    /**
     * The codec type of the connection, from DetailMainObserver kind 1.
     */
    public int cardCount;
    public List<Integer> supportedIds;
    public int connectedCount = 0;
    /**
     * Set by MultiConnectStateListener from the connected-device list; a refresh is requested only
     * when the new value differs from this one.
     */
    public boolean showMultiConnectManagerCard = false;
    /**
     * Read by SettingsListUpdateTask for the disconnect group; nothing sets it yet.
     */
    public boolean showDisconnectItem = false;
    //详情页配置
    public WhitelistConfigDTO whitelistConfig;
    public List<DeviceVersionDTO> deviceVersions;
    public boolean needsRefresh = false;
    public final ObservableValue<Map<String, List<String>>> mapLiveData = new ObservableValue<>();
    /**
     * Supplies deviceAddress and deviceName to loadData and to the listeners; being final, every
     * subscription made here reads the same view model.
     */
    public final DetailMainViewModel viewModel;

    static {
        // Keys are matched exactly and do not always equal the class name: "SavePowerItem" maps to
        // LongPowerItem and "HeadSetShootItem" to HeadsetShootItem, so look-ups must use the key,
        // not the class's simple name. A second put with an existing key replaces the earlier
        // class.
        ITEM_CLASSES.put("modelview", ModelViewItem.class);
        ITEM_CLASSES.put("connectionInfo", ConnectionInfoItem.class);
        ITEM_CLASSES.put("NoiseReductionItem", NoiseReductionItem.class);
        ITEM_CLASSES.put("OpsReductionItem", OpsReductionItem.class);
        ITEM_CLASSES.put("HeadSetShootItem", HeadsetShootItem.class);
        ITEM_CLASSES.put("EqualizerItem", EqualizerItem.class);
        ITEM_CLASSES.put("fitDetection", FitDetectionItem.class);
        ITEM_CLASSES.put("controls", EarphoneControlsItem.class);
        ITEM_CLASSES.put("findDevice", FindDeviceItem.class);
        ITEM_CLASSES.put("rlmMoreFunctionItem", RlmMoreFunctionItem.class);
        ITEM_CLASSES.put("MultiDevicesConnectItem", MultiDevicesConnectItem.class);
        ITEM_CLASSES.put("functionIntroduction", FunctionIntroductionItem.class);
        ITEM_CLASSES.put("AutoFirmwareUpdateItem", AutoFirmwareUpdateItem.class);
        ITEM_CLASSES.put("firmwareVersion", FirmwareVersionItem.class);
        ITEM_CLASSES.put("questionTips", QuestionTipsItem.class);
        ITEM_CLASSES.put("FunctionIntroductionGuide", FunctionIntroductionGuideItem.class);
        ITEM_CLASSES.put("vocalEnhance", VocalEnhanceSwitchItem.class);
        ITEM_CLASSES.put("hearingEnhancement", HearingEnhancementItem.class);
        ITEM_CLASSES.put("ZenModeItem", ZenModeItem.class);
        ITEM_CLASSES.put("SoundItem", SoundItem.class);
        ITEM_CLASSES.put("SavePowerItem", LongPowerItem.class);
        ITEM_CLASSES.put("FreeDialogItem", FreeDialogItem.class);
        ITEM_CLASSES.put("HiQualityAudioItem", HiQualityAudioItem.class);
        ITEM_CLASSES.put("GameModeItem", GameModeItem.class);
        ITEM_CLASSES.put("VoiceAssistItem", VoiceAssistItem.class);
        ITEM_CLASSES.put("collectLogs", CollectLogsItem.class);
        ITEM_CLASSES.put("diagnostic", DiagnosticItem.class);
        ITEM_CLASSES.put("PersonalDress", PersonalDressItem.class);
        ITEM_CLASSES.put("LabItem", LabItem.class);
        ITEM_CLASSES.put("HighAudioItem", HighAudioItem.class);
        ITEM_CLASSES.put("SpatialSoundItem", SpatialSoundItem.class);
        ITEM_CLASSES.put("ZendeDexItem", ZendeDexItem.class);
        ITEM_CLASSES.put("SpineHealthItem", SpineHealthItem.class);
        ITEM_CLASSES.put("GameSetItem", GameSetItem.class);
        ITEM_CLASSES.put("AITranslationItem", AITranslationItem.class);
        ITEM_CLASSES.put("AISummaryItem", AISummaryItem.class);
        ITEM_CLASSES.put("AdaptiveVolumeItem", AdaptiveVolumeItem.class);
        ITEM_CLASSES.put("AdaptiveEarItem", AdaptiveEarItem.class);
        ITEM_CLASSES.put("SpeechPerceptionItem", SpeechPerceptionItem.class);
        ITEM_CLASSES.put("MoreSettingItem", MoreSettingItem.class);
        ITEM_CLASSES.put("FeedbackItem", FeedbackItem.class);
        ITEM_CLASSES.put("VoiceCommandItem", VoiceCommandItem.class);
        ITEM_CLASSES.put("MeetingAssistItem", MeetingAssistItem.class);
        ITEM_CLASSES.put("HearingOptimizeItem", HearingOptimizeItem.class);
        ITEM_CLASSES.put("DeviceInfoItem", DeviceInfoItem.class);
        ITEM_CLASSES.put("MultiDevicesManagerItem", MultiDevicesManagerItem.class);
        ITEM_CLASSES.put("DropDetectionItem", DropDetectionItem.class);
        ITEM_CLASSES.put("DisconnectItem", DisconnectItem.class);
    }

    /**
     * Fields other than scope and viewModel keep their defaults until written, so refreshListView
     * only warns until whitelistConfig is assigned.
     */
    public DetailMainRecyclerViewManager(BaseFragment scope, DetailMainViewModel viewModel) {
        this.scope = scope;
        this.viewModel = viewModel;
    }
    
    public final void loadData() {
        // Dropping the previous observer first means calling loadData twice leaves one state
        // subscription, not two.
        LiveDataRecord liveDataRecord = this.loadingTask;
        if (liveDataRecord != null) {
            liveDataRecord.removeObserver();
        }
        DetailBaseViewModel detailBaseViewModel = this.viewModel;
        String str = detailBaseViewModel.deviceAddress;
        String str2 = detailBaseViewModel.deviceName;
        // The name is only pushed to the repository config when present; a null or empty name
        // skips the updateConfig call entirely.
        if (str2 != null && !str2.isEmpty()) {
            EarphoneRepository2.getInstance().updateConfig(str, -1, str2, null);
        }
        // The repository's state stream for this address is mapped on the main thread by
        // EarphoneStateMapper kind 7, mirrored, then observed through ObserverAdapter kind 5 while
        // scope is alive; the returned record becomes loadingTask.
        this.loadingTask = LiveDataHelper.observeOnMainThread(LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(str), new EarphoneStateMapper(7))), this.scope, new ObserverAdapter(this, 5));
        // Snapshot updates go to MultiConnectStateListener kind 0, which queues a MultiTask on the
        // main handler for each non-null snapshot.
        LiveDataHelper.observeOnMainThread(DetailMainViewModel.getEarphoneSnapshot(this.viewModel.deviceAddress), this.scope, new MultiConnectStateListener(this, 0));
    }
    
    /**
     * str is the device address. Both it and a Function derived from whitelistConfig must be
     * non-null; otherwise only a warning is logged and nothing is scheduled.
     */
    public final void refreshListView(String str) {
        // The field is read once into a local so the derived Function and the config handed to the
        // task come from the same object, even if the field is reassigned meanwhile.
        WhitelistConfigDTO whitelistConfig = this.whitelistConfig;
        // Optional makes a null config, or a null result from ResultMapper kind 21, come out as
        // null instead of throwing.
        WhitelistConfigDTO.Function map = (WhitelistConfigDTO.Function) Optional.ofNullable(whitelistConfig).map(new ResultMapper(21)).orElse(null);
        if (map != null && str != null) {
            // The rebuild is queued on the shared ForkJoinPool, so this method returns at once and
            // the list is rebuilt asynchronously.
            ForkJoinPool.commonPool().execute(new TaskRunnable(this, str, map, whitelistConfig, 7));
            return;
        }
        LogUtil.warn("DetailMainRecyclerViewManager", "refreshListView function is null!");
    }
    
    public static boolean isDetailReady(WhitelistConfigDTO.Function function, List<Integer> supportedIds) {
        if (function != null && supportedIds != null) {
            ModelManager.getInstance().isSupported();
        }
        return false;
    }
    
    public static boolean isFeatureUnsupported(WhitelistConfigDTO.Function function, List<Integer> supportedIds) {
        MelodyAppGate.checkMelodyApp(AppContextHolder.context);
        return false;
    }
    
    public static boolean isAutoSwitchLinkSupport(WhitelistConfigDTO.Function function, EarphoneDTO earphoneDTO) {
        if (function == null) {
            LogUtil.warn("DetailMainRecyclerViewManager", "isAutoSwitchLinkSupport function is null!");
            return false;
        }
        if (earphoneDTO == null) {
            LogUtil.warn("DetailMainRecyclerViewManager", "isAutoSwitchLinkSupport earphone is null!");
            return false;
        }
        Context context = AppContextHolder.context;
        if (DeviceFeatureUtils.isSupportedPhone(context)) {
            ModelManager.getInstance().isSupported();
        }
        return false;
    }
    
    /**
     * function must be non-null or this throws. Support needs a source: a non-empty game sound
     * list, or the BrLeCoexist whitelist flag together with GameSetItem.isBrLeCoexist(list). It
     * also needs a trigger: capability 1059, z, or isBrLeCoexist(list). Example: empty list, flag
     * true and coexist true gives true whatever z is; a non-empty list with z false, no 1059 and
     * no coexist gives false.
     */
    public static boolean isGameSoundSupport(boolean z, WhitelistConfigDTO.Function function, List<Integer> list) {
        boolean z2 = true;
        if (com.oplus.melody.common.util.CollectionUtils.isEmpty(function.getGameSoundList()) && (!WhitelistUtils.getBoolean(function.getBrLeCoexist(), false) || !GameSetItem.isBrLeCoexist(list))) {
            z2 = false;
        }
        if (z2 && (EarphoneUtils.hasCapability(1059, list) || z || GameSetItem.isBrLeCoexist(list))) {
            return true;
        }
        return false;
    }
    
    /**
     * The checks run in order and the first match wins. Headset support (spatial types present and
     * capability 61187 or z) returns true before any platform check, so it holds even below API
     * 33. Otherwise the phone path needs API 33 or newer, a non-empty product id, no capability
     * 61188, spatial types present, phone spatial support for this address and a phone that is not
     * restricted. function must be non-null; earphone is only read once the headset path fails.
     */
    public static boolean isZendeDexSupport(WhitelistConfigDTO.Function function, EarphoneDTO earphone, boolean z, List<Integer> list) {
        if (function.getSpatialTypes() != null && (EarphoneUtils.hasCapability(61187, list) || z)) {
            LogUtil.info("DetailMainRecyclerViewManager", "isZendeDexSupport: headset support");
            return true;
        }
        if (Build.VERSION.SDK_INT <= 32) {
            LogUtil.info("DetailMainRecyclerViewManager", "sdk_init lower T");
            return false;
        }
        if (TextUtils.isEmpty(earphone.getProductId())) {
            LogUtil.info("DetailMainRecyclerViewManager", "isZendeDexSupport pid is empty");
            return false;
        }
        if (EarphoneUtils.hasCapability(61188, list)) {
            LogUtil.info("DetailMainRecyclerViewManager", "do not support imu");
            return false;
        }
        Context context = AppContextHolder.context;
        if (function.getSpatialTypes() != null && SpatialUtils.INSTANCE.isPhoneSupportSpatial(earphone.getMacAddress()) && !DeviceFeatureUtils.isRestrictedPhone(context)) {
            LogUtil.info("DetailMainRecyclerViewManager", "isZendeDexSupport: phone support");
            return true;
        }
        return false;
    }
    
    /**
     * Voice assist is offered when the whitelist turns voice wake on; the earphones' capability
     * list is only logged. A null function is unsupported.
     */
    public static boolean checkVoiceAssistSupport(WhitelistConfigDTO.Function function, List<Integer> capabilities) {
        boolean supported = function != null && WhitelistUtils.getBoolean(function.getVoiceWake(), false);
        LogUtil.info("DetailMainRecyclerViewManager", "checkVoiceAssistSupport " + supported + " capabilities=" + capabilities);
        return supported;
    }

    /**
     * Equalizer values 1 to 4 qualify on their own; any other value needs the custom equalizer
     * flag and capability 1048. Example: equalizer 0, custom flag true and a list without 1048
     * gives false, while equalizer 3 gives true even for a null list. function must be non-null.
     */
    public static boolean isEqualizerSupport(WhitelistConfigDTO.Function function, List<Integer> list) {
        return function.getEqualizer() == 1 || function.getEqualizer() == 2 || function.getEqualizer() == 3 || function.getEqualizer() == 4 || (WhitelistUtils.getBoolean(function.getCustomEqualizer(), false) && EarphoneUtils.hasCapability(1048, list));
    }
}
