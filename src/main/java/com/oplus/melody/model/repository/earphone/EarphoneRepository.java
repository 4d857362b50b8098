/*
 * Keeps two per-address maps, statusMap for what the Bluetooth layer reports and deviceMap for
 * stored equipment records, and getEarphoneDto merges them into one EarphoneDTO that
 * notifyEarphoneChanged posts to the LiveData objects. Status changes go through
 * updateEarphoneField, which changes a status atomically and republishes only when something
 * changed. Record changes go through updateDeviceColor or notifyChange, which update the map at
 * once and write the database on the serial executor. Each command method first registers a future
 * with awaitAnswer and then sends through HeadsetCommandFacade; onSetCommandResult later completes
 * the oldest future of that address and command. SPP connection futures live in
 * pendingConnections, and onBluetoothOff fails every wait that is still open.
 */
package com.oplus.melody.model.repository.earphone;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.DiagnosisJsonDataInfo;
import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.btsdk.api.data.SetCommandStateInfo;
import com.oplus.melody.btsdk.api.data.ToneFileVertifyInformation;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;
import com.oplus.melody.model.db.MelodyEquipmentEntity;
import com.oplus.melody.model.repository.personaldress.ToneFileVerifyInformationDTO;

import app.compat.FutureCompat;
import app.melody.task.WhitelistRepository;
import app.protocol.packet.PacketFactory;
import app.service.speech.ObservableValue;
import app.tasks2.HeadsetCommandFacade;
import bluetooth4.ByteUtil;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

/**
 * The earphones as the main process knows them. It keeps one EarphoneStatus per address (what
 * the Bluetooth layer reported) and one equipment record per address (what the database keeps:
 * name, product, colour, switches), publishes an EarphoneDTO built from both through LiveData, and
 * sends the app's commands to the earphones through HeadsetCommandFacade. A command's future
 * completes when the earphone's answer arrives (onSetCommandResult) or fails after a timeout.
 */
public class EarphoneRepository extends EarphoneRepository2 {
    private static final String TAG = "EarphoneRepository";
    /** The flag of a record that no setting has touched yet. */
    public static final int DEFAULT_FLAG = 0;
    /**
     * How long awaitAnswer waits for the earphone's answer before the command's future fails. SPP
     * connections in setConnectionAsync wait 30 seconds instead.
     */
    private static final long COMMAND_TIMEOUT_SECONDS = 5;

    /**
     * Command numbers sent to the earphones. awaitAnswer also keys the awaited answer by the same
     * number, and onSetCommandResult rebuilds that key from the answer's command with bit 0x8000
     * cleared.
     */
    private static final int CMD_FIND_MODE = 0x400;
    private static final int CMD_SWITCH_FEATURE = 0x403;
    private static final int CMD_NOISE_MODE = 0x404;
    private static final int CMD_GET_ACCOUNT_KEY = 0x125;
    private static final int CMD_ACCOUNT_KEY = 0x41C;
    private static final int CMD_SPATIAL_TYPE = 0x422;
    private static final int CMD_FIT_DETECTION = 0x405;
    /**
     * Public, unlike the other command numbers, so code outside this class can refer to it.
     * setEarTone awaits its answer under this number.
     */
    public static final int CMD_TONE_CHECK = 0x417;
    /** Feature ids of the switch command (CMD_SWITCH_FEATURE) that the repository sets itself. */
    private static final int FEATURE_GAME_MODE = 6;
    private static final int FEATURE_FULL_DUPLEX = 18;
    private static final int FEATURE_WELLE_VEL = 36;
    private static final int FEATURE_TRANSLATION = 45;

    /** What the Bluetooth layer reported, per address. */
    public final ConcurrentHashMap<String, EarphoneStatus> statusMap = new ConcurrentHashMap<>();
    /**
     * The same map object as statusMap, not a copy, so a write through either name is seen through
     * both.
     */
    public final ConcurrentHashMap<String, EarphoneStatus> earphoneMap = statusMap;
    /** The stored equipment records, per address. */
    public final ConcurrentHashMap<String, MelodyEquipmentEntity> deviceMap = new ConcurrentHashMap<>();
    /**
     * The same map object as deviceMap, so records put or removed through deviceMap show here too.
     */
    public final ConcurrentHashMap<String, MelodyEquipmentEntity> mDeviceMap = deviceMap;
    /** The earphone's answers still awaited, keyed "address_command", in the order the commands were sent. */
    public final ConcurrentHashMap<String, ConcurrentLinkedQueue<CompletableFuture<SetCommandStatusDTO>>> pendingRequests = new ConcurrentHashMap<>();
    /** SPP connections asked for and not made yet. */
    public final ConcurrentHashMap<String, CompletableFuture<SetCommandStatusDTO>> pendingConnections = new ConcurrentHashMap<>();
    /**
     * One tracker per address, created on the first notifyEarphoneChanged for it and never removed
     * here.
     */
    public final ConcurrentHashMap<String, VersionTracker> versionTrackers = new ConcurrentHashMap<>();
    /**
     * One LiveData per address, created by getEarphoneStateLiveData. A null address is stored
     * under the key "".
     */
    public final ConcurrentHashMap<String, MutableLiveData<EarphoneDTO>> earphoneLiveDataMap = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, ObservableValue<NoiseExistResult>> noiseReductionResults = new ConcurrentHashMap<>();
    /**
     * Read by getRssiDetection and emptied per address by clearDeviceCaches. Nothing in this class
     * adds entries.
     */
    public final ConcurrentHashMap<String, HeadsetRssiDetectionDTO> rssiDetections = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<String, Boolean> newlyConnected = new ConcurrentHashMap<>();
    /**
     * Filled by onProfileConnected and emptied by checkDeviceReady once the device is ready, or by
     * clearDeviceCaches.
     */
    public final ConcurrentHashMap<String, DeviceInfo> pendingReadyDevices = new ConcurrentHashMap<>();
    /**
     * Addresses added by connect and removed by disconnect. A copy-on-write set, so readers
     * iterate without locking.
     */
    public final Set<String> pendingConnectAddresses = new CopyOnWriteArraySet<>();
    /**
     * Addresses added by markFavorite.
     */
    public final Set<String> dialogPairedAddresses = new CopyOnWriteArraySet<>();
    /**
     * Addresses added by ignorePopup, pauseDevice and markFavorite. setEnabled clears the whole
     * set when popups are allowed again.
     */
    public final Set<String> ignoredPopupAddresses = new CopyOnWriteArraySet<>();
    public final List<Object> pendingReceiveTasks = new ArrayList<>();

