package com.oplus.melody.btsdk.multidevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import app.async.EventBus;
import app.bluetooth.log.BtLog;
import app.dispatch.DispatchTask;
import app.dispatch2.LambdaDispatcher;
import app.file.sections.CommandListener;
import app.file.sections.SectionFileIndex;
import app.protocol.packet.Packet;
import app.protocol.packet.PacketFactory;

import bluetooth.multidevice.FeatureSupportCache;
import bluetooth.multidevice.PacketTimeoutProcessor;
import bluetooth.receive.BluetoothReceiveState;

import bluetooth2.DeviceManager;
import bluetooth2.GattConnection;

import com.oplus.melody.btsdk.api.data.BassEngineInfo;
import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.EarRestoreDataInfo;
import com.oplus.melody.btsdk.api.data.EqInfo;
import com.oplus.melody.btsdk.api.data.EqualizerModeInfo;
import com.oplus.melody.btsdk.api.data.FeatureSwitchInfo;
import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.btsdk.api.data.HearingEnhancementEarScanResult;
import com.oplus.melody.btsdk.api.data.HearingEnhanceFreqPacket;
import com.oplus.melody.btsdk.api.data.HearingEnhancementInfo;
import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.btsdk.api.data.StatusInfo;
import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.btsdk.api.data.VersionInfo;
import com.oplus.melody.btsdk.protocol.commands.TapLevelSettingInfo;
import com.oplus.melody.btsdk.protocol.commands.BluetoothAdapterRetryTask;
import com.oplus.melody.btsdk.protocol.commands.CommandRouter;
import com.oplus.melody.btsdk.protocol.commands.PollCommandManager;
import com.oplus.melody.btsdk.protocol.commands.SetCommandManager;
import com.oplus.melody.btsdk.protocol.commands.UpgradeStage;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

import deviceconfig.DeviceConfig;

import headset.state.HeadsetSessionState;
import headset.upgrade.HeadsetUpgradeProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import spp.multicmd.MultiSppCmdHelper;
import upgrade.UpgradeManager;
import upgrade.ZenModeTransferRegistry;

/**
 * The earphones' side of the app: it keeps their data links (SPP, through DeviceManager), sends the
 * command packets that the command managers build, hands what comes back to them (through
 * CommandRouter), keeps what the answers tell in each earphone's DeviceInfo and publishes it as
 * BluetoothReceiveData on the app's EventBus (as BluetoothReceiveState), which the repositories
 * follow. BtsdkInitializer.startHeadsetService wires the collaborators; the work runs on
 * handlerThread.
 *
 * Events published for the answers (EventHandler): 1048592 link state (DeviceInfo, connect
 * state 2 or 3), 1048588 battery, 1048599 versions, 1048598 ear and case status, 1048602 key
 * functions, 1048601 feature switches, 1048616 current noise mode, 1048614 product and colour,
 * 1048617 EQ mode, 1048619 EQ list, 1048662 account key, 1048673 game sound, 1048687 tap level, 1048634 free dialogue recovery time, 1048649 capabilities read (the events
 * that EarphoneRepository's filter reads them by); the hearing data, restore data and ear-scan data go to
 * HearingEnhancementRepository; 1048582,
 * 1048583, 1048584 firmware upgrade start, progress and result, 1048585 to 1048587 the same for a
 * file transfer (device type 4) (UpgradeStateInfo).
 */
public final class HeadsetCoreService implements CommandListener {
    private static final String TAG = "HeadsetCoreService";
    /** Command groups (high byte of the key) of the answers: get, upgrade, set. */
    private static final int GROUP_POLL = 0x81;
    private static final int GROUP_UPGRADE = 0x82;
    private static final int GROUP_UPGRADE_DATA = 0x83;
    private static final int GROUP_SET = 0x84;
    /**
     * The earphones' own reports, which answer no command (the tree names none; this is the next
     * group): 0x8501 is a press of the photo key, which the earphones send while their take-photo
     * switch (feature 13) is on. It is published as 1048631 (CameraManager takes a photo).
     */
    private static final int GROUP_EVENT = 0x85;
    private static final int EVENT_TAKE_PHOTO = 0x8501;
    private static final long PACKET_TIMEOUT_MS = 5000L;
    /** Caseid of DispatchTask's battery handling (any id past its other cases). */
    private static final int DISPATCH_BATTERY = 20;

