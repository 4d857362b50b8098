/*
 * Decides when to open the device discovery screen for an earphone, and tracks whether such a
 * screen is already up. There are three triggers: a scanned device arriving as message 20001 in
 * handleMessage or through onNewDeviceDiscovery, a case-lid event in onBoxCoverStateChange, and a
 * connection in onEarphoneConnected. Each trigger first asks isDiscoveryShowing, then checks the
 * whitelist fast-discovery bit and connect restrictions, works out whether to offer account
 * binding, and ends in routeMyDeviceStatement or showDiscoveryActivity. isDiscoveryShowing reads
 * shared state written elsewhere: enterInfo and exitInfo from the app-switch observer,
 * discoveryTarget from showDiscoveryActivity, and the counts set by message 20002. The constructor
 * attaches LiveData observers and an event-bus consumer on the notifyDataToken executor, then
 * registers the activity observer.
 */
package discovery;

import logging.LogHelper;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;


import bluetooth2.DispatchTask;

import bluetooth3.CallbackRunnable;

import app.hearing.FunctionHandler;

import app.melody.DeviceResourceHelper;
import app.melody.PrivacyPreferences;
import app.melody.SecurityCheck;
import app.melody.task.WhitelistRepository;

import app.async.BluetoothHelper;
import app.async.EventBus;
import app.async.LiveDataHelper;
import app.async.MessengerServerHelper;
import app.async.ShareAudioHelper;
import app.async.ThreadUtils;

import app.util.convert.BundleHelper;
import app.util.convert.MultiConverter;

import app.koin.AppInitTask;
import app.media.TaskDispatcher;
import app.autoswitch.AccountKeyManager;
import app.capsule.CapsuleItem;
import app.capsule.CapsuleType;
import app.capsule.DeviceService;
import app.model.ModelManager;
import app.earphone.Router;
import app.quaverex.EventSource;
import app.quaverex.EqDialogDismissListener;
import app.tip.TipRepositoryServer;
import ai.AiTranslateManager;
import app.seize.SeizeConnectManager;
import textformat.NumberText;
import model.holder.EarphonePairHolder;