    /**
     * Receives every earphone that notifyEarphoneChanged publishes, whatever its address, so it
     * holds the last one published.
     */
    public final MutableLiveData<EarphoneDTO> earphoneLiveData = new MutableLiveData<>();
    /**
     * Receives only the selected earphone; notifyEarphoneChanged decides when a DTO goes here.
     */
    public final MutableLiveData<EarphoneDTO> activeEarphoneLiveData = new MutableLiveData<>();
    public final MutableLiveData<EarphoneDTO> leftEarphoneLiveData = new MutableLiveData<>();
    public final MutableLiveData<EarphoneDTO> rightEarphoneLiveData = new MutableLiveData<>();
    public final MutableLiveData<EarphoneDTO> caseEarphoneLiveData = new MutableLiveData<>();
    /**
     * updateConnectionState posts here on a change to state 2, and to disconnectedLiveData on a
     * change to any other state.
     */
    public final MutableLiveData<EarphoneDTO> connectedLiveData = new MutableLiveData<>();
    public final MutableLiveData<EarphoneDTO> disconnectedLiveData = new MutableLiveData<>();
    /**
     * Rebuilt by publishDeviceList after each publish and after removeDevice.
     */
    public final MutableLiveData<List<EarphoneDTO>> deviceListLiveData = new MutableLiveData<>();
    /**
     * Returned by getStateLiveData. This class only reads it through that getter.
     */
    public final ObservableValue<Integer> bluetoothStateLiveData = new ObservableValue<>();
    /**
     * Holds the adapter's bonded devices as refreshBondedDevices last read them.
     */
    public final ObservableValue<Set<BluetoothDevice>> bondedDevicesLiveData = new ObservableValue<>();
    /**
     * Set by updateBoxCoverAction and returned by getBoxCoverLiveData.
     */
    public final ObservableValue<BoxCoverActionDTO> boxCoverActionLiveData = new ObservableValue<>();
    public final ObservableValue<String> binauralRecordAddress = new ObservableValue<>();
    public final MutableLiveData<String> changedAddress = new MutableLiveData<>();
    public final MutableLiveData<String> connectedAddressLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> deviceLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> connectionLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> configLiveData = new MutableLiveData<>();
    public final MutableLiveData<UserInteractionInfo> userInteractionLiveData = new MutableLiveData<>();
    public final MutableLiveData<DeviceInfo> userInteractionDeviceLiveData = new MutableLiveData<>();
    public final MutableLiveData<DeviceInfo> connectDevicesLiveData = new MutableLiveData<>();
    public final MutableLiveData<DiagnosisJsonDataInfo> diagnosisLiveData = new MutableLiveData<>();

    /** The equipment table; null when the database could not be opened. */
    public final MelodyEquipmentEncryptDao encryptDao;
    /** The one set-command whose answer comes as a plain state (EarphoneTaskRunnable). */
    public volatile CompletableFuture<SetCommandStatusDTO> commandFuture;
    /** Awaits the personalised noise reduction result. */
    public volatile CompletableFuture<NoiseExistResult> noiseExistFuture;
    /**
     * Set by selectEarphone and cleared by removeDevice when that address goes. getEarphoneDto
     * marks a DTO active only when its address equals this, and getActiveEarphone returns null
     * while it is null.
     */
    private volatile String currentMacAddress;
    /** The address whose discovery dialog is up, or null. */
    private volatile String discoveryDialogAddress;

    public EarphoneRepository(Context context) {
        this.encryptDao = MelodyEquipmentEncryptDao.getInstance();
        // From construction on, each event of the Bluetooth repository's LiveData goes to a
        // dispatcher bound to this repository. The observation is forever, so it lasts as long as
        // the process.
        app.async.LiveDataHelper.observeForeverOn(app.bluetooth.BluetoothRepository.getInstance().getLiveData(), new app.dispatch3.BluetoothEventDispatcher(this, 23), app.async.ThreadUtils.ThreadHolder.notifyDataToken);
    }

    /** How far the published EarphoneDTO of one address lags behind its status. */
    public static class VersionTracker {
        /**
         * Raised once for each notifyEarphoneChanged call; the new value is that call's version.
         */
        public int targetVersion;
        /**
         * The highest version that passed the staleness check. An older call that finishes later
         * sees it and drops its snapshot.
         */
        public int currentVersion;
        /**
         * Set to currentVersion once the LiveData posts of that version are made.
         */
        public int notifiedVersion;
    }

    /**
     * The base class holds the singleton, so it must have been created as an EarphoneRepository,
     * or this cast throws ClassCastException.
     */
    public static EarphoneRepository getInstance() {
        return (EarphoneRepository) EarphoneRepository2.getInstance();
    }

    /**
     * All earphone commands go through this one facade instance.
     */
    private static HeadsetCommandFacade commands() {
        return HeadsetCommandFacade.SingletonHolder.INSTANCE;
    }

    // ---- the earphone as a DTO ----

    /** Status and record of one address as one EarphoneDTO, or null when neither is known. */
    public EarphoneDTO getEarphoneDto(String address) {
        // This check also covers a null address: getActiveEarphone passes currentMacAddress, which
        // is null when nothing is selected.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        EarphoneStatus status = statusMap.get(address);
        MelodyEquipmentEntity record = deviceMap.get(address);
        // A DTO is built from the status alone, from the record alone, or from both. It is null
        // only when the address is in neither map.
        if (status == null && record == null) {
            return null;
        }
        // The status fields are copied into a fresh DTO, so later changes to the status in
        // statusMap do not reach a DTO already published.
        EarphoneDTO dto = status != null ? ObjectCopier.copyOf(status, EarphoneDTO.class) : new EarphoneDTO();
        dto.setMacAddress(address);
        // Name, product, colour, OTA switch and channel switch come from the stored record and
        // override any same-named values copied from the status.
        if (record != null) {
            dto.setName(record.getName());
            dto.setProductId(record.getProductId());
            dto.setColorId(record.getColorId());
            dto.setAutoOTASwitch(record.getAutoOTASwitch());
            dto.setChannelSwitchStatus(record.getChannelSwitch());
        }
        // Computed on each build, so a DTO is active only if its address was selected when it was
        // built.
        dto.setActive(TextUtils.equals(address, currentMacAddress));
        return dto;
    }

    @Override
    public EarphoneDTO findEarphone(String address) {
        return getEarphoneDto(address);
    }

    @Override
    public EarphoneDTO getEarphone(String address) {
        return getEarphoneDto(address);
    }