    public Context context;
    public DeviceConfig deviceConfig;
    public DeviceInfoManager deviceInfoManager;
    public BluetoothAdapter bluetoothAdapter;
    public HandlerThread handlerThread;
    public EventHandler handler;
    public PacketFactory packetFactory;
    public PollCommandManager pollCommandManager;
    public SetCommandManager setCommandManager;
    public BluetoothAdapterRetryTask retryTask;
    public DeviceManager deviceManager;
    public GattConnection gattConnection;
    public HeadsetSessionState debugSessionState;
    public FeatureSupportCache featureCache;
    public PacketTimeoutProcessor timeoutProcessor;
    public CommandRouter commandRouter;
    public final DeviceConfig.Listener connectListener = this::onLinkConnected;
    public final DeviceConfig.Listener disconnectListener = this::onLinkDisconnected;
    public final UpgradeManager upgradeManager = new UpgradeManager();
    public final UpgradeStage upgradeStage = new UpgradeStage();
    public final ZenModeTransferRegistry zenModeTransferRegistry = new ZenModeTransferRegistry();
    public final ConcurrentHashMap<String, HeadsetUpgradeProcessor> upgradeProcessors = new ConcurrentHashMap<>();
    /** Transfer ids of the switch features that were set, in order. */
    public final List<Integer> transferIds = new CopyOnWriteArrayList<>();
    /** Reports a file transfer (device type 4) as 1048585 to 1048587 instead of an upgrade. */
    public final CommandListener upgradeFallback = new UpgradeEvents(1048585, 1048586, 1048587);
    private final CommandListener upgradeEvents = new UpgradeEvents(1048582, 1048583, 1048584);
    private boolean routesRegistered;

    public static final class Holder {
        public static final HeadsetCoreService INSTANCE = new HeadsetCoreService();
    }

    public static final class HeadsetCoreServiceHolder {
        public static final HeadsetCoreService instance = Holder.INSTANCE;
    }

    /** Publishes one piece of Bluetooth news to the app (BluetoothLocalRepository listens). */
    public static void dispatchData(BluetoothReceiveData<? extends Parcelable> data) {
        if (data == null) {
            return;
        }
        if (data.getData() instanceof DeviceInfo) {
            DeviceInfoManager.getInstance().notifyDeviceUpdated((DeviceInfo) data.getData());
        }
        EventBus.post(new BluetoothReceiveState(data));
    }

    public static void notifyReceived(BluetoothReceiveData<? extends Parcelable> data) {
        dispatchData(data);
    }

    public static void sendReceiveData(BluetoothReceiveData<? extends Parcelable> data) {
        dispatchData(data);
    }

    /**
     * Runs once every collaborator is set, and again whenever the audio profiles are all bound:
     * registers the answer handlers, then asks for the links of the bonded earphones whose audio
     * profiles are connected.
     */
    public final void start() {
        synchronized (this) {
            if (!this.routesRegistered) {
                this.routesRegistered = true;
                this.commandRouter.register(GROUP_POLL, this.pollCommandManager::handleRecvPacket);
                this.commandRouter.register(GROUP_SET, this.setCommandManager::handleRecvPacket);
                this.commandRouter.register(GROUP_UPGRADE, this::onUpgradePacket);
                this.commandRouter.register(GROUP_UPGRADE_DATA, this::onUpgradePacket);
                this.commandRouter.register(GROUP_EVENT, this::onEventPacket);
            }
        }
        BtLog.logDebug(TAG, "start");
        this.deviceManager.refresh();
    }