import android.os.Build;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.media3.session.j1_2;
import androidx.media3.session.l0_2;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.app.discovery.DiscoveryDialogActivity;
import com.oplus.melody.app.statement.PermissionRqActivity;
import com.oplus.melody.component.statement.StatementActivity;
import com.oplus.melody.common.addon.MelodyAppEnterInfo;
import com.oplus.melody.common.addon.MelodyAppExitInfo;
import com.oplus.melody.common.addon.MelodyAppSwitchInfo;
import com.oplus.melody.common.addon.MelodyAppSwitchManager;
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.diagnosis.DiagnosisUtils;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.repository.earphone.BoxCoverActionDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ResultConverterFunction;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.model.scan.ScanDevice;
import app.scan.ScanRepository;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DiscoveryActionManager extends com.oplus.melody.component.coveraction.DiscoveryActionManager {
    private static final String TAG = "DiscoveryActionManager";
    /**
     * Written by appSwitchObserver when a watched activity is entered. The field is volatile so
     * that setCount and isDiscoveryShowing see the latest value from other threads. Comparing its
     * getSwitchMillis with exitInfo's tells whether the most recent watched event was an enter or
     * an exit.
     */
    public volatile MelodyAppEnterInfo enterInfo;
    /**
     * Written by appSwitchObserver when a watched activity is left, and volatile for the same
     * reason as enterInfo. A null value means no exit has been seen since the observer was
     * registered, so any stored enter counts as newer.
     */
    public volatile MelodyAppExitInfo exitInfo;
    public volatile String targetName;
    public final AtomicBoolean requestInFlight = new AtomicBoolean(false);
    public final EqDialogDismissListener discoveryHelper = new EqDialogDismissListener();
    /**
     * Client id taken from arg1 of message 20002. In isDiscoveryShowing, a value of zero or less
     * means a positive count alone reports showing. A positive value is turned into a key prefix
     * such as "7_" and matched against pending reply callbacks.
     */
    public int discoveryCount;
    /**
     * Set by setIsHeyScanFragmentShowing or by message 20003. It only matters in
     * showDiscoveryActivity, and only on global builds, where a true value blocks the launch.
     */
    public boolean heyScanShowing;
    /**
     * Replaced in showDiscoveryActivity just before the route is navigated and never cleared here.
     * For 300 ms after that, isDiscoveryShowing reports true for this address or for a null
     * address, so a second trigger in that window does not launch again. Its address also limits
     * which non-null addresses isDiscoveryShowing will match at all.
     */
    public DiscoveryTarget discoveryTarget;
    /** A wear-detect capsule held back while translation held the lock; shown on the next unlock. */
    public String pendingWearDetectAddress;
    /** Whether the background service was started for an SPP connection (SppStateListener kind 1). */
    public final java.util.concurrent.atomic.AtomicBoolean backgroundServiceStarted = new java.util.concurrent.atomic.AtomicBoolean(false);
    /**
     * Maps an address to the uptime at which onEarphoneConnected last went past its throttle. A
     * connection within 5000 ms of that stamp is ignored and the device paused. Example: stamped
     * at 10000, a connect at 14000 gives 10000 + 5000 = 15000 > 14000, so it is ignored; a connect
     * at 15000 passes.
     */
    public final ConcurrentHashMap<String, Long> connectTimes;

    /**
     * Pairs the address a discovery screen was launched for with its launch time. The time comes
     * from SystemClock.uptimeMillis, which is monotonic and unaffected by wall-clock changes, so
     * the 300 ms window in isDiscoveryShowing cannot be skewed by a time change.
     */
    public static final class DiscoveryTarget {
        public final String address;
        public final long startMillis = SystemClock.uptimeMillis();

        public DiscoveryTarget(String address) {
            this.address = address;
        }
    }

    /**
     * Only the activity-level callbacks record state; app-level enter and exit are just logged.
     * Which activities count is fixed by the class-name list given in
     * registerActivitySwitchObserver.
     */
    public final MelodyOnAppSwitchObserver appSwitchObserver = new MelodyOnAppSwitchObserver() {
        @Override
        public final void onActivityEnter(MelodyAppEnterInfo installIn) {
            if (LogUtil.isLoggable()) {
                LogUtil.error(TAG, "onActivityEnter " + installIn, null);
            }
            enterInfo = installIn;
        }

        @Override
        public final void onActivityExit(MelodyAppExitInfo exitInfo) {
            if (LogUtil.isLoggable()) {
                LogUtil.error(TAG, "onActivityExit " + exitInfo, null);
            }
            DiscoveryActionManager.this.exitInfo = exitInfo;

        }

        @Override
        public final void onAppEnter(MelodyAppEnterInfo installIn) {
            if (LogUtil.isLoggable()) {
                LogUtil.error(TAG, "onAppEnter " + installIn, null);
            }
        }

        @Override
        public final void onAppExit(MelodyAppExitInfo exitInfo) {
            if (LogUtil.isLoggable()) {
                LogUtil.error(TAG, "onAppExit " + exitInfo, null);
            }
        }
    };

    /**
     * Every observer and the EarphonePairHolder consumer is delivered on the notifyDataToken
     * executor, so their callbacks into this manager arrive there and not on the thread that
     * builds it. The observers are attached with observeForever, so they are not bound to any
     * lifecycle owner.
     */
    public DiscoveryActionManager(HeyMelodyApplication application) {
        ActionDispatchConsumer consumer = new ActionDispatchConsumer(this, 8);
        connectTimes = new ConcurrentHashMap<>();
        // The init task is queued on the same executor that later delivers the observer callbacks.
        ThreadUtils.ThreadHolder.notifyDataToken.execute(new AppInitTask(application, 1));
        // Box-cover events reach the listener as they are; the left, case and right earphone
        // streams are first mapped on the main thread through MultiConverter 28, and the right one
        // is mirrored as well.
        LiveDataHelper.observeForeverOn(EarphoneRepository2.getInstance().getBoxCoverLiveData(), new DiscoveryChangeListener(this, 1), ThreadUtils.ThreadHolder.notifyDataToken);
        LiveDataHelper.observeForeverOn(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getLeftEarphoneLiveData(), new MultiConverter(28)), new SppStateListener(this, 0), ThreadUtils.ThreadHolder.notifyDataToken);
        LiveDataHelper.observeForeverOn(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getCaseEarphoneLiveData(), new MultiConverter(28)), new DiscoveryChangeListener(this, 2), ThreadUtils.ThreadHolder.notifyDataToken);
        LiveDataHelper.observeForeverOn(LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getRightEarphoneLiveData(), new MultiConverter(28))), new SppStateListener(this, 1), ThreadUtils.ThreadHolder.notifyDataToken);
        LiveDataHelper.observeForeverOn(AiTranslateManager.Companion.getInstance().getStateLiveData(), new DiscoveryChangeListener(this, 3), ThreadUtils.ThreadHolder.notifyDataToken);
        LiveDataHelper.observeForeverOn(TipRepositoryServer.Holder.getInstance().getTipCleanData(), new SppStateListener(this, 2), ThreadUtils.ThreadHolder.notifyDataToken);
        LiveDataHelper.observeForeverOn(LiveDataHelper.mapOnMain((LiveData) EarphoneRepository2.getInstance().getDisconnectedLiveData(), new TaskDispatcher(4)), new DiscoveryChangeListener(this, 0), ThreadUtils.ThreadHolder.notifyDataToken);
        // The consumer built on the first line is registered here, after all LiveData observers
        // are attached.
        EventBus.register(EarphonePairHolder.class, ThreadUtils.ThreadHolder.notifyDataToken, consumer);
        // Registering at construction means enter and exit events are recorded from the start.
        // setCount can still re-register later when the state looks stale.
        registerActivitySwitchObserver(application);

    }

    /**
     * Returns true, after routing to the statement request screen, only when accepted is true,
     * isBluetoothEnabled() reports false, and the stored request count is below 1. Because the
     * count is raised before navigating, a true result happens at most once while the preference
     * keeps its value. Example: count 0 passes and is written as 1; the next call reads 1 and
     * returns false. setScanning(true) makes every caller here skip its own handling while
     * isScanning() stays true.
     */
    public static boolean routeMyDeviceStatement(boolean accepted) {
        if (accepted) {
            if (!AccountKeyManager.Companion.getInstance().isBluetoothEnabled()) {
                if (PrivacyPreferences.getPreferences("melody-model-settings").getInt("request_my_device_statement_count", 0) < 1) {
                    LogUtil.debug("DiscoveryActionManager", "checkRequestMyDeviceStatement router MY_DEVICE_STATEMENT_RQ");
                    AccountKeyManager.Companion.getInstance().setScanning(true);
                    int statement = PrivacyPreferences.getPreferences("melody-model-settings").getInt("request_my_device_statement_count", 0) + 1;
                    PrivacyPreferences.getPreferences("melody-model-settings").edit().putInt("request_my_device_statement_count", statement).apply();
                    Router.getInstance();
                    Router request = Router.build("/app/my_device_statement_rq");
                    request.setFlags(1);
                    request.navigate(AppContextHolder.application);
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * False for a null capsuleItem or one whose address differs, compared with TextUtils.equals.
     * When the installed package's version code reaches the threshold, the answer comes from the
     * DeviceService found in the Koin root scope, or false if none is registered. Older versions
     * count the capsule as showing while System.nanoTime() is still before its show time. An
     * IllegalStateException is thrown when Koin has not been started.
     */
    public static boolean isCapsuleShowing(String address, CapsuleItem capsuleItem) {
        boolean showing = false;
        if (capsuleItem != null && TextUtils.equals(capsuleItem.getAddress(), address)) {
            if (DeviceFeatureUtils.getPackageVersionCode(AppContextHolder.application, "com.heytap.mydevices") >= 1607010) {
                Koin koinApplication = GlobalContext.INSTANCE.get();
                if (koinApplication == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                showing = (Boolean) Optional.ofNullable((DeviceService) koinApplication.getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                        .map(new ResultConverterFunction(4)).orElse(Boolean.FALSE);
            } else {
                if (System.nanoTime() < capsuleItem.getShowNanos()) {
                    showing = true;
                }
            }
        }
        if (LogUtil.isLoggable()) {
            BundleHelper.appendLog(address, new StringBuilder("isCapsuleShowing ").append(showing).append(' '), TAG);
        }
        return showing;
    }

    /**
     * Needs a config with a function block whose getFastDiscovery has bit 0 set. On global builds
     * the discovery-dialog preference must also be on. Example: a value of 3 gives 3 & 1 = 1 and
     * is enabled, while 2 gives 0 and is disabled.
     */
    public static boolean isFastDiscoveryEnabled(WhitelistConfigDTO whitelistConfigDTO) {
        WhitelistConfigDTO.Function function;
        if (whitelistConfigDTO == null || (function = whitelistConfigDTO.getFunction()) == null) {
            return false;
        }
        return ((function.getFastDiscovery() & 1) != 0) && (!DeviceFeatureUtils.isGlobalBuild(AppContextHolder.application) || PrivacyPreferences.isDiscoveryDialogEnabled());
    }

    /**
     * Returns false on both paths. Below OS version code 30 it only logs that version; otherwise
     * it reads the product version and logs. Neither path uses the application or the config.
     */
    public static boolean shouldUseCapsuleInsteadOfDialog(HeyMelodyApplication application, WhitelistConfigDTO whitelistConfigDTO) {
        int osVersion = DeviceFeatureUtils.getOsVersionCode();
        if (osVersion < 30) {
            LogHelper.logInt(osVersion, "shouldUseCapsuleInsteadOfDialog false osVersion=", TAG);
            return false;
        }
        ModelManager.getInstance().getProductVersion();
        LogUtil.debug(TAG, "shouldUseCapsuleInsteadOfDialog false not melody-domestic");
        return false;
    }

    /**
     * Passing null skips the address match in isDiscoveryShowing, so any current discovery state
     * counts.
     */
    @Override
    public final boolean isDiscoveryShowing() {
        return isDiscoveryShowing(null);
    }

    /**
     * For a positive count, the observer is re-registered unless three things hold: an enter is
     * recorded, it is not older than the last exit, and the observer is still registered. Equal
     * timestamps count as current here, unlike the strict comparison in isDiscoveryShowing.
     * Unregistering first keeps the same observer from being added twice.
     */
    @Override
    public final void setCount(int count) {
        super.setCount(count);
        LogHelper.logInt(count, "setDiscoveryCount count:", TAG);
        if (count > 0) {
            MelodyAppSwitchInfo melodyAppSwitchInfo = this.enterInfo;
            MelodyAppSwitchInfo melodyAppSwitchInfo2 = this.exitInfo;
            if ((melodyAppSwitchInfo != null && (melodyAppSwitchInfo2 == null || melodyAppSwitchInfo2.getSwitchMillis() <= melodyAppSwitchInfo.getSwitchMillis())) && MelodyAppSwitchManager.INSTANCE.isAppSwitchObserverRegistered(this.appSwitchObserver)) {
                return;
            }
            LogUtil.verbose(TAG, "setDiscoveryCount registerActivitySwitchObserver");
            HeyMelodyApplication application = AppContextHolder.application;
            MelodyAppSwitchManager.INSTANCE.unregisterAppSwitchObserver(application, this.appSwitchObserver);
            registerActivitySwitchObserver(application);
        }
    }

    @Override
    public final void setIsHeyScanFragmentShowing(boolean showing) {
        this.heyScanShowing = showing;
    }

    /**
     * FunctionHandler 6's answer for isCapsuleShowingForAddress. DeviceService keeps no capsule
     * state of its own: its capsule lookups answer false and null (ResultConverterFunction 4,
     * ZenModeResultFunction 10), so no capsule counts as showing here either.
     */
    public static Boolean resolve(String address, Object unused) {
        return Boolean.FALSE;
    }

    /**
     * Looks up DeviceService in the Koin root scope and maps it through a FunctionHandler given
     * this manager and the address. When no DeviceService is registered, the result is false. It
     * throws IllegalStateException before Koin is started, so showCapsule and
     * showDiscoveryActivity must only run after Koin has started.
     */
    public final boolean isCapsuleShowingForAddress(String address) {
        Koin koinApplication = GlobalContext.INSTANCE.get();
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        return (Boolean) Optional.ofNullable((DeviceService) koinApplication.getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                .map(new FunctionHandler(6, this, address)).orElse(Boolean.FALSE);
    }

    /**
     * A non-null address only qualifies when it matches the current target ignoring case;
     * otherwise the answer is false at once. The checks then run in a fixed order, and the first
     * decisive one wins: the 300 ms launch window, then the recorded enter and exit times, then
     * the count with its pending-reply lookup. Reordering them changes which source overrides the
     * others.
     */
    public final boolean isDiscoveryShowing(String address) {
        DiscoveryTarget discoveryTarget = this.discoveryTarget;
        if (address == null || (discoveryTarget != null && address.equalsIgnoreCase(discoveryTarget.address))) {
            if (discoveryTarget != null && SystemClock.uptimeMillis() < discoveryTarget.startMillis + 300) {
                LogUtil.debug("DiscoveryActionManager", "isDiscoveryShowing true from starting");
                return true;
            }
            MelodyAppSwitchInfo melodyAppSwitchInfo = this.enterInfo;
            if (melodyAppSwitchInfo != null && MelodyAppSwitchManager.INSTANCE.isAppSwitchObserverRegistered(this.appSwitchObserver)) {
                MelodyAppSwitchInfo melodyAppSwitchInfo2 = this.exitInfo;
                // An enter strictly newer than the last exit, or with no exit yet, means showing.
                // If the exit is at least as new, the answer is false only when both name the same
                // target and the exit is over 100 ms old. Any other case, for example an exit of a
                // different activity, falls through to the count check.
                if (melodyAppSwitchInfo2 == null || melodyAppSwitchInfo.getSwitchMillis() > melodyAppSwitchInfo2.getSwitchMillis()) {
                    LogUtil.debug("DiscoveryActionManager", "isDiscoveryShowing true from oplus");
                    return true;
                } else if (TextUtils.equals(melodyAppSwitchInfo.getTargetName(), melodyAppSwitchInfo2.getTargetName()) && melodyAppSwitchInfo2.getSwitchMillis() + 100 < SystemClock.uptimeMillis()) {
                    LogUtil.debug("DiscoveryActionManager", "isDiscoveryShowing false from oplus");
                    return false;
                }
            }
            // The count checks only apply while counter is above zero; otherwise the result is
            // false.
            if (this.counter.get() > 0) {
                int clientId = this.discoveryCount;
                if (clientId <= 0) {
                    LogUtil.debug("DiscoveryActionManager", "isDiscoveryShowing true from count");
                    return true;
                }
                // A pending reply keyed with this client's prefix means the discovery UI is still up
                String prefix = clientId + "_";
                // A match needs the prefix at the very start of the key. With discoveryCount 7 the
                // prefix is "7_", so "7_3" matches but "17_1" and "70_1" do not.
                androidx.collection.ArrayMap replyCallbacks = MessengerServerHelper.INSTANCE.getListeners();
                boolean noPendingReply;
                // Iterates under the map's own monitor. This only excludes writers that
                // synchronize on the same object.
                synchronized (replyCallbacks) {
                    String matchedKey = null;
                    Iterator iterator = replyCallbacks.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (StringsKt.startsWith(key, prefix, false)) {
                            matchedKey = key;
                            break;
                        }
                    }
                    // TextUtils.isEmpty treats null as empty, so finding no matching key gives
                    // noPendingReply true.
                    noPendingReply = TextUtils.isEmpty(matchedKey);
                }
                if (!noPendingReply) {
                    LogUtil.debug("DiscoveryActionManager", "isDiscoveryShowing true from count");
                    return true;
                }
            }
            LogUtil.debug("DiscoveryActionManager", "isDiscoveryShowing false from count");
            return false;
        }
        LogUtil.debug("DiscoveryActionManager", "isDiscoveryShowing false from address");
        return false;
    }

    /** A device found in this process: handled as message 20001; its reply goes to a handler that drops it. */
    @Override
    public final void onNewDeviceDiscovery(ScanDevice scanDevice) {
        // Going through handleMessage makes an in-process discovery take the same checks and JSON
        // round trip as a received message 20001.
        Message message = Message.obtain(null, 20001);
        message.replyTo = new android.os.Messenger(new android.os.Handler(android.os.Looper.getMainLooper()));
        message.getData().putString("arg1", JsonUtils.toJson(scanDevice));
        handleMessage(message);
    }

    /**
     * Handles three message codes and returns false for any other, which then gets no reply. Each
     * handled code is answered with a null reply even when discovery is skipped, so a waiting
     * sender always gets a reply.
     */
    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 20001) {
            ScanDevice scanDevice = JsonUtils.fromJson(ScanDevice.class, message.getData().getString("arg1"));
            // A null result from parsing, as well as an already showing discovery, only logs and
            // still falls through to the reply.
            if (scanDevice == null || isDiscoveryShowing(null)) {
                LogUtil.error(TAG, "onNewDeviceDiscovery showing " + scanDevice, null);
            } else {
                // Restriction flag 0 is the one checked for scan results; the box-cover and
                // connect paths use 64 and 1.
                if (DeviceFeatureUtils.isConnectRestricted(AppContextHolder.application, 0)) {
                    LogUtil.debug(TAG, "onNewDeviceDiscovery rejected " + LogUtil.desensitize(scanDevice.getAddress()));
                } else {
                    boolean shouldBindAccount = DiscoveryActionUtils.shouldBindAccount(
                            scanDevice.getAddress(),
                            scanDevice.isEarphoneSupportBindAccount(),
                            scanDevice.getAccountKeyFilter(),
                            j1_2.colorToHex(scanDevice.getProductId()),
                            scanDevice.getName(),
                            false);
                    LogUtil.debug(
                            TAG,
                            BundleHelper.concatBoolean(
                                    "onNewDeviceDiscovery shouldBindAccount = ",
                                    ", isMyDeviceStatementAccepted = ",
                                    shouldBindAccount).append(AccountKeyManager.Companion.getInstance().isBluetoothEnabled()).append(
                                    ", isMyDeviceStatementRqing = ").append(AccountKeyManager.Companion.getInstance().isScanning()).toString());
                    // While a statement request is in progress, the device is neither routed nor
                    // shown, and the reply below is still sent.
                    if (!AccountKeyManager.Companion.getInstance().isScanning()) {
                        // When routeMyDeviceStatement declines, the screen is shown with binding
                        // offered only if isBluetoothEnabled() is also true. Example:
                        // shouldBindAccount true, isBluetoothEnabled false and request count
                        // already 1 leads to the screen with bindAccount false.
                        if (routeMyDeviceStatement(shouldBindAccount)) {
                            LogUtil.debug(TAG, "onNewDeviceDiscovery router MY_DEVICE_STATEMENT_RQ");
                        } else {
                            showDiscoveryActivity(
                                    scanDevice.getAddress(),
                                    "onNewDeviceDiscovery",
                                    j1_2.colorToHex(scanDevice.getProductId()),
                                    scanDevice.getRssi(),
                                    scanDevice.getColor(),
                                    shouldBindAccount && AccountKeyManager.Companion.getInstance().isBluetoothEnabled());
                        }
                    }
                }
            }
            MessengerServerHelper.reply(message, null);
            return true;
        }
        if (what == 20002) {
            // arg1 of the message carries the client id, while the bundle's "arg1" entry carries
            // the count. These two values must not be swapped.
            this.discoveryCount = message.arg1;
            setCount(message.getData().getInt("arg1"));
            MessengerServerHelper.reply(message, null);
            return true;
        } else if (what != 20003) {
            return false;
        } else {
            // A missing "arg1" entry reads as false, so the flag is cleared.
            this.heyScanShowing = message.getData().getBoolean("arg1");
            MessengerServerHelper.reply(message, null);
            return true;
        }
    }

    public final void onBoxCoverStateChange(BoxCoverActionDTO dto) {
        LogUtil.error(TAG, "onBoxCoverStateChange " + dto, null);
        // Null events and events arriving while discovery is showing are dropped without logging a
        // reason.
        if (dto != null && !isDiscoveryShowing(null)) {
            if (!isFastDiscoveryEnabled(WhitelistRepository.getInstance().findConfig(dto.getProductId(), null))) {
                LogUtil.info(TAG, "onBoxCoverStateChange disabled " + dto.getProductId());
            } else if (DeviceFeatureUtils.isConnectRestricted(AppContextHolder.application, 64)) {
                LogUtil.info(TAG, "onBoxCoverStateChange rejected " + dto.getProductId());
            } else if (dto.isBoxOpen()) {
                // Only an open-lid event goes on; closing the lid has no effect here. The checks
                // below work out the bind-account decision for this event in place.
                String macAddress = dto.getMacAddress();
                boolean supportBindAccount = dto.isSupportBindAccount();
                String accountKey = dto.getAccountKey();
                String productId = dto.getProductId();
                String deviceName = dto.getDeviceName();
                Koin koinApplication = GlobalContext.INSTANCE.get();
                if (koinApplication == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                boolean shouldBindAccount;
                // Binding is never offered until this DeviceService check reports true; no
                // registered service counts as false.
                if (!(Boolean) Optional.ofNullable((DeviceService) koinApplication.getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                        .map(new ZenModeResultFunction(11)).orElse(Boolean.FALSE)) {
                    LogUtil.verbose("DiscoveryActionUtils", "shouldBindAccountByKey hasInitAccountBondData is false!");
                    shouldBindAccount = false;
                } else {
                    EventSource featureRepository = EventSource.Holder.INSTANCE;
                    // Binding is not offered when the AutoSwitchLink feature is on for the
                    // address, or once the stored bind count for that address reaches 3.
                    if (featureRepository.isFeatureEnabled(macAddress, "AutoSwitchLink")) {
                        LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByKey lea is on!");
                        shouldBindAccount = false;
                    } else if (PrivacyPreferences.getPreferences("melody-model-settings").getInt("bind_account_count_" + macAddress, 0) >= 3) {
                        LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByKey bind account exceed max count!");
                        shouldBindAccount = false;
                    } else if (AccountKeyManager.Companion.getInstance().updateBondState(macAddress, supportBindAccount, productId, deviceName)) {
                        // An empty account key on the event offers binding right away, once
                        // updateBondState has agreed. A non-empty key offers it only when the key
                        // does not match the current account.
                        if (!TextUtils.isEmpty(accountKey)) {
                            boolean boundToCurrentAccount;
                            if (TextUtils.isEmpty(macAddress)) {
                                LogUtil.debug("DiscoveryActionUtils", "hasBindToCurrentAccountByKey adr is empty");
                                boundToCurrentAccount = false;
                            } else if (TextUtils.isEmpty(accountKey)) {
                                LogUtil.debug("DiscoveryActionUtils", "hasBindToCurrentAccountByKey accountKey is empty");
                                boundToCurrentAccount = false;
                            } else {
                                // An empty ssoid counts as not bound, so binding is then offered.
                                String ssoid = DiscoveryActionUtils.getSsoid();
                                if (!TextUtils.isEmpty(ssoid)) {
                                    boundToCurrentAccount = AccountKeyManager.Companion.getInstance().matchAccountKey(macAddress, accountKey, ssoid);
                                } else {
                                    LogUtil.debug("DiscoveryActionUtils", "hasBindToCurrentAccountByKey ssoid is empty");
                                    boundToCurrentAccount = false;
                                }
                            }
                            if (boundToCurrentAccount) {
                                LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByKey hasBindToCurrentAccountByKey!");
                                shouldBindAccount = false;
                            } else {
                                shouldBindAccount = true;
                            }
                        } else {
                            shouldBindAccount = true;
                        }
                    } else {
                        LogUtil.debug("DiscoveryActionUtils", "shouldBindAccountByKey isSupportBindAccount is false!");
                        shouldBindAccount = false;
                    }
                }
                if (LogUtil.isLoggable()) {
                    LogUtil.debug(
                            TAG,
                            BundleHelper.concatBoolean("onBoxCoverStateChange shouldBindAccount ", ", isAcKeyEmpty = ", shouldBindAccount).append(TextUtils.isEmpty(dto.getAccountKey())).append(
                                    ", isMyDeviceStatementAccepted = ").append(AccountKeyManager.Companion.getInstance().isBluetoothEnabled()).append(
                                    ", isMyDeviceStatementRqing = ").toString() + AccountKeyManager.Companion.getInstance().isScanning());
                }
                // While a statement request is in progress, nothing happens for this event.
                if (!AccountKeyManager.Companion.getInstance().isScanning()) {
                    if (routeMyDeviceStatement(shouldBindAccount)) {
                        LogUtil.debug(TAG, "onBoxCoverStateChange router MY_DEVICE_STATEMENT_RQ");
                        // After routing to the statement screen, a task holding this manager and
                        // the event is queued on AccountKeyManager, and nothing is shown now.
                        AccountKeyManager.Companion.getInstance().postTask(new l0_2(21, this, dto));
                        return;
                    }
                    // Lid events carry no signal strength, so 0 is sent as the rssi.
                    showDiscoveryActivity(
                            dto.getMacAddress(),
                            "onBoxCoverStateChange",
                            dto.getProductId(),
                            0,
                            dto.getProductColor(),
                            shouldBindAccount && AccountKeyManager.Companion.getInstance().isBluetoothEnabled());
                }
            }
        }
    }

    public final void onEarphoneConnected(DiscoveryDeviceInfo connectedEarphone, int retryCount) {
        HeyMelodyApplication application = AppContextHolder.application;
        // Nothing happens without an application, an earphone or a non-empty address; the device
        // is not paused in those cases.
        if (application != null && connectedEarphone != null) {
            String address = connectedEarphone.getAddress();
            if (!TextUtils.isEmpty(address)) {
                // While discovery shows, the same earphone is retried after 300 ms on the main
                // thread, but only while retryCount is below 2. At 2 or more the call ends without
                // pausing the device and without stamping connectTimes.
                if (isDiscoveryShowing(null)) {
                    BundleHelper.appendLog(address,
                            NumberText.concatNumber(retryCount, "onEarphoneConnected discovery activity is showing, retryCount=", " mac="),
                            TAG);
                    if (retryCount < 2) {
                        ThreadUtils.ThreadHolder.mainThread.getHandler().postDelayed(new DispatchTask(this, connectedEarphone, retryCount, 7), 300L);
                        return;
                    }
                } else {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Long lastTime = this.connectTimes.get(address);
                    // The throttle applies per address. A device with no stamp always passes it.
                    if (lastTime == null || lastTime + 5000 <= uptimeMillis) {
                        String productId = connectedEarphone.getProductId();
                        if (isFastDiscoveryEnabled(WhitelistRepository.getInstance().findConfig(productId, null)) &&
                                DeviceFeatureUtils.isFeatureAvailable(application)) {
                            // The stamp is written before the seize, scanning and restriction
                            // checks, so any of those outcomes still starts the 5000 ms window.
                            this.connectTimes.put(address, Long.valueOf(uptimeMillis));
                            SeizeConnectManager instance = SeizeConnectManager.Holder.INSTANCE;
                            boolean shown = false;
                            boolean seizedBySelf;
                            if (TextUtils.isEmpty(address)) {
                                LogUtil.warning("SeizeConnectManager", "isSeizeConnectBySelf address is empty return");
                                seizedBySelf = false;
                            } else {
                                // A connection seized by this app is paused and ends here, before
                                // any binding or screen work.
                                seizedBySelf = instance.seizeBySelfMap.containsKey(address);
                            }
                            if (seizedBySelf) {
                                LogUtil.debug(TAG, "onEarphoneConnected isSeizeConnectBySelf " + LogUtil.desensitize(address));
                                EarphoneRepository2.getInstance().pauseDevice(address);
                                return;
                            }
                            boolean seizedByMyDevice;
                            if (TextUtils.isEmpty(address)) {
                                LogUtil.warning("SeizeConnectManager", "isSeizeConnectByMyDevice address is empty return");
                                seizedByMyDevice = false;
                            } else {
                                seizedByMyDevice = instance.seizeByMyDeviceMap.containsKey(address);
                            }
                            // A connection seized by the other device path is also paused. Its
                            // SeizeState is marked shown the first time, and later connects only
                            // log. Without a SeizeState entry, nothing is marked.
                            if (seizedByMyDevice) {
                                LogUtil.debug(TAG, "onEarphoneConnected isSeizeConnectByMyDevice " + LogUtil.desensitize(address));
                                EarphoneRepository2.getInstance().pauseDevice(address);
                                ConcurrentHashMap concurrentHashMap = instance.seizeStateMap;
                                if (!TextUtils.isEmpty(address)) {
                                    SeizeConnectManager.SeizeState seizeState = (SeizeConnectManager.SeizeState) concurrentHashMap.get(address);
                                    if (seizeState != null) {
                                        shown = seizeState.shown;
                                    }
                                }
                                if (!shown) {
                                    if (!TextUtils.isEmpty(connectedEarphone.getAddress()) && DeviceFeatureUtils.isPad(AppContextHolder.application)) {
                                        ModelManager.getInstance().getProductVersion();
                                    }
                                    if (TextUtils.isEmpty(address)) {
                                        return;
                                    }
                                    SeizeConnectManager.SeizeState seizeState2 = (SeizeConnectManager.SeizeState) concurrentHashMap.get(address);
                                    if (seizeState2 != null) {
                                        seizeState2.shown = true;
                                        return;
                                    }
                                    return;
                                }
                                LogUtil.debug(TAG, "onEarphoneConnected hasShowCapsule!");
                                return;
                            }
                            // Here the second argument comes from isDeviceConnected and the key
                            // from AccountKeyManager, not from the earphone object. The last
                            // argument is true, while the scan path passes false.
                            boolean shouldBindAccount = DiscoveryActionUtils.shouldBindAccount(
                                    address,
                                    AccountKeyManager.Companion.getInstance().isDeviceConnected(address),
                                    AccountKeyManager.Companion.getInstance().getAccountKey(address),
                                    connectedEarphone.getProductId(),
                                    connectedEarphone.getDeviceName(),
                                    true);
                            boolean isBluetoothEnabled = AccountKeyManager.Companion.getInstance().isBluetoothEnabled();
                            boolean isScanning = AccountKeyManager.Companion.getInstance().isScanning();
                            TaskDispatcher.appendBoolean(
                                    BundleHelper.concatBooleans(
                                            "onEarphoneConnected shouldBindAccount=",
                                            ", myDeviceStatementAccepted=",
                                            ", myDeviceStatementRqing=",
                                            shouldBindAccount,
                                            isBluetoothEnabled),
                                    isScanning,
                                    TAG);
                            // A statement request in progress ends the call without pausing the
                            // device.
                            if (isScanning) {
                                return;
                            }
                            WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(connectedEarphone.getProductId(), connectedEarphone.getDeviceName());
                            if (isBluetoothEnabled) {
                                shouldUseCapsuleInsteadOfDialog(application, findConfig);
                            }
                            // A restricted connection (flag 1) is paused. Otherwise the statement
                            // route is tried and, on success, a callback holding this manager, the
                            // address and retryCount is queued. Failing that, the discovery screen
                            // is shown.
                            if (DeviceFeatureUtils.isConnectRestricted(application, 1)) {
                                LogUtil.debug(TAG, "onEarphoneConnected REJECT " + LogUtil.desensitize(address));
                                EarphoneRepository2.getInstance().pauseDevice(address);
                                return;
                            } else if (routeMyDeviceStatement(shouldBindAccount)) {
                                LogUtil.debug(TAG, "onEarphoneConnected router MY_DEVICE_STATEMENT_RQ");
                                AccountKeyManager.Companion.getInstance().postTask(new CallbackRunnable(this, address, retryCount, 5));
                                return;
                            } else {
                                showDiscoveryActivity(
                                        address,
                                        "onEarphoneConnected",
                                        connectedEarphone.getProductId(),
                                        0,
                                        connectedEarphone.getProductColor(),
                                        shouldBindAccount && AccountKeyManager.Companion.getInstance().isBluetoothEnabled());
                                return;
                            }
                        }
                    }
                    // Reached when the throttle blocks, fast discovery is off, or the feature is
                    // unavailable. The device is then paused.
                    LogUtil.debug(TAG, "onEarphoneConnected IGNORED " + LogUtil.desensitize(address));
                    EarphoneRepository2.getInstance().pauseDevice(address);
                }
            }
        }
    }

    public final void registerActivitySwitchObserver(HeyMelodyApplication application) {
        // Lists the activities whose enter and exit update enterInfo and exitInfo. These are the
        // app's own discovery, permission and statement screens plus several outside dialog and
        // call screens. Pads add a pairing dialog and an in-call screen, while other devices add
        // two pairing-dialog variants.
        LinkedList<String> linkedList = new LinkedList<>();
        linkedList.add(DiscoveryDialogActivity.class.getName());
        linkedList.add(PermissionRqActivity.class.getName());
        linkedList.add(StatementActivity.class.getName());
        linkedList.add("com.heytap.accessory.discovery.dialog.DialogActivity");
        linkedList.add("com.heytap.smarthome.ipc.halfcreen.HalfScreenDeviceFindActivity");
        linkedList.add("com.heytap.smarthome.webview.PolicyWebviewActivityHalfScreen");
        linkedList.add("com.android.incallui.OplusInCallActivity");
        if (DeviceFeatureUtils.isPad(application)) {
            linkedList.add("com.android.settings.bluetooth.BluetoothPairingDialog");
            linkedList.add("com.android.incallui.seedlingcard.SeedlingInCallActivity");
        } else {
            linkedList.add("com.oplus.wirelesssettings.bluetooth.BluetoothPairingDialog");
            linkedList.add("com.coloros.wirelesssettings.bluetooth.BluetoothPairingDialog");
        }
        // The second list is passed empty.
        MelodyAppSwitchManager.INSTANCE.registerAppSwitchObserver(application, this.appSwitchObserver, linkedList, Collections.EMPTY_LIST);
    }

    public final void showCapsule(String address, String productId, int color, String extra, String from, List list) {
        // The type is always CAPSULE and is only used in the log line.
        CapsuleType type = CapsuleType.CAPSULE;
        // Three gates end the call without showing anything: a diagnosis UI check on pads, the
        // user process not being in the foreground, and a capsule already showing for the address.
        if (DeviceFeatureUtils.isPad(AppContextHolder.application) && DiagnosisUtils.INSTANCE.isDiagnosisUiDetecting()) {
            TaskDispatcher.debugAppendAddress(address, new StringBuilder("showCapsule isDiagnosisUiDetecting, return. addr: "), TAG);
            return;
        }
        if (!DeviceFeatureUtils.isUserProcessForeground(AppContextHolder.application)) {
            TaskDispatcher.debugAppendAddress(address, new StringBuilder("showCapsule background user process, return. "), TAG);
            return;
        }
        if (isCapsuleShowingForAddress(address)) {
            TaskDispatcher.debugAppendAddress(address, new StringBuilder("showCapsule IGNORED, because capsule is showing "), TAG);
            return;
        }
        TaskDispatcher.debugAppendAddress(address, new StringBuilder("showCapsule ").append(type).append(" mac="), TAG);
        // Each non-empty image or cached video URI is granted before DeviceService receives it. A
        // missing video becomes an empty string, so the consumer never gets null for it.
        String capsuleImageUri = DeviceResourceHelper.getCapsuleImageUri(color, address, productId);
        if (!TextUtils.isEmpty(capsuleImageUri)) {
            DeviceResourceHelper.grantMyDevicesBoxUri(capsuleImageUri);
        }
        // The video is requested before the cache is read. A video that is not cached yet is
        // passed as empty for this capsule.
        DeviceResourceHelper.requestCapsuleVideo(color, address, productId);
        String cachedCapsuleVideo = DeviceResourceHelper.getCachedCapsuleVideo(color, address, productId);
        if (cachedCapsuleVideo == null) {
            cachedCapsuleVideo = "";
        }
        if (!TextUtils.isEmpty(cachedCapsuleVideo)) {
            DeviceResourceHelper.grantMyDevicesBoxUri(cachedCapsuleVideo);
        }
        Koin koinApplication = GlobalContext.INSTANCE.get();
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        // With no DeviceService registered, the capsule is silently not shown. An unstarted Koin
        // throws instead.
        Optional.ofNullable((DeviceService) koinApplication.getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                .ifPresent(new CapsuleStateConsumer(address, capsuleImageUri, cachedCapsuleVideo, extra, from, list));
    }

    public final void showDiscoveryActivity(String address, String from, String productId, int rssi, int color, boolean bindAccount) {
        // The gates run in order, and each one returns with a log. The checks are a pad diagnosis
        // UI, the scan fragment on global builds, a capsule for this address, a share-audio source
        // device, and finally foreground, fast discovery and discovery-not-showing.
        if (DeviceFeatureUtils.isPad(AppContextHolder.application) && DiagnosisUtils.INSTANCE.isDiagnosisUiDetecting()) {
            TaskDispatcher.debugAppendAddress(address, new StringBuilder("showDiscoveryActivity isDiagnosisUiDetecting, return. addr: "), TAG);
            return;
        }
        if (this.heyScanShowing && DeviceFeatureUtils.isGlobalBuild(AppContextHolder.application)) {
            LogUtil.debug(TAG, "showDiscoveryActivity mIsHeyScanFragmentShowing is true");
            return;
        }
        if (isCapsuleShowingForAddress(address)) {
            TaskDispatcher.debugAppendAddress(address, new StringBuilder("showDiscoveryActivity IGNORED, because capsule is showing "), TAG);
            return;
        }
        if (!"onNewDeviceDiscovery".equals(from) && !"onForwardConnectedPopup".equals(from)
                && DeviceFeatureUtils.isPad(AppContextHolder.application)) {
            ModelManager.getInstance().getProductVersion();
        }
        if (ShareAudioHelper.isSharingSource(BluetoothHelper.getDefaultRemoteDevice(address))) {
            BundleHelper.appendLog(address, new StringBuilder("showDiscoveryActivity IGNORED, is shareAudio device "), TAG);
            return;
        }
        HeyMelodyApplication application = AppContextHolder.application;
        WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(productId, null);
        // findConfig is non-null inside this block, because isFastDiscoveryEnabled returns false
        // for null. That is why getName and getType can be called on it.
        if (DeviceFeatureUtils.isUserProcessForeground(application) && isFastDiscoveryEnabled(findConfig) && !isDiscoveryShowing(null)) {
            LogUtil.verbose(TAG,
                    BundleHelper.concatMixed(color, "showDiscoveryActivity pid=", productId, " color=", " rssi=").append(rssi).append(" from ")
                    .append(from).append(", ").append(LogUtil.desensitize(address)).toString());
            // Setting the target before navigating makes isDiscoveryShowing report true for the
            // next 300 ms. That covers triggers that arrive while the screen is still starting.
            this.discoveryTarget = new DiscoveryTarget(address);
            // Global builds with a verified hash on API 30 or lower go through the jump route
            String path = !DeviceFeatureUtils.isGlobalBuild(AppContextHolder.application) || !SecurityCheck.isHashVerified() || Build.VERSION.SDK_INT > 30
                    ? "/app/discovery" : "/heymelody_app/discovery/jump";
            Router.getInstance();
            Router request = Router.build(path);
            // A new route starts without extras, so only the values below are sent. All of them
            // are strings.
            request.putExtra("device_mac_info", address);
            request.putExtra("product_id", productId);
            request.putExtra("device_name", findConfig.getName());
            request.putExtra("product_type", findConfig.getType());
            // Numbers go out as decimal text; for example, an rssi of -60 is sent as "-60".
            request.putExtra("product_color", Integer.toString(color));
            request.putExtra("route_from", from);
            request.putExtra("route_value", Integer.toString(rssi));
            // Sent as "true" or "false". Every caller has already combined it with
            // isBluetoothEnabled().
            request.putExtra("route_value2", Boolean.toString(bindAccount));
            request.setFlags(1);
            request.navigate(application);
            return;
        }
        // Reached when the process is not in the foreground, fast discovery is off, or discovery
        // is already showing.
        TaskDispatcher.debugAppendAddress(address, new StringBuilder("showDiscoveryActivity IGNORED, because dialog is showing "), TAG);
    }
}