    public EarphoneDTO getEarphoneDTO(String address) {
        return getEarphoneDto(address);
    }

    public MelodyEquipmentEntity queryByAddress(String address) {
        // ConcurrentHashMap.get throws NullPointerException on a null key, hence the null check
        // before the lookup.
        return address == null ? null : deviceMap.get(address);
    }

    public DeviceInfo findDevice(String address) {
        // Reads the SDK's own device registry, not statusMap. A status known here may have no
        // DeviceInfo there.
        return DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(address);
    }

    public DeviceInfo getCachedDevice(String address) {
        return findDevice(address);
    }

    public String getCurrentMacAddress() {
        return currentMacAddress;
    }

    @Override
    public EarphoneDTO getActiveEarphone() {
        return getEarphoneDto(currentMacAddress);
    }

    @Override
    public EarphoneDTO getCurrentEarphone() {
        return getActiveEarphone();
    }

    /** The earphone whose record changed last. */
    @Override
    public EarphoneDTO getLatestEarphone() {
        // postValue reaches the LiveData value later, on the main thread, so right after
        // notifyEarphoneChanged this can still return the earphone published before.
        return earphoneLiveData.getValue();
    }

    @Override
    public void selectEarphone(String address) {
        // The field is set first, so the DTO built by notifyEarphoneChanged already carries active
        // true for the new address.
        currentMacAddress = address;
        notifyEarphoneChanged(address);
    }

    @Override
    public boolean isBonded(String address) {
        // The null check keeps ConcurrentHashMap.get from throwing. An unknown address counts as
        // not bonded.
        EarphoneStatus status = address == null ? null : statusMap.get(address);
        return status != null && status.isDeviceBonded();
    }

    @Override
    public boolean isConnected(String address) {
        EarphoneStatus status = address == null ? null : statusMap.get(address);
        // State 2 is the one value counted as connected. updateConnectionState and removeDevice
        // treat it the same way.
        return status != null && status.getConnectionState() == 2;
    }

    /** Earphones the whitelist knows. */
    public static boolean isSupportedEarbuds(DeviceInfo info) {
        // Supported means the whitelist has a config for this product id and device name. A null
        // info is unsupported.
        return info != null && WhitelistRepository.getInstance().getConfig(info.getProductId(), info.getDeviceName()) != null;
    }

    // ---- LiveData ----

    public MutableLiveData<EarphoneDTO> getEarphoneStateLiveData(String address) {
        // computeIfAbsent makes one LiveData per key. A new one gets the current DTO posted when
        // the address is known; the "" key never gets one, because getEarphoneDto returns null for
        // it.
        return earphoneLiveDataMap.computeIfAbsent(address == null ? "" : address, k -> {
            MutableLiveData<EarphoneDTO> live = new MutableLiveData<>();
            EarphoneDTO dto = getEarphoneDto(k);
            if (dto != null) {
                live.postValue(dto);
            }
            return live;
        });
    }

    @Override
    public LiveData<EarphoneDTO> getEarphoneLiveData(String address) {
        return getEarphoneStateLiveData(address);
    }

    public LiveData<EarphoneDTO> getEarphoneWithoutDistinct(String address) {
        return getEarphoneStateLiveData(address);
    }

    public LiveData<EarphoneDTO> getStatusLiveData(String address) {
        return getEarphoneStateLiveData(address);
    }

    @Override
    public LiveData<EarphoneDTO> getHeadsetState(String address) {
        return getEarphoneStateLiveData(address);
    }

    @Override
    public LiveData<EarphoneDTO> getEarphoneData(String address) {
        return getEarphoneStateLiveData(address);
    }

    @Override
    public LiveData<EarphoneDTO> getEarphoneData() {
        return activeEarphoneLiveData;
    }

    @Override
    public LiveData<EarphoneDTO> getLeftEarphoneLiveData() {
        return leftEarphoneLiveData;
    }

    @Override
    public LiveData<EarphoneDTO> getRightEarphoneLiveData() {
        return rightEarphoneLiveData;
    }

    @Override
    public LiveData<EarphoneDTO> getCaseEarphoneLiveData() {
        return caseEarphoneLiveData;
    }

    @Override
    public LiveData<EarphoneDTO> getConnectedLiveData() {
        return connectedLiveData;
    }

    @Override
    public LiveData<EarphoneDTO> getDisconnectedLiveData() {
        return disconnectedLiveData;
    }

    @Override
    public LiveData<List<EarphoneDTO>> getDeviceListLiveData() {
        return deviceListLiveData;
    }

    @Override
    public LiveData<Integer> getStateLiveData() {
        return bluetoothStateLiveData;
    }

    @Override
    public LiveData<UserInteractionInfo> getUserInteractionEvent() {
        return userInteractionLiveData;
    }

    @Override
    public LiveData<BoxCoverActionDTO> getBoxCoverLiveData() {
        return boxCoverActionLiveData;
    }

    @Override
    public HeadsetRssiDetectionDTO getDetectionInfo(String address) {
        return getRssiDetection(address);
    }

    public HeadsetRssiDetectionDTO getRssiDetection(String address) {
        return address == null ? null : rssiDetections.get(address);
    }

    // ---- publishing changes ----

    /** Publishes the earphone of an address again, in order: a burst of changes posts once. */
    public void notifyEarphoneChanged(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // The tracker is made once per address and shared by every concurrent call for it. Its own
        // monitor guards the three version fields.
        VersionTracker tracker = versionTrackers.computeIfAbsent(address, new EarphoneInfoMapper(20));
        int version;
        synchronized (tracker) {
            // The version is taken before the DTO is built. A later call therefore always holds a
            // higher number, even if it builds its DTO first.
            version = ++tracker.targetVersion;
        }
        // Built outside the lock, so a slow copy does not block other calls for the same address.
        EarphoneDTO dto = getEarphoneDto(address);
        synchronized (tracker) {
            // The snapshot is dropped when a newer call has started (version < targetVersion) or a
            // newer one has already passed. Example: calls A and B take versions 1 and 2; if A
            // gets here first it sees target 2 and drops, and if B passes first, A sees
            // currentVersion 2 ≥ 1 and drops. Either way only B's DTO is posted.
            if (tracker.currentVersion >= version || version < tracker.targetVersion) {
                return;
            }
            tracker.currentVersion = version;
        }
        // The version is already counted as current here, so an address that vanished from both
        // maps is simply not posted.
        if (dto == null) {
            return;
        }
        EarphoneDTO active = activeEarphoneLiveData.getValue();
        // The DTO goes to the active LiveData when the address is the selected one, or when the
        // DTO is marked active and the active LiveData is empty or already holds this address.
        // getValue may lag behind posts still queued.
        if (dto.isActive() && (active == null || TextUtils.equals(active.getMacAddress(), address))
                || TextUtils.equals(address, currentMacAddress)) {
            activeEarphoneLiveData.postValue(dto);
        }
        // The per-address LiveData and the shared latest-earphone LiveData get the same DTO
        // object.
        earphoneLiveData.postValue(dto);
        getEarphoneStateLiveData(address).postValue(dto);
        synchronized (tracker) {
            tracker.notifiedVersion = tracker.currentVersion;
        }
        // The whole list is rebuilt on every publish, since any earphone's change may change its
        // list entry.
        publishDeviceList();
    }