    public final void destroy() {
        BtLog.logDebug(TAG, "destroy");
        for (String address : this.deviceManager.transceivers.keySet()) {
            this.deviceManager.disconnect(address);
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handlerThread.quitSafely();
    }

    /** Asks for the data link of an earphone; it is opened on the core thread. */
    public final void connectSpp(String address) {
        this.handler.obtainMessage(EventHandler.MSG_CONNECT_TO_DEVICE, address).sendToTarget();
    }

    public final void disconnectSpp(String address) {
        BtLog.logInfoWithAddress(TAG, "disconnectSpp", address);
        this.deviceManager.disconnect(address);
    }

    /** Closes the earphone's data link by its address (the profiles stay as they are). */
    public final void disconnectByAddress(String address) {
        disconnectSpp(address);
    }

    /** The data link state of an address: 2 connected, 3 not connected. */
    public final int getDeviceState(String address) {
        return this.deviceManager.getState(address);
    }

    /**
     * Sends one command packet to an earphone. A request (no answer bit) waits PACKET_TIMEOUT_MS
     * for its answer; without one, a timeout answer (status 6) is handed on as if it had come.
     * The wait is set before the packet goes out: sent off the main thread, its answer may be
     * handled before send returns.
     */
    public final void sendPacket(String address, Packet packet) {
        if (TextUtils.isEmpty(address) || packet == null) {
            BtLog.logError(TAG, "sendPacket: address or packet is empty");
            return;
        }
        if ((packet.key & 0x8000) == 0) {
            PacketTimeoutProcessor processor = this.timeoutProcessor;
            PacketTimeoutProcessor.TimeoutTask task = new PacketTimeoutProcessor.TimeoutTask(address, packet, processor);
            SparseArray<PacketTimeoutProcessor.TimeoutTask> tasks;
            synchronized (processor.timeoutTasks) {
                tasks = processor.timeoutTasks.get(address);
                if (tasks == null) {
                    tasks = new SparseArray<>();
                    processor.timeoutTasks.put(address, tasks);
                }
            }
            synchronized (tasks) {
                PacketTimeoutProcessor.TimeoutTask old = tasks.get(packet.getKey());
                if (old != null) {
                    processor.handler.removeCallbacks(old);
                }
                tasks.put(packet.getKey(), task);
            }
            processor.handler.postDelayed(task, PACKET_TIMEOUT_MS);
        }
        if (!this.deviceManager.send(address, packet)) {
            clearTimeout(address, packet);
        }
    }

    /** One packet from an earphone (or a timeout answer): handed to the handler of its group. */
    public final void onPacketReceived(String address, Packet packet) {
        if (LogUtil.isDebugEnabled()) {
            BtLog.logDebug(TAG, "onPacketReceived " + packet + " " + LogUtil.maskAddress(address));
        }
        clearTimeout(address, packet);
        MultiSppCmdHelper.dispatchMultiSppCmd(address, packet.key, packet, this, new LambdaDispatcher((Object) this, 22));
        this.commandRouter.route(address, packet);
        // Once the link's first commands (the capability answer's questions) are all answered or
        // timed out, the earphones are ready (1048677: EarphoneStatus' init flag).
        DeviceInfo deviceInfo = this.deviceInfoManager.getDeviceInfo(address);
        SparseArray<PacketTimeoutProcessor.TimeoutTask> tasks;
        synchronized (this.timeoutProcessor.timeoutTasks) {
            tasks = this.timeoutProcessor.timeoutTasks.get(address);
        }
        if (deviceInfo != null && !deviceInfo.isInitCmdCompleted() && tasks != null) {
            synchronized (tasks) {
                if (tasks.size() != 0) {
                    return;
                }
            }
            deviceInfo.setInitCmdCompleted(true);
            dispatchData(new BluetoothReceiveData<>(1048677, deviceInfo));
        }
    }

    private void clearTimeout(String address, Packet packet) {
        PacketTimeoutProcessor processor = this.timeoutProcessor;
        SparseArray<PacketTimeoutProcessor.TimeoutTask> tasks;
        synchronized (processor.timeoutTasks) {
            tasks = processor.timeoutTasks.get(address);
        }
        if (tasks == null) {
            return;
        }
        synchronized (tasks) {
            PacketTimeoutProcessor.TimeoutTask task = tasks.get(packet.getKey());
            if (task != null) {
                tasks.remove(packet.getKey());
                processor.handler.removeCallbacks(task);
            }
        }
    }

    private void onEventPacket(String address, Packet packet) {
        DeviceInfo deviceInfo = this.deviceInfoManager.getDeviceInfo(address);
        if (packet.key == EVENT_TAKE_PHOTO && deviceInfo != null) {
            dispatchData(new BluetoothReceiveData<>(1048631, deviceInfo));
        }
    }

    private void onUpgradePacket(String address, Packet packet) {
        HeadsetUpgradeProcessor processor = this.upgradeProcessors.get(address);
        if (processor == null) {
            BtLog.logWarnWithAddress(TAG, "upgrade packet without upgrade: " + packet, address);
            return;
        }
        processor.dispatchMessage(packet);
    }

    /**
     * Upgrades one device type of an earphone with the file at filePath; mode is the upgrade type.
     * The listener hears the start, the progress and the result (0 done).
     */
    public final void startUpgradeInternal(int upgradeType, int deviceType, String address, String filePath, CommandListener listener) {
        this.upgradeManager.startUpgrade(address, new UpgradeManager.UpgradeCallback(upgradeType,
                new SectionFileIndex(deviceType, new File(filePath)), listener));
    }

    @Override
    public final void onAddressChanged(String address) {
        this.upgradeEvents.onAddressChanged(address);
    }

    /**
     * The upgrade's end comes from the processor's thread; it is published on the core thread, so
     * after the earphones' answers that came before it (their new versions).
     */
    @Override
    public final void onCommandReceived(int result, String address) {
        this.handler.post(() -> this.upgradeEvents.onCommandReceived(result, address));
    }

    @Override
    public final void onStatusChanged(int percent, String address) {
        this.upgradeEvents.onStatusChanged(percent, address);
    }

    /**
     * Upgrade state as events, each with its event code as the state (what the screens' observers
     * switch on): started, running (percent), finished (status).
     */
    private static final class UpgradeEvents implements CommandListener {
        private final int startEvent;
        private final int progressEvent;
        private final int resultEvent;

        UpgradeEvents(int startEvent, int progressEvent, int resultEvent) {
            this.startEvent = startEvent;
            this.progressEvent = progressEvent;
            this.resultEvent = resultEvent;
        }

        @Override
        public void onAddressChanged(String address) {
            dispatchData(new BluetoothReceiveData<>(this.startEvent, new UpgradeStateInfo(address, this.startEvent, 0, 0)));
        }

        @Override
        public void onCommandReceived(int result, String address) {
            dispatchData(new BluetoothReceiveData<>(this.resultEvent, new UpgradeStateInfo(address, this.resultEvent, result, result == 0 ? 100 : 0)));
        }

        @Override
        public void onStatusChanged(int percent, String address) {
            dispatchData(new BluetoothReceiveData<>(this.progressEvent, new UpgradeStateInfo(address, this.progressEvent, 0, percent)));
        }
    }

    private void onLinkConnected(String address) {
        DeviceInfo deviceInfo = this.deviceInfoManager.getDeviceInfo(address);
        if (deviceInfo == null) {
            return;
        }
        BtLog.logInfoWithAddress(TAG, "data link connected", address);
        deviceInfo.setDeviceConnectState(2);
        // The data link is the earphones' SPP channel.
        deviceInfo.setSupportSpp(true);
        dispatchData(new BluetoothReceiveData<>(1048592, deviceInfo));
        // The capability answer starts the rest of the first questions (PollCommandManager).
        this.pollCommandManager.getRemoteCapability(address);
    }

    private void onLinkDisconnected(String address) {
        DeviceInfo deviceInfo = this.deviceInfoManager.getDeviceInfo(address);
        BtLog.logInfoWithAddress(TAG, "data link disconnected", address);
        this.featureCache.featuresByAddress.remove(address);
        synchronized (this.timeoutProcessor.timeoutTasks) {
            SparseArray<PacketTimeoutProcessor.TimeoutTask> tasks = this.timeoutProcessor.timeoutTasks.remove(address);
            if (tasks != null) {
                synchronized (tasks) {
                    for (int i = 0; i < tasks.size(); i++) {
                        this.timeoutProcessor.handler.removeCallbacks(tasks.valueAt(i));
                    }
                }
            }
        }
        if (deviceInfo == null) {
            return;
        }
        deviceInfo.setDeviceConnectState(3);
        deviceInfo.setInitCmdCompleted(false);
        dispatchData(new BluetoothReceiveData<>(1048592, deviceInfo));
    }

    /**
     * The core thread: opens data links (MSG_CONNECT_TO_DEVICE, obj the address) and keeps what the
     * command managers parsed from the answers (PollCommandManager's messages: obj the address or
     * a Pair of address and value, arg1 a number).
     */
    public static final class EventHandler extends Handler {
        public static final int MSG_CONNECT_TO_DEVICE = 2;
        public final HeadsetCoreService service;

        public EventHandler(HeadsetCoreService service, Looper looper) {
            super(looper);
            this.service = service;
        }

        @Override
        public final void handleMessage(Message msg) {
            HeadsetCoreService service = this.service;
            switch (msg.what) {
                case MSG_CONNECT_TO_DEVICE: {
                    String address = (String) msg.obj;
                    if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                        BtLog.logError(TAG, "connectToDevice: invalid address");
                        return;
                    }
                    BluetoothDevice device = service.bluetoothAdapter.getRemoteDevice(address);
                    // The DeviceInfo is made on first use, so the link side finds the earphone.
                    service.deviceInfoManager.getDeviceInfo(device);
                    if (service.deviceManager.getState(address) == 2) {
                        BtLog.logDebug(TAG, "connectToDevice: already connected");
                        return;
                    }
                    service.deviceManager.connect(address);
                    return;
                }
                case 7: {
                    // The earphone's DeviceInfo carries its capabilities (the command ids that
                    // PollCommandManager read), published as capability-complete (1048649).
                    BtLog.logInfoWithAddress(TAG, "remote capability received", (String) msg.obj);
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo((String) msg.obj);
                    java.util.Set<Integer> features = service.pollCommandManager.capabilityManager.getFeatures((String) msg.obj);
                    if (deviceInfo != null && features != null) {
                        deviceInfo.setCapability(new java.util.ArrayList<>(features));
                        dispatchData(new BluetoothReceiveData<>(1048649, deviceInfo));
                    }
                    return;
                }
                case 9: {
                    Pair<String, List<VersionInfo>> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setVersionInfo(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048599, deviceInfo));
                    }
                    return;
                }
                case 10: {
                    Pair<String, List<BatteryInfo>> pair = (Pair) msg.obj;
                    new DispatchTask(service, pair.first, pair.second, DISPATCH_BATTERY).run();
                    return;
                }
                case 11: {
                    Pair<String, List<KeyFunctionInfo>> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setKeyFunctionInfo(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048602, deviceInfo));
                    }
                    return;
                }
                case 12: {
                    Pair<String, List<StatusInfo>> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setStatusInfo(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048598, deviceInfo));
                    }
                    return;
                }
                case 13: {
                    Pair<String, List> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setUpgradeInfo(pair.second);
                    }
                    return;
                }
                case 14: {
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo((String) msg.obj);
                    if (deviceInfo != null) {
                        deviceInfo.setUpgradeMTU(msg.arg1);
                    }
                    return;
                }
                case 17: {
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo((String) msg.obj);
                    if (deviceInfo != null) {
                        deviceInfo.setColorId(msg.arg1);
                        // Not before the product id (22 sends it then): the record would take product "000000".
                        if (deviceInfo.getProductId() != 0) {
                            dispatchData(new BluetoothReceiveData<>(1048614, deviceInfo));
                        }
                    }
                    return;
                }
                case 18: {
                    Pair<String, List<FeatureSwitchInfo>> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        // An answer holds only the switches asked for; the others keep their
                        // last state, as a switch event still to be handled reads this list then.
                        List<FeatureSwitchInfo> switches = new ArrayList<>(pair.second);
                        if (deviceInfo.getFeatureSwitchInfo() != null) {
                            for (FeatureSwitchInfo known : deviceInfo.getFeatureSwitchInfo()) {
                                if (switches.stream().noneMatch(s -> s.getFeatureType() == known.getFeatureType())) {
                                    switches.add(known);
                                }
                            }
                        }
                        deviceInfo.setFeatureSwitchInfo(switches);
                        dispatchData(new BluetoothReceiveData<>(1048601, deviceInfo));
                    }
                    return;
                }
                case 23: {
                    Pair<String, CurrentNoiseModeInfo> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setCurrentNoiseModeInfo(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048616, deviceInfo));
                    }
                    return;
                }
                case 22: {
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo((String) msg.obj);
                    if (deviceInfo != null) {
                        deviceInfo.setProductId(msg.arg1);
                        dispatchData(new BluetoothReceiveData<>(1048614, deviceInfo));
                    }
                    return;
                }
                case 24: {
                    Pair<String, EqualizerModeInfo> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setEqualizerModeInfo(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048617, deviceInfo));
                    }
                    return;
                }
                case 54: {
                    Pair<String, List<EqInfo>> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setEqInfoList(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048619, deviceInfo));
                    }
                    return;
                }
                case 53: {
                    // The codec in use (msg.arg1), published as 1048654.
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo((String) msg.obj);
                    if (deviceInfo != null) {
                        deviceInfo.setCodecType(msg.arg1);
                        dispatchData(new BluetoothReceiveData<>(1048654, deviceInfo));
                    }
                    return;
                }
                case 56: {
                    // The codecs that the earphones offer, published as 1048657.
                    Pair<String, List<Integer>> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setCodecList(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048657, deviceInfo));
                    }
                    return;
                }
                case 57: {
                    // The bass engine (the EQ feature), published as 1048658.
                    Pair<String, BassEngineInfo> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setBassEngineValue(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048658, deviceInfo));
                    }
                    return;
                }
                case 27: {
                    // The hearing data: the test result that the earphones use (the app runs in
                    // one process, and the hearing repository takes the earphones' hearing data).
                    Pair<String, HearingEnhancementInfo> pair = (Pair) msg.obj;
                    HearingEnhancementRepository.getInstance().onHearingEnhancementInfo(pair.second);
                    return;
                }
                case 28: {
                    Pair<String, List<EarRestoreDataInfo>> pair = (Pair) msg.obj;
                    HearingEnhancementRepository.getInstance().onEarRestoreData(pair.first, pair.second);
                    return;
                }
                case 47: {
                    Pair<String, HearingEnhancementEarScanResult> pair = (Pair) msg.obj;
                    HearingEnhancementRepository.getInstance().onEarScanResult(pair.first, pair.second.getUniqueId(), pair.second.getResultData());
                    return;
                }
                case 26: {
                    // The curves of a hearing test's points (0x8116), by detection id.
                    Pair<String, List<HearingEnhanceFreqPacket>> pair = (Pair) msg.obj;
                    HearingEnhancementRepository.getInstance().onEnhanceData(pair.first, pair.second);
                    return;
                }
                case 48: {
                    // The curves of an ear scan's data (0x811F), by detection id.
                    Pair<String, List<HearingEnhanceFreqPacket>> pair = (Pair) msg.obj;
                    HearingEnhancementRepository.getInstance().onEarScanFilterData(pair.first, pair.second);
                    return;
                }
                case 72: {
                    Pair<String, GameSoundInfo> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setGameSoundInfo(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048673, deviceInfo));
                    }
                    return;
                }
                case 38: {
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo((String) msg.obj);
                    if (deviceInfo != null) {
                        deviceInfo.setFullDialogRecoveryTime(msg.arg1);
                        dispatchData(new BluetoothReceiveData<>(1048634, deviceInfo));
                    }
                    return;
                }
                case 86: {
                    Pair<String, TapLevelSettingInfo> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setTapLevelSettingValue(pair.second.getSettingValue());
                        deviceInfo.setTapLevelDefaultValue(pair.second.getDefaultValue());
                        dispatchData(new BluetoothReceiveData<>(1048687, deviceInfo));
                    }
                    return;
                }
                case 59: {
                    Pair<String, String> pair = (Pair) msg.obj;
                    DeviceInfo deviceInfo = service.deviceInfoManager.getDeviceInfo(pair.first);
                    if (deviceInfo != null) {
                        deviceInfo.setAccountKey(pair.second);
                        dispatchData(new BluetoothReceiveData<>(1048662, deviceInfo));
                    }
                    return;
                }
                default:
                    BtLog.logDebug(TAG, "handleMessage: not kept, what=" + msg.what);
                    return;
            }
        }
    }
}