    public static void notifyEarphoneUpdated(BluetoothReceiveDTO<?> dto) {
        // Only events whose data is a DeviceInfo republish anything; other payloads and a null
        // event are ignored.
        Object data = dto == null ? null : dto.getData();
        if (data instanceof DeviceInfo) {
            getInstance().notifyEarphoneChanged(((DeviceInfo) data).getDeviceAddress());
        }
    }

    public void onDeviceUpdated(String address) {
        notifyEarphoneChanged(address);
    }

    public void notifyVolumeChanged(String address) {
        notifyEarphoneChanged(address);
    }

    public void onAISummaryTypeChanged(String address) {
        notifyEarphoneChanged(address);
    }

    private void publishDeviceList() {
        // Only addresses with a stored record are listed. An earphone known only by its status is
        // left out.
        List<EarphoneDTO> list = new ArrayList<>();
        for (String address : deviceMap.keySet()) {
            EarphoneDTO dto = getEarphoneDto(address);
            if (dto != null) {
                list.add(dto);
            }
        }
        deviceListLiveData.postValue(list);
    }

    /**
     * Changes the status of one address with the setter and tells whether it changed; publishes
     * the earphone when it did and notify is set.
     */
    public <V> boolean updateEarphoneField(boolean notify, String address, V value, BiConsumer<? super V, EarphoneStatus> setter) {
        // Returns false for an empty address without touching statusMap, so a DTO is never built
        // for "".
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        // An array, so the function run inside compute can report back whether the setter changed
        // the status.
        boolean[] changed = {false};
        // compute runs atomically for the key, so two updates to one address cannot lose each
        // other's change. An absent status starts as a new EarphoneStatus and is stored even when
        // the setter changes nothing.
        statusMap.compute(address, (key, old) -> new EarphoneStatusUpdater(address, (BiConsumer) setter, value, true, changed).apply(key, old == null ? new EarphoneStatus() : old));
        // Publishing happens after compute returns, outside the map's lock for that key, because
        // notifyEarphoneChanged reads statusMap again.
        if (changed[0] && notify) {
            notifyEarphoneChanged(address);
        }
        return changed[0];
    }

    /** Applies the device info that an event carries to the status of its address. */
    public void updateEarphone(BluetoothReceiveDTO<?> dto, BiConsumer<DeviceInfo, EarphoneStatus> action) {
        Object data = dto == null ? null : dto.getData();
        // Events without a DeviceInfo are dropped. The action gets the DeviceInfo and the
        // address's status, and changes are published.
        if (!(data instanceof DeviceInfo)) {
            return;
        }
        DeviceInfo info = (DeviceInfo) data;
        updateEarphoneField(true, info.getDeviceAddress(), info, action);
    }

    public void applyUpdate(BluetoothReceiveDTO<?> dto, BiConsumer<DeviceInfo, EarphoneStatus> action) {
        updateEarphone(dto, action);
    }

    public boolean updateDeviceState(boolean notify, String address, Boolean value, BiConsumer<Boolean, EarphoneStatus> setter) {
        return updateEarphoneField(notify, address, value, setter);
    }

    public void updateDeviceInfo(DeviceInfo info) {
        if (info != null) {
            refreshEarphoneInfo(info, "updateDeviceInfo");
        }
    }

    public void refreshEarphoneInfo(DeviceInfo info, String reason) {
        // The address is masked before logging, and the message is built only in debug builds.
        if (LogUtil.isDebug()) {
            LogUtil.d(TAG, "refreshEarphoneInfo " + reason + " " + LogUtil.maskAddress(info.getDeviceAddress()));
        }
        // Copies the ACL, headset and A2DP link states and SPP support from the info, then
        // publishes if any of them changed.
        updateEarphoneField(true, info.getDeviceAddress(), info, (i, status) -> {
            status.setAclConnectionState(i.getDeviceAclConnectState());
            status.setHeadsetConnectionState(i.getDeviceHeadsetConnectState());
            status.setA2dpConnectionState(i.getDeviceA2dpConnectState());
            status.setSupportSpp(i.isSupportSpp());
        });
    }

    public boolean updateConnectionState(String address, int state, DeviceInfo info) {
        // The connected and disconnected LiveData and the SPP future react only when the state
        // really changed; a repeated report of the same state does nothing more.
        boolean changed = updateEarphoneField(true, address, state, (s, status) -> status.setConnectionState(s));
        if (changed) {
            EarphoneDTO dto = getEarphoneDto(address);
            if (dto != null) {
                (state == 2 ? connectedLiveData : disconnectedLiveData).postValue(dto);
            }
            // States 1 and 2 leave a pending SPP connection waiting. Any other state fails it; for
            // example onBluetoothOff passes 0.
            if (state != 2 && state != 1) {
                CompletableFuture<SetCommandStatusDTO> f = pendingConnections.remove(address);
                if (f != null) {
                    f.completeExceptionally(new IllegalStateException("connection state " + state));
                }
            }
        }
        return changed;
    }

    public boolean updateHeadsetState(int state, String address) {
        return updateEarphoneField(true, address, state, (s, status) -> status.setHeadsetConnectionState(s));
    }

    public void updateProfileState(int state, DeviceInfo info) {
        if (info != null) {
            updateEarphoneField(true, info.getDeviceAddress(), state, (s, status) -> status.setA2dpConnectionState(s));
        }
    }

    public void onProfileConnected(DeviceInfo info) {
        if (info != null) {
            // Parks the device until checkDeviceReady finds it ready. A later info for the same
            // address replaces the parked one.
            pendingReadyDevices.put(info.getDeviceAddress(), info);
        }
    }

    /** The device is ready once it is connected and its colour is known: the SPP future completes. */
    public void checkDeviceReady(DeviceInfo info, String from) {
        if (info == null) {
            return;
        }
        String address = info.getDeviceAddress();
        // Not ready while the colour is still negative on a device with SPP. A device without SPP
        // is ready at once, whatever its colour.
        if (info.getColorId() < 0 && info.isSupportSpp()) {
            return;
        }
        pendingReadyDevices.remove(address);
        notifyConnectState(info, from);
    }

    public void notifyConnectState(DeviceInfo info, String from) {
        String address = info.getDeviceAddress();
        LogUtil.d(TAG, "notifyConnectState " + from + " " + LogUtil.maskAddress(address));
        // Completes the SPP future from setConnectionAsync with status 0. remove returns null when
        // none is pending, and then only the republish runs.
        CompletableFuture<SetCommandStatusDTO> f = pendingConnections.remove(address);
        if (f != null) {
            SetCommandStatusDTO result = new SetCommandStatusDTO();
            result.setAddress(address);
            result.setSetCommandStatus(0);
            f.complete(result);
        }
        notifyEarphoneChanged(address);
    }

    public void postConnectionEvent(BluetoothReceiveDTO<?> dto) {
        notifyEarphoneUpdated(dto);
    }

    public void recordHeadsetConnected(Context context, String address, String name) {
        // Only an address with no record yet gets one. Colour -1 keeps the colour unset, because
        // updateDeviceColor applies only colours ≥ 0.
        if (!TextUtils.isEmpty(address) && !deviceMap.containsKey(address)) {
            updateDeviceColor(address, -1, name, null);
        }
    }

    /** Stores (or creates) the equipment record of an address with its colour, name and product. */
    public synchronized void updateDeviceColor(String address, int colorId, String name, String productId) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        MelodyEquipmentEntity record = deviceMap.get(address);
        // The stored record is copied, not changed in place, so a reader holding the old record
        // never sees a half-applied update. This method and notifyChange share the instance
        // monitor, so their copy-and-put steps cannot interleave.
        MelodyEquipmentEntity updated = record == null ? new MelodyEquipmentEntity() : ObjectCopier.copyOf(record, MelodyEquipmentEntity.class);
        updated.setMacAddress(address);
        // Each argument is optional. A negative colour, an empty name or an empty product id keeps
        // the record's value, or the default for a new record.
        if (colorId >= 0) {
            updated.setColorId(colorId);
        }
        if (!TextUtils.isEmpty(name)) {
            updated.setName(name);
        }
        if (!TextUtils.isEmpty(productId)) {
            updated.setProductId(productId);
        }
        // A new record never equals the null old one, so it is always stored. An unchanged record
        // writes nothing and publishes nothing.
        if (!updated.equals(record)) {
            deviceMap.put(address, updated);
            if (encryptDao != null) {
                // Room refuses the main thread: the record is written on the serial executor. A stored
                // row gets only these columns (its pop-up dress and switches, set by their own updates, stay).
                app.async.ThreadUtils.Holder.serialExecutor.execute(() -> {
                    // update returns the number of rows it changed. 0 means the table has no row
                    // for the address yet, so the whole record is inserted instead.
                    if (encryptDao.update(address, colorId, TextUtils.isEmpty(name) ? null : name, TextUtils.isEmpty(productId) ? null : productId) == 0) {
                        encryptDao.insertOrUpdate(updated);
                    }
                });
            }
            // Publishes at once from the in-memory record; the database write may still be queued.
            notifyEarphoneChanged(address);
        }
    }

    @Override
    public void updateConfig(String address, int colorId, String name, String productId) {
        updateDeviceColor(address, colorId, name, productId);
    }

    @Override
    public void updateAccountBondInfo(String address, int colorId, String accountKey) {
        // Colour only: name and product stay as stored. The account key goes into the status, not
        // the record.
        updateDeviceColor(address, colorId, null, null);
        updateEarphoneField(true, address, accountKey, (k, status) -> status.setAccountKey(k));
    }

    /** The account's record of a bound earphone (the triangle repository): its colour, name and product id. */
    public void updateAccountBondInfo(String address, int colorId, String name, String productId) {
        updateDeviceColor(address, colorId, name, productId);
    }

    public void updateEarStatus(DeviceInfo info, Object earStatus, boolean notify) {
        // The ear status is copied into a new EarStatusDTO, so the status does not share the
        // caller's object. notify decides whether the change is published.
        updateEarphoneField(notify, info.getDeviceAddress(), info, (i, status) -> status.setEarStatus(ObjectCopier.copyOf(earStatus, EarStatusDTO.class)));
    }

    public void updateBoxCoverAction(BoxCoverActionDTO action, String from) {
        LogUtil.d(TAG, "updateBoxCoverAction " + from);
        // updateValue belongs to ObservableValue; the reason string from is only logged.
        boxCoverActionLiveData.updateValue(action);
    }

    public Set<BluetoothDevice> getBondedDevices() {
        // getDefaultAdapter returns null on a device without Bluetooth, and getBondedDevices
        // throws SecurityException without the Bluetooth permission. Both cases give an empty set.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter == null ? Collections.emptySet() : adapter.getBondedDevices();
        } catch (SecurityException e) {
            return Collections.emptySet();
        }
    }

    public void refreshBondedDevices(Context context) {
        // The context argument is not needed to read the adapter, which is why refreshBondDevice
        // passes null.
        bondedDevicesLiveData.updateValue(getBondedDevices());
    }

    public void refreshBondDevice(BluetoothReceiveDTO<?> dto) {
        refreshBondedDevices(null);
        notifyEarphoneUpdated(dto);
    }

    public static void clearDeviceCaches(Collection<String> addresses) {
        EarphoneRepository repository = getInstance();
        // Static, working on the singleton. Only the RSSI, newly-connected and ready-wait caches
        // are cleared; statusMap and deviceMap stay.
        for (String address : addresses) {
            repository.rssiDetections.remove(address);
            repository.newlyConnected.remove(address);
            repository.pendingReadyDevices.remove(address);
        }
    }

    public void onBluetoothOff() {
        // Every awaited command answer fails, so callers chained on those futures see an
        // IllegalStateException instead of a timeout.
        for (Map.Entry<String, ConcurrentLinkedQueue<CompletableFuture<SetCommandStatusDTO>>> e : pendingRequests.entrySet()) {
            e.getValue().forEach(f -> f.completeExceptionally(new IllegalStateException("bluetooth off")));
        }
        pendingRequests.clear();
        for (CompletableFuture<SetCommandStatusDTO> f : pendingConnections.values()) {
            f.completeExceptionally(new IllegalStateException("bluetooth off"));
        }
        pendingConnections.clear();
        // Each known address goes through updateConnectionState with state 0. That posts a
        // disconnected DTO for each address whose state changed; the SPP futures were already
        // failed and cleared above.
        for (String address : statusMap.keySet()) {
            updateConnectionState(address, 0, null);
        }
    }

    public static void logConnectionState(int state, DeviceInfo info) {
        if (info != null) {
            LogUtil.i(TAG, "connection state " + state + " " + LogUtil.maskAddress(info.getDeviceAddress()));
        }
    }

    public static NoiseReductionInfoDTO toNoiseReductionDTO(Object info) {
        // A null info gives null; otherwise the fields are copied into a new DTO.
        return info == null ? null : ObjectCopier.copyOf(info, NoiseReductionInfoDTO.class);
    }

    // ---- the earphone's answers ----

    /** Completes the future of the command that the earphone answered (the earliest sent of that command). */
    public void onSetCommandResult(BluetoothReceiveDTO<?> dto) {
        Object data = dto == null ? null : dto.getData();
        if (!(data instanceof SetCommandStateInfo)) {
            return;
        }
        SetCommandStateInfo info = (SetCommandStateInfo) data;
        // The key is rebuilt as awaitAnswer built it, with bit 0x8000 of the answer's command
        // cleared. Example: an answer with command 0x8403 gives 0x403, that is the key
        // "address_1027", which is the key switchFeature registered.
        String key = info.getAddress() + "_" + (info.mResponseCommand & ~0x8000);
        // The fresh empty queue stands in for no queue, so poll returns null when nothing waits.
        // Polling takes the head, the earliest command still waiting.
        CompletableFuture<SetCommandStatusDTO> f = pendingRequests.getOrDefault(key, new ConcurrentLinkedQueue<>()).poll();
        // A polled future that is already done, that is one its caller cancelled, takes this
        // answer without being completed. The next queued future then waits for the next answer.
        if (f != null && !f.isDone()) {
            SetCommandStatusDTO result = new SetCommandStatusDTO();
            result.setAddress(info.getAddress());
            result.setSetCommandStatus(info.getSetStatus());
            f.complete(result);
        }
        // A switch set that the facade recorded (HeadsetCoreService.transferIds) and the earphones
        // took: the app asks for their switches, whose answer (1048601) publishes their state; the
        // old status is not published meanwhile.
        if ((info.mResponseCommand & ~0x8000) == CMD_SWITCH_FEATURE
                && HeadsetCoreService.Holder.INSTANCE.transferIds.remove(Integer.valueOf(info.mTransferId)) && info.isSuccess()) {
            commands().queryFeatureStatus(info.getAddress());
            return;
        }
        // Every other answer republishes the earphone, since the command may have changed its
        // state.
        notifyEarphoneChanged(info.getAddress());
    }

    /** Registers the wait for the earphone's answer to a command; it fails after the timeout. */
    public CompletableFuture<SetCommandStatusDTO> awaitAnswer(String address, int command) {
        CompletableFuture<SetCommandStatusDTO> f = new CompletableFuture<>();
        // An empty address gives an already failed future. Every caller checks isDone and then
        // sends nothing.
        if (TextUtils.isEmpty(address)) {
            f.completeExceptionally(new IllegalArgumentException("address is empty"));
            return f;
        }
        // The command goes into the key as a decimal number, for example "address_1028" for 0x404.
        String key = address + "_" + command;
        // One queue per address and command, so several sends of the same command are answered in
        // the order they were registered.
        ConcurrentLinkedQueue<CompletableFuture<SetCommandStatusDTO>> queue = pendingRequests.computeIfAbsent(key, k -> new ConcurrentLinkedQueue<>());
        queue.add(f);
        // A future that its caller cancelled stays queued: the answer to its command still comes and is its own.
        FutureCompat.orTimeout(f, COMMAND_TIMEOUT_SECONDS, TimeUnit.SECONDS).whenComplete((r, e) -> {
            // A timeout or a normal completion takes f out of its queue, so an answer that arrives
            // late cannot complete it; the next waiter gets that answer instead.
            if (!(e instanceof CancellationException)) {
                queue.remove(f);
            }
        });
        return f;
    }

    /** Switches one feature of the earphone on or off. */
    private CompletableFuture<SetCommandStatusDTO> switchFeature(String address, int featureId, boolean enabled, boolean skipRecord) {
        // The wait is registered before the command is sent, so an answer that comes back at once
        // still finds its future.
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, CMD_SWITCH_FEATURE);
        if (!f.isDone()) {
            commands().setSwitchFeature(address, featureId, enabled, skipRecord);
        }
        return f;
    }

    /**
     * This method and the eight setters after it all forward to switchFeature with skipRecord
     * false; they differ only in name.
     */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setDetectionAsync(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setFunctionSwitch(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setFunctionEnabled(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setSafeRemindEnable(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setSwitchStatus(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setSwitchEnable(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setCommandEnable(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setMultiDeviceConnectSecure(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setSpeechPerceptionStatus(String address, int featureId, boolean enabled) {
        return switchFeature(address, featureId, enabled, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setGameModeStatus(String address, int featureId, boolean enabled, boolean skipRecord) {
        // Like setGameModeMainEnable below, this passes the caller's skipRecord through to the
        // facade.
        return switchFeature(address, featureId, enabled, skipRecord);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setGameModeMainEnable(String address, int featureId, boolean enabled, boolean skipRecord) {
        return switchFeature(address, featureId, enabled, skipRecord);
    }

    /** Game mode on (value 1) or off. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setGameStatus(int type, int value, String address) {
        // Only value 1 turns game mode on; any other value turns it off.
        return switchFeature(address, FEATURE_GAME_MODE, value == 1, false);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setIntParamAsync(int type, int value, String address) {
        return setGameStatus(type, value, address);
    }

    /** Answering calls with both ways open (state 1) or not. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setFullDuplexState(String address, int state, boolean phoneFullDuplex, boolean skipRecord) {
        // On only when both hold. Example: state 1 with phoneFullDuplex false sends off.
        return switchFeature(address, FEATURE_FULL_DUPLEX, state == 1 && phoneFullDuplex, skipRecord);
    }

    @Override
    public void applyLayout(String address, int state, boolean phoneFullDuplex, boolean skipRecord) {
        setFullDuplexState(address, state, phoneFullDuplex, skipRecord);
    }

    /** The firmware page's automatic update switch: stores it (1 on, 0 off), as notifyChange does. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setSwitchState(int value, String address) {
        // Nothing is sent to the earphones, so the future is completed at once with a null result.
        notifyChange(value, address);
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setWelleVelMode(String address, boolean enabled) {
        return switchFeature(address, FEATURE_WELLE_VEL, enabled, false);
    }

    /** Tells the earphones whether the translation app runs (status 1) and in which mode. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> sendCommandAsync(int status, int type, String address) {
        // Status 1 turns the translation feature on; any other status turns it off.
        return switchFeature(address, FEATURE_TRANSLATION, status == 1, false);
    }

    public CompletableFuture<SetCommandStatusDTO> setTranslationAppStatus(int status, int type, String address) {
        return sendCommandAsync(status, type, address);
    }

    /** The earphones play a sound so that they can be found (enabled) or stop. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setFindMode(String address, boolean enabled) {
        // The answer is awaited under CMD_FIND_MODE whether the sound starts or stops.
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, CMD_FIND_MODE);
        if (!f.isDone()) {
            commands().setFindMode(address, enabled);
        }
        return f;
    }

    /** Selects the noise reduction mode by its index. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> queryStateAsync(int noiseModeIndex, String address) {
        // The index is wrapped in a CurrentNoiseModeInfo, and the answer is awaited under
        // CMD_NOISE_MODE.
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, CMD_NOISE_MODE);
        if (!f.isDone()) {
            commands().setCurrentNoiseReduction(address, new CurrentNoiseModeInfo(noiseModeIndex));
        }
        return f;
    }

    /** Selects the spatial sound type. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> queryDeviceAsync(int spatialType, String address) {
        // setZendeDexType and queryModeAsync forward here, so all three await the same
        // CMD_SPATIAL_TYPE answer queue.
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, CMD_SPATIAL_TYPE);
        if (!f.isDone()) {
            commands().setHeadsetSpatialType(spatialType, address);
        }
        return f;
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> setZendeDexType(int spatialType, String address) {
        return queryDeviceAsync(spatialType, address);
    }

    /** Starts the fit test of the earpieces; its result comes as the ear status. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> doFitDetection(String address) {
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, CMD_FIT_DETECTION);
        if (!f.isDone()) {
            // The argument 1 starts the detection. The answer awaited is the command's own, not
            // the fit result.
            commands().setManager.switchCompactnessDetection(1, address);
        }
        return f;
    }

    /** The tone file the earphones are to play, for them to check against the one they hold. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setEarTone(String address, ToneFileVerifyInformationDTO tone) {
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, CMD_TONE_CHECK);
        if (!f.isDone()) {
            // The DTO's id, size, CRC32 and name are copied into the SDK's information object in
            // that order. A null tone throws here, before anything is sent.
            commands().setToneCheckInformation(address,
                    new ToneFileVertifyInformation(tone.getId(), tone.getSize(), tone.getCRC32(), tone.getName()));
        }
        return f;
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> queryModeAsync(int spatialType, String address) {
        return queryDeviceAsync(spatialType, address);
    }

    /** The value of one setting as the status knows it (e.g. the AI summary type). */
    @Override
    public CompletableFuture<EarphoneConfig> queryConfigAsync(int configType, String address) {
        // An unknown address gives a completed null, not a failure.
        EarphoneDTO dto = getEarphoneDto(address);
        if (dto == null) {
            return CompletableFuture.completedFuture(null);
        }
        // The returned config carries configType as given, and the AI summary type as its value
        // text.
        return CompletableFuture.completedFuture(EarphoneConfig.of(address, configType, String.valueOf(dto.getAiSummaryType())));
    }

    /** Sets the key functions; command is the request id that the earphone answers. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> triggerEvent(int command, Activity activity, String address, List<KeyFunctionInfoDTO> keyFunctions) {
        // Unlike the fixed commands, the awaited answer is keyed by the caller's command number,
        // so the answer must carry the same number.
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, command);
        if (!f.isDone()) {
            ArrayList<KeyFunctionInfo> infos = new ArrayList<>();
            // Each DTO becomes one SDK KeyFunctionInfo with its device type, button, action and
            // function, in list order.
            for (KeyFunctionInfoDTO k : keyFunctions) {
                infos.add(new KeyFunctionInfo(k.getDeviceType(), k.getDeviceButton(), k.getButtonAction(), k.getFunction()));
            }
            commands().setKeyFunctions(address, command, infos);
        }
        return f;
    }

    /** Binds (type 1, with the key) or unbinds (type 2) the earphones to an account. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setAccountKey(int type, String address, String accountKey) {
        CompletableFuture<SetCommandStatusDTO> f = awaitAnswer(address, CMD_ACCOUNT_KEY);
        if (!f.isDone()) {
            // The type byte, then the key's bytes (the key is hex text).
            byte[] key = accountKey == null ? new byte[0] : ByteUtil.hexStringToBytes(accountKey);
            // One byte longer than the key. Example: a 16-byte key gives a 17-byte payload, with
            // the type at index 0 and the key from index 1.
            byte[] payload = new byte[1 + key.length];
            payload[0] = (byte) type;
            System.arraycopy(key, 0, payload, 1, key.length);
            sendPacket(address, CMD_ACCOUNT_KEY, payload);
        }
        // Runs only when the answer arrives. A failed or timed-out future passes its exception on
        // and stores nothing.
        return f.thenApply(result -> {
            // Status 0 is the success code that notifyConnectState and setConnectionAsync also
            // report. Binding (type 1) stores the key, and any other type stores null.
            if (result != null && result.getSetCommandStatus() == 0) {
                updateEarphoneField(true, address, type == 1 ? accountKey : null, (k, status) -> status.setAccountKey(k));
            }
            return result;
        });
    }

    @Override
    public void refreshAccountState(String address) {
        // No answer is awaited here; whatever the earphone returns arrives through the event path.
        sendPacket(address, CMD_GET_ACCOUNT_KEY, PacketFactory.EMPTY_PAYLOAD);
    }

    private static void sendPacket(String address, int command, byte[] payload) {
        // The packet is built for the address and command and sent through the core service,
        // bypassing HeadsetCommandFacade.
        HeadsetCoreService service = HeadsetCoreService.HeadsetCoreServiceHolder.instance;
        service.sendPacket(address, PacketFactory.InstanceHolder.INSTANCE.createPacket(address, command, payload));
    }

    // ---- connections ----

    @Override
    public void connect(String address) {
        // The address is recorded before the connect request goes out, and disconnect removes it
        // again.
        pendingConnectAddresses.add(address);
        commands().connectBtAddress(address);
    }

    @Override
    public void disconnect(String address) {
        pendingConnectAddresses.remove(address);
        commands().disconnectBtAddress(address);
    }

    @Override
    public void reconnect(String address) {
        connect(address);
    }

    /** Connects (or drops) the data channel (SPP) to the earphones; completes once it is up. */
    @Override
    public CompletableFuture<SetCommandStatusDTO> setConnectionAsync(String address, boolean connect) {
        // Dropping the SPP link does not wait: the result is status 0 even before the link is
        // down.
        if (!connect) {
            commands().disconnectSpp(address);
            SetCommandStatusDTO result = new SetCommandStatusDTO();
            result.setAddress(address);
            result.setSetCommandStatus(0);
            return CompletableFuture.completedFuture(result);
        }
        CompletableFuture<SetCommandStatusDTO> f = new CompletableFuture<>();
        // One pending connection per address. A newer request replaces the older one, which is
        // cancelled, so its caller sees a CancellationException.
        CompletableFuture<SetCommandStatusDTO> old = pendingConnections.put(address, f);
        if (old != null) {
            old.cancel(true);
        }
        // After 30 seconds f fails. The two-argument remove deletes the entry only if it is still
        // f, so completing a replaced future does not remove its successor.
        FutureCompat.orTimeout(f, 30, TimeUnit.SECONDS).whenComplete((r, e) -> pendingConnections.remove(address, f));
        commands().connectSpp(address);
        return f;
    }

    @Override
    public CompletableFuture<SetCommandStatusDTO> sendParamAsync(int type, int mode, String address) {
        return setConnectionAsync(address, true);
    }

    @Override
    public void removeDevice(String address) {
        // The detail page calls this for the device that it opens: the state of connected
        // earphones is what the page shows, so it stays.
        EarphoneStatus status = TextUtils.isEmpty(address) ? null : statusMap.get(address);
        // Removing a connected earphone does nothing. An empty address also returns here before
        // any map is touched.
        if (TextUtils.isEmpty(address) || (status != null && status.getConnectionState() == 2)) {
            return;
        }
        // The record and the status go together; deleting the stored row is queued only when a
        // record existed.
        MelodyEquipmentEntity record = deviceMap.remove(address);
        statusMap.remove(address);
        if (record != null && encryptDao != null) {
            app.async.ThreadUtils.Holder.serialExecutor.execute(() -> encryptDao.delete(Collections.singletonList(record)));
        }
        // The earphone's LiveData keeps its last value: the page's mappers read a non-null earphone.
        if (TextUtils.equals(address, currentMacAddress)) {
            // Only the selection is cleared; nothing is republished for this address.
            currentMacAddress = null;
        }
        // The removed address is gone from deviceMap, so the rebuilt list no longer holds it.
        publishDeviceList();
    }

    // ---- versions and information ----

    @Override
    public void requestDeviceVersion(String address) {
        // Version info is only requested; the answer comes back through the event path.
        commands().requestVersionInfo(0, address);
    }

    @Override
    public void initHeadsetVersion(Context context, String address, String name) {
        // A first connection creates a record with the name, then the version is asked for.
        recordHeadsetConnected(context, address, name);
        requestDeviceVersion(address);
    }

    @Override
    public void requestEarphoneInfo(Context context, String address, String productId) {
        // The context and product id are not sent; the device info and the battery info are
        // requested for the address alone.
        commands().getDeviceInfo(address);
        commands().requestHeadsetBatteryInfo(0, address);
    }

    @Override
    public CompletableFuture<List<EarToneDTO>> getEarToneList(String address) {
        // Unknown address or no tone list gives an empty list, never null.
        EarphoneDTO dto = getEarphoneDto(address);
        List<EarToneDTO> tones = dto == null ? null : dto.getEarToneList();
        return CompletableFuture.completedFuture(tones == null ? Collections.emptyList() : tones);
    }

    // ---- the discovery popup ----

    @Override
    public boolean isDiscoveryDialogShowing(String address) {
        String showing = discoveryDialogAddress;
        // A null address asks whether any discovery dialog is up; otherwise it must be this
        // address's dialog.
        return showing != null && (address == null || TextUtils.equals(showing, address));
    }

    /** The discovery dialog of an address opens (null: none is open); popups come again when allowed. */
    @Override
    public void setEnabled(String address, boolean allowPopups) {
        // Passing null marks that no dialog is open.
        discoveryDialogAddress = address;
        if (allowPopups) {
            // Allowing popups forgets every ignored address at once, not just this one.
            ignoredPopupAddresses.clear();
        }
    }

    @Override
    public void ignorePopup(String address) {
        if (!TextUtils.isEmpty(address)) {
            // An empty address is ignored, so no "" entry is added.
            ignoredPopupAddresses.add(address);
        }
    }

    @Override
    public void pauseDevice(String address) {
        ignorePopup(address);
    }

    @Override
    public void markFavorite(String address) {
        ignorePopup(address);
        // The address is added to both sets: its popups stop and it is kept as paired through the
        // dialog.
        dialogPairedAddresses.add(address);
    }

    @Override
    public void registerDiscoverPolicy() {
        // Only refreshes the bonded device set.
        refreshBondedDevices(null);
    }

    /** Stores whether firmware is updated by itself (1) or not (0). */
    @Override
    public synchronized void notifyChange(int value, String address) {
        // Without a record, or without the database, nothing is stored and nothing is published.
        MelodyEquipmentEntity record = deviceMap.get(address);
        if (record != null && encryptDao != null) {
            // Room refuses the main thread, where the firmware page's dialog calls this.
            app.async.ThreadUtils.Holder.serialExecutor.execute(new EarphoneTaskRunnable(this, address, value));
            // A copy with the new switch replaces the record, so readers of the old record are not
            // changed under them.
            MelodyEquipmentEntity updated = ObjectCopier.copyOf(record, MelodyEquipmentEntity.class);
            updated.setAutoOTASwitch(value);
            deviceMap.put(address, updated);
            // Publishes from memory at once, before the queued database write has run.
            notifyEarphoneChanged(address);
        }
    }

    /** An equaliser screen opens: the earphone's current equaliser mode is asked for again. */
    @Override
    public void unbind(Context context, String address) {
        // An empty address sends nothing; the context is not used.
        if (!TextUtils.isEmpty(address)) {
            commands().getEqMode(address);
        }
    }
}
