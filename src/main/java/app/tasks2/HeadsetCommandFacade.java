/*
 * Gives callers one object for driving a connected headset: connecting and disconnecting,
 * scanning, query and set commands, upgrades and ZenMode file transfers. Most methods reach the
 * shared HeadsetCoreService singleton. Some use it directly, others go through the DeviceConnector
 * and HelperDispatcher whose owner or target field the constructor points at it, and then either
 * delegate or pack a payload themselves. Command methods share one shape: check that the command
 * id is supported for the address, log the id in hex and return if not, pack the payload, create a
 * Packet and send it through the core service. A few methods send nothing and instead rebuild
 * DeviceInfo from cached preference values, then publish it with the static notifyReceived. Scan
 * state lives in the BleScanner singleton, so startScan and stopScan share its discovering flag
 * and its scanMode bitmask.
 */
package app.tasks2;

import upgrade.UpgradeManager;
import upgrade.ZenModeTransferRegistry;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.text.TextUtils;

import app.util.convert.BundleHelper;

import app.async.BluetoothHelper;

import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.EarRestoreDataInfo;
import com.oplus.melody.btsdk.api.data.EqInfo;
import com.oplus.melody.btsdk.api.data.EqualizerModeInfo;
import com.oplus.melody.btsdk.api.data.HearingDetectingInfo;
import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;
import com.oplus.melody.btsdk.api.data.RelatedDevice;
import com.oplus.melody.btsdk.api.data.RelatedDeviceInfo;
import com.oplus.melody.btsdk.api.data.ToneFileVertifyInformation;
import com.oplus.melody.btsdk.api.data.VersionInfo;
import com.oplus.melody.btsdk.api.data.ZenModeFileVertifyInformation;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.manager.ZenModeUpgradeListener;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.btsdk.protocol.commands.PollCommandManager;
import com.oplus.melody.btsdk.protocol.commands.SetCommandManager;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.common.util.LogUtil;

import app.earphone.MultiTypeCallback;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.DeviceConnector;
import app.core.HelperDispatcher;

import app.bluetooth.scan.BleScanner;
import app.bluetooth.scan.ScanFilterConfig;

import app.bluetooth.log.BtLog;

import app.protocol.packet.Packet;
import app.protocol.packet.PacketFactory;

import bluetooth4.ByteUtil;


import headset.state.HeadsetSessionState;

import app.file.sections.CommandListener;

import debug.DebugLog;

import bluetooth2.GattConnection;

import app.detail4.EarphoneMapper;

/**
 * The only instance kept by this class is the one in SingletonHolder. Every field is final and set
 * during construction, so the facade keeps no state of its own between calls beyond what the
 * shared service and scanner hold.
 */
public final class HeadsetCommandFacade {
    /**
     * The shared core service singleton that every path in this class reaches, either directly or
     * through the helper objects below.
     */
    public final HeadsetCoreService service = HeadsetCoreService.HeadsetCoreServiceHolder.instance;
    /**
     * Its owner field is pointed at service in the constructor. connectSpp and disconnectSpp cast
     * that field back to HeadsetCoreService.
     */
    public final DeviceConnector connectManager;
    /**
     * In the shown code this field is only dereferenced by getClass() in startScan and stopScan.
     * The scanning itself goes through the BleScanner singleton.
     */
    public final ByteUtil scanManager;
    /**
     * Its target field is set to service in the constructor. Every method that reads setManager
     * casts target back to HeadsetCoreService, so the field and the cast must stay in step.
     */
    public final HelperDispatcher setManager;
    /**
     * Field initializers run in textual order, so service must stay declared above this line.
     * Otherwise the transfer manager would be built with a null service.
     */
    public final ZenModeTransferManager zenModeTransferManager = new ZenModeTransferManager(service);

    /**
     * Wires both helpers to the shared service before they are stored in the final fields. No
     * helper is used until construction completes.
     */
    public HeadsetCommandFacade() {
        DeviceConnector connector = new DeviceConnector();
        connector.owner = service;
        connectManager = connector;
        scanManager = new ByteUtil();
        // The constructor arguments go through unchanged. target is assigned afterwards, before
        // the dispatcher is stored in setManager.
        HelperDispatcher dispatcher = new HelperDispatcher(10, (byte) 0);
        dispatcher.target = service;
        setManager = dispatcher;
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first accessed, not when
     * HeadsetCommandFacade itself is loaded.
     */
    public static final class SingletonHolder {
        public static final HeadsetCommandFacade INSTANCE = new HeadsetCommandFacade();
    }

    public final void connectBtAddress(String address) {
        // The getClass() result is unused. The call only makes the method throw
        // NullPointerException if connectManager were null, before anything is logged. The same
        // pattern recurs throughout the class.
        connectManager.getClass();
        // TextUtils.isEmpty is true for both null and "", so neither form reaches BluetoothHelper.
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("ConnectManager", "connect bt address is empty");
            return;
        }
        BtLog.logInfoWithAddress("ConnectManager", "connect bt address", address);
        BluetoothHelper.instance.getClass();
        // Resolves the address to a remote device. When the result is null the call ends with only
        // an info log, and the caller gets no error signal.
        BluetoothDevice device = BluetoothHelper.getDefaultRemoteDevice(address);
        if (device == null) {
            BtLog.logInfo("ConnectManager", "not find this device, connect fail");
            return;
        }
        BtLog.logInfo("ConnectManager", "connect bt");
        // The connection is handed to the GattConnection singleton, not to connectManager, which
        // here only serves as the null-checked receiver.
        GattConnection.GattConnectionHolder.instance.connectDevice(device);
    }

    /**
     * Unlike connectBtAddress, this path goes through the core service held as the connector's
     * owner. If that owner is null, the call only logs.
     */
    public final void connectSpp(String address) {
        DeviceConnector connector = connectManager;
        connector.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("ConnectManager", "connect spp address is null");
            return;
        }
        BtLog.logInfo("ConnectManager", "command connect spp");
        HeadsetCoreService headsetCoreService = (HeadsetCoreService) connector.owner;
        if (headsetCoreService != null) {
            headsetCoreService.connectSpp(address);
        }
    }

    /**
     * The listener is added while holding registry.lock, the same lock removeZenModeOtaListener
     * takes, so an add and a remove cannot interleave on the listener collection.
     */
    public final void addZenModeOtaListener(ZenModeUpgradeListener listener) {
        ZenModeTransferManager transferManager = zenModeTransferManager;
        transferManager.getClass();
        BtLog.logInfo("ZenModeTransferManager", "add ZenMode transfer listener");
        ZenModeTransferRegistry registry = transferManager.service.zenModeTransferRegistry;
        synchronized (registry.lock) {
            registry.listeners.add(listener);
        }
    }

    /**
     * No address check is made here. The address is logged and passed straight to the core
     * service's UpgradeManager.
     */
    public final void cancelUpgrade(String address) {
        HeadsetCoreService headsetCoreService = service;
        headsetCoreService.getClass();
        BtLog.logInfoWithAddress("HeadsetCoreService", "cancelUpgrade", address);
        headsetCoreService.upgradeManager.cancelUpgrade(address);
    }

    public final void cancelZenModeTransfer(String address) {
        ZenModeTransferManager transferManager = zenModeTransferManager;
        transferManager.getClass();
        // An empty address is rejected before the registry is touched. The two numeric arguments
        // to cancelTransfer are passed exactly as written.
        if (TextUtils.isEmpty(address)) {
            BtLog.logDebug("ZenModeTransferManager", "cancle ZenMode transfer address is empty");
            return;
        }
        BtLog.logInfoWithAddress("ZenModeTransferManager", "cancle ZenMode transfer", address);
        transferManager.service.zenModeTransferRegistry.cancelTransfer(2, -1, address);
    }

    /**
     * Follows the same GATT path as connectBtAddress, for callers that already hold a
     * BluetoothDevice. Only a null device is rejected.
     */
    public final void connectBtDevice(BluetoothDevice device) {
        connectManager.getClass();
        if (device == null) {
            BtLog.logError("ConnectManager", "connect bt device is null");
            return;
        }
        BtLog.logInfo("ConnectManager", "connect bt");
        GattConnection.GattConnectionHolder.instance.connectDevice(device);
    }

    /**
     * Forwards to the shared core service, so it affects every user of that singleton and not only
     * this facade.
     */
    public final void destroy() {
        service.destroy();
    }

    /**
     * Listening mode is toggled through HelperDispatcher.setListeningMode with 0 to turn it off.
     * enableListeningMode passes 1.
     */
    public final void disableListeningMode(String address) {
        setManager.setListeningMode(0, address);
    }

    /**
     * Mirrors connectBtAddress. An empty address or an unknown device ends with a log line.
     * Otherwise the connector disconnects the resolved device.
     */
    public final void disconnectBtAddress(String address) {
        DeviceConnector connector = connectManager;
        connector.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("ConnectManager", "disconnect bt address is empty");
            return;
        }
        BtLog.logInfo("ConnectManager", "disconnect bt");
        BluetoothHelper.instance.getClass();
        BluetoothDevice device = BluetoothHelper.getDefaultRemoteDevice(address);
        if (device == null) {
            BtLog.logInfo("ConnectManager", "not find this device, disconnect fail");
            return;
        }
        connector.disconnect(device);
    }

    /**
     * No null check is made at this level. The device goes straight to DeviceConnector.disconnect.
     */
    public final void disconnectBtDevice(BluetoothDevice device) {
        connectManager.disconnect(device);
    }

    /**
     * Mirrors connectSpp. An empty address is rejected, and a null owner makes the call a no-op
     * after logging.
     */
    public final void disconnectSpp(String address) {
        DeviceConnector connector = connectManager;
        connector.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("ConnectManager", "disconnectSpp spp address is empty");
            return;
        }
        BtLog.logInfo("ConnectManager", "command disconnect spp");
        HeadsetCoreService headsetCoreService = (HeadsetCoreService) connector.owner;
        if (headsetCoreService != null) {
            headsetCoreService.disconnectSpp(address);
        }
    }

    public final void enableListeningMode(String address) {
        setManager.setListeningMode(1, address);
    }

    /**
     * The address is checked here, and the request itself is built by
     * PollCommandManager.getAllEqInfo on the core service.
     */
    public final void getAllEqInfo(String address) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logInfo("SetManager", "getAllEqInfo: address is empty...");
            return;
        }
        BtLog.logInfo("SetManager", "getAllEqInfo");
        ((HeadsetCoreService) dispatcher.target).pollCommandManager.getAllEqInfo(address);
    }

    /**
     * Sends nothing to the headset. If the DeviceInfoManager already has a DeviceInfo for the
     * address, that cached info is republished as a receive event. With no cached info the call is
     * silent.
     */
    public final void getDeviceInfo(String address) {
        DeviceInfo info = service.deviceInfoManager.getDeviceInfo(address);
        if (info != null) {
            BtLog.logInfo("HeadsetCoreService", "getDeviceInfo: start notify device info...");
            HeadsetCoreService.notifyReceived(new BluetoothReceiveData<>(1048578, info));
        }
    }

    /**
     * The address check runs first. Then the capability manager must report command 0x119 as
     * supported for this address; otherwise the hex id is logged and nothing is sent.
     */
    public final void getEarBudsZenModeInformation(String address) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("SetManager", "getEarBudsZenModeInformation: address or info is empty...");
            return;
        }
        PollCommandManager pollCommandManager = ((HeadsetCoreService) dispatcher.target).pollCommandManager;
        if (!pollCommandManager.capabilityManager.isFeatureSupported(0x119, address)) {
            EarphoneMapper.logHex(0x119, new StringBuilder("getEarBudsZenModeInformation UNSUPPORTED cmd=0x"), "PollCommandManager", address);
            return;
        }
        // Queries carry no data, so the shared empty payload is used instead of allocating a new
        // array.
        byte[] emptyPayload = PacketFactory.EMPTY_PAYLOAD;
        Packet packet = pollCommandManager.packetBuilder.createPacket(address, 0x119, emptyPayload);
        pollCommandManager.headsetCoreService.sendPacket(address, packet);
    }

    /**
     * Only the capability check guards the send; there is no address emptiness check. Null or
     * empty data is logged and nothing is sent.
     */
    public final void getEarScanFilterData(String address, int secondValue, byte[] data) {
        PollCommandManager pollCommandManager = service.pollCommandManager;
        if (!pollCommandManager.capabilityManager.isFeatureSupported(0x11F, address)) {
            EarphoneMapper.logHex(0x11F, new StringBuilder("getEarScanFilterData UNSUPPORTED cmd=0x"), "PollCommandManager", address);
            return;
        }
        if (data != null && data.length != 0) {
            // The 6 extra bytes are a 2-byte length and a 4-byte int. For example, data {a,b,c}
            // with secondValue 1 gives 03 00 a b c 00 00 00 01, 9 bytes in all.
            ByteBuffer buffer = ByteBuffer.allocate(data.length + 6);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Only the low 16 bits of data.length are kept in this length field.
            buffer.putShort((short) data.length);
            buffer.put(data);
            // The byte order is switched back before putInt, so the int is big endian while the
            // length stays little endian.
            buffer.order(ByteOrder.BIG_ENDIAN);
            buffer.putInt(secondValue);
            Packet packet = pollCommandManager.packetBuilder.createPacket(address, 0x11F, buffer.array());
            pollCommandManager.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.logInfo("PollCommandManager", "getEarScanFilterData, earScanData is null ");
    }

    /**
     * Checks the address, then asks PollCommandManager for the current equalizer mode.
     */
    public final void getEqMode(String address) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logInfo("SetManager", "getEqMode: address is empty...");
            return;
        }
        BtLog.logInfo("SetManager", "getEqMode");
        ((HeadsetCoreService) dispatcher.target).pollCommandManager.getCurrentEqualizerMode(address);
    }

    /**
     * Command 0x109 with an empty payload, guarded only by the capability check.
     */
    public final void getEarBudsStatus(String address) {
        PollCommandManager pollCommandManager = service.pollCommandManager;
        if (!pollCommandManager.capabilityManager.isFeatureSupported(0x109, address)) {
            EarphoneMapper.logHex(0x109, new StringBuilder("getEarBudsStatus UNSUPPORTED cmd=0x"), "PollCommandManager", address);
            return;
        }
        byte[] emptyPayload = PacketFactory.EMPTY_PAYLOAD;
        Packet packet = pollCommandManager.packetBuilder.createPacket(address, 0x109, emptyPayload);
        pollCommandManager.headsetCoreService.sendPacket(address, packet);
    }

    /**
     * Checks the address, then delegates the query to
     * PollCommandManager.getFreeDialogRecoveryTime.
     */
    public final void getFreeDialogRecoveryTime(String address) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logInfo("SetManager", "getFreeDialogRecoveryTime: address is empty...");
            return;
        }
        BtLog.logInfo("SetManager", "getFreeDialogRecoveryTime");
        ((HeadsetCoreService) dispatcher.target).pollCommandManager.getFreeDialogRecoveryTime(address);
    }

    /**
     * With a null list, nothing is sent or logged once the capability check has passed. Otherwise
     * the payload is a count byte, 3 bytes per HearingDetectingInfo, then secondValue as a
     * big-endian int (ByteBuffer's default order).
     */
    public final void getHearingEnhancementFilterData(String address, int secondValue, ArrayList arrayList) {
        PollCommandManager pollCommandManager = service.pollCommandManager;
        if (!pollCommandManager.capabilityManager.isFeatureSupported(0x116, address)) {
            EarphoneMapper.logHex(0x116, new StringBuilder("getHearingEnhancementFilterData UNSUPPORTED cmd=0x"), "PollCommandManager", address);
            return;
        }
        int index = 0;
        int count;
        if (arrayList == null) {
            count = 0;
        } else {
            count = arrayList.size();
        }
        if (arrayList != null) {
            // For example, 2 infos with secondValue 7 give 1 + 6 + 4 = 11 bytes. Each getData()
            // result must fit its 3-byte slot: a longer array makes put throw
            // BufferOverflowException, and a shorter one shifts the int and leaves zeros at the
            // end.
            ByteBuffer buffer = ByteBuffer.allocate(count * 3 + 5);
            // The count byte holds values from 0 to 255; (byte) keeps only the low 8 bits of the
            // list size.
            buffer.put((byte) count);
            int size = arrayList.size();
            while (index < size) {
                Object item = arrayList.get(index);
                index++;
                buffer.put(((HearingDetectingInfo) item).getData());
            }
            buffer.putInt(secondValue);
            Packet packet = pollCommandManager.packetBuilder.createPacket(address, 0x116, buffer.array());
            pollCommandManager.headsetCoreService.sendPacket(address, packet);
        }
    }

    /**
     * Command 0x112 with an empty payload. requestMultiConnectInformation reaches the same code.
     */
    public final void getMultiConnectInformation(String address) {
        PollCommandManager pollCommandManager = service.pollCommandManager;
        if (!pollCommandManager.capabilityManager.isFeatureSupported(0x112, address)) {
            EarphoneMapper.logHex(0x112, new StringBuilder("getMultiConnectInformation UNSUPPORTED cmd=0x"), "PollCommandManager", address);
            return;
        }
        BtLog.logInfo("PollCommandManager", "getMultiConnectInformation..");
        byte[] emptyPayload = PacketFactory.EMPTY_PAYLOAD;
        Packet packet = pollCommandManager.packetBuilder.createPacket(address, 0x112, emptyPayload);
        pollCommandManager.headsetCoreService.sendPacket(address, packet);
    }

    /**
     * Returns false for an empty address or when the registry holds no session for it. Otherwise
     * it returns the session's isOtaing() result. The outcome is logged only when debug logging is
     * enabled.
     */
    public final boolean isZenModeFileOtaing(String address) {
        ZenModeTransferManager transferManager = zenModeTransferManager;
        transferManager.getClass();
        boolean transferring = false;
        if (TextUtils.isEmpty(address)) {
            BtLog.logDebug("ZenModeTransferManager", "isZenModeFileOTAing: address is empty");
        } else {
            ZenModeTransferRegistry.ZenModeTransferSession session = transferManager.service.zenModeTransferRegistry.sessions.get(address);
            if (session != null) {
                transferring = session.transfer.isOtaing();
            }
            LogUtil.LogConfig logConfig = BtLog.logTag;
            if (LogUtil.isDebugEnabled()) {
                BtLog.logInfoWithAddress("ZenModeTransferManager", "isZenModeFileOTAing: " + transferring, address);
            }
        }
        return transferring;
    }

    /**
     * Sends PollCommandManager's current codec type query.
     */
    public final void queryConnectStatus(String address) {
        service.pollCommandManager.getCurrentCodecType(address);
    }

    /**
     * Sends PollCommandManager's hearing enhancement data query.
     */
    public final void queryDeviceFeature(String address) {
        service.pollCommandManager.getHearingEnhancementData(address);
    }

    /**
     * Sends PollCommandManager's battery level query.
     */
    public final void queryDeviceStatus(String address) {
        service.pollCommandManager.getBatteryLevel(address);
    }

    /**
     * Sends PollCommandManager's feature switch status query.
     */
    public final void queryFeatureStatus(String address) {
        service.pollCommandManager.getFeatureSwitchStatus(address);
    }

    /**
     * Sends PollCommandManager's remote capability query.
     */
    public final void queryHeadsetFeature(String address) {
        service.pollCommandManager.getRemoteCapability(address);
    }

    /**
     * state is forwarded as the first argument of getKeyFunction. setKeyFunctions calls the same
     * method with 0x108 after sending.
     */
    public final void queryHeadsetState(int state, String address) {
        service.pollCommandManager.getKeyFunction(state, address);
    }

    /**
     * Sends PollCommandManager's remote version query.
     */
    public final void queryProductInfo(String address) {
        service.pollCommandManager.getRemoteVersion(address);
    }

    /**
     * A null listener only logs. Otherwise removal happens under registry.lock, matching
     * addZenModeOtaListener.
     */
    public final void removeZenModeOtaListener(CommandListener listener) {
        ZenModeTransferManager transferManager = zenModeTransferManager;
        transferManager.getClass();
        if (listener == null) {
            BtLog.logDebug("ZenModeTransferManager", "removeZenModeOTAListener: listener is null");
        } else {
            BtLog.logInfo("ZenModeTransferManager", "remove ZenMode transfer listener");
            ZenModeTransferRegistry registry = transferManager.service.zenModeTransferRegistry;
            synchronized (registry.lock) {
                registry.listeners.remove(listener);
            }
        }
    }

    /**
     * Command 0x11A with an empty payload, guarded only by the capability check.
     */
    public final void requestPersonalizedNoiseReduction(String address) {
        PollCommandManager pollCommandManager = service.pollCommandManager;
        if (!pollCommandManager.capabilityManager.isFeatureSupported(0x11A, address)) {
            EarphoneMapper.logHex(0x11A, new StringBuilder("getPersonalizedNoiseReductionResult UNSUPPORTED cmd=0x"), "PollCommandManager", address);
            return;
        }
        byte[] emptyPayload = PacketFactory.EMPTY_PAYLOAD;
        Packet packet = pollCommandManager.packetBuilder.createPacket(address, 0x11A, emptyPayload);
        pollCommandManager.headsetCoreService.sendPacket(address, packet);
    }

    /**
     * The 8-byte payload is the first 4 bytes of intToBytes(firstValue) followed by the first 4 of
     * intToBytes(secondValue). The byte order is whatever intToBytes produces. Both arrays must
     * hold at least 4 bytes, or arraycopy throws.
     */
    public final void requestSpineHistoryData(int firstValue, int secondValue, String address) {
        PollCommandManager pollCommandManager = service.pollCommandManager;
        if (!pollCommandManager.capabilityManager.isFeatureSupported(0x126, address)) {
            EarphoneMapper.logHex(0x126, new StringBuilder("getSpineHistoryData UNSUPPORTED cmd=0x"), "PollCommandManager", address);
            return;
        }
        BtLog.logTrace("PollCommandManager", "getSpineHistoryData " + firstValue + " " + secondValue);
        byte[] firstBytes = ByteUtil.intToBytes(firstValue);
        byte[] secondBytes = ByteUtil.intToBytes(secondValue);
        byte[] payload = new byte[8];
        System.arraycopy(firstBytes, 0, payload, 0, 4);
        System.arraycopy(secondBytes, 0, payload, 4, 4);
        Packet packet = pollCommandManager.packetBuilder.createPacket(address, 0x126, payload);
        pollCommandManager.headsetCoreService.sendPacket(address, packet);
    }

    /**
     * Sends nothing to the headset. It rebuilds battery levels from values cached in preference
     * storage, stores them on the DeviceInfo and publishes that DeviceInfo as a receive event.
     */
    public final void requestHeadsetBatteryInfo(int firstValue, String address) {
        service.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logDebug("HeadsetCoreService", "requestHeadsetBatteryInfo address is empty!");
            return;
        }
        DeviceInfoManager DeviceInfoManagerInstance = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance;
        DeviceInfo deviceInfo = DeviceInfoManagerInstance.getDeviceInfo(address);
        // When no DeviceInfo exists and firstValue is positive, the device-based lookup on the
        // resolved BluetoothDevice gets an entry and sets its product id to firstValue. The lookup
        // by address is then repeated. With firstValue 0 or less, this step is skipped.
        if (deviceInfo == null && firstValue > 0) {
            BluetoothHelper.instance.getClass();
            BluetoothDevice device = BluetoothHelper.getDefaultRemoteDevice(address);
            if (device == null) {
                BtLog.logErrorWithAddress("DeviceInfoManager", "addDeviceAddressWithProductId, The device is null", address);
            } else {
                DeviceInfoManagerInstance.getDeviceInfo(device).setProductId(firstValue);
            }
            deviceInfo = DeviceInfoManagerInstance.getDeviceInfo(address);
        }
        // If the second lookup still finds nothing, for example because the device could not be
        // resolved, the method stops with a warning.
        if (deviceInfo == null) {
            BtLog.logWarnWithAddress("HeadsetCoreService", "requestHeadsetBatteryInfo deviceInfo is null", address);
            return;
        }
        String leftKey = MelodyAlivePreferencesHelper.g(1, address);
        // Each cached level defaults to 0 when its key is missing. The keys are built from slot
        // numbers 1, 2 and 3 plus the address.
        int leftBattery = MelodyAlivePreferencesHelper.e().getInt(leftKey, 0);
        String rightKey = MelodyAlivePreferencesHelper.g(2, address);
        int rightBattery = MelodyAlivePreferencesHelper.e().getInt(rightKey, 0);
        String boxKey = MelodyAlivePreferencesHelper.g(3, address);
        int boxBattery = MelodyAlivePreferencesHelper.e().getInt(boxKey, 0);
        BtLog.logInfoWithAddress("HeadsetCoreService",
                MultiTypeCallback.concat(leftBattery, rightBattery, "m_bt_bat.requestHeadsetBatteryInfo CACHE box=", ", left=", ", right=").append(boxBattery)
                .toString(), address);
        // Only the values read under slots 2 and 3 decide whether to publish; slot 1 plays no
        // part. For example, 80, 0, 0 for slots 1, 2, 3 returns here, while 0, 50, 0 publishes.
        if (rightBattery <= 0 && boxBattery <= 0) {
            BtLog.logWarnWithAddress("HeadsetCoreService", "requestHeadsetBatteryInfo battery is 0", address);
            return;
        }
        // The slot 2 value is stored as BatteryInfo id 0x1, slot 3 as 0x2 and slot 1 as 0x3, all
        // in one list.
        deviceInfo.setBatteryInfo(Arrays.asList(new BatteryInfo(0x1, rightBattery), new BatteryInfo(0x2, boxBattery), new BatteryInfo(0x3, leftBattery)));
        HeadsetCoreService service = HeadsetCoreService.HeadsetCoreServiceHolder.instance;
        // The event goes out through the static notifyReceived. The instance fetched just above is
        // used only for the getClass() null check.
        BluetoothReceiveData receiver = new BluetoothReceiveData<>(0x10000d, deviceInfo);
        service.getClass();
        HeadsetCoreService.notifyReceived(receiver);
    }

    /**
     * Alias for getMultiConnectInformation.
     */
    public final void requestMultiConnectInformation(String address) {
        getMultiConnectInformation(address);
    }

    /**
     * Sends PollCommandManager's supported noise reduction mode query.
     */
    public final void requestNoiseReductionResult(String address) {
        service.pollCommandManager.getSupportNoiseReductionMode(address);
    }

    /**
     * Follows the same DeviceInfo lookup and product-id step as requestHeadsetBatteryInfo. The
     * data here are version strings cached under slots 4, 5 and 6, and each defaults to null.
     */
    public final void requestVersionInfo(int firstValue, String address) {
        service.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logDebug("HeadsetCoreService", "getVersionByAT address is empty!");
            return;
        }
        DeviceInfoManager DeviceInfoManagerInstance = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance;
        DeviceInfo deviceInfo = DeviceInfoManagerInstance.getDeviceInfo(address);
        if (deviceInfo == null && firstValue > 0) {
            BtLog.logDebug("HeadsetCoreService", "getVersionByAT deviceInfo is null, addDevice!!");
            BluetoothHelper.instance.getClass();
            BluetoothDevice device = BluetoothHelper.getDefaultRemoteDevice(address);
            if (device == null) {
                BtLog.logErrorWithAddress("DeviceInfoManager", "addDeviceAddressWithProductId, The device is null", address);
            } else {
                DeviceInfoManagerInstance.getDeviceInfo(device).setProductId(firstValue);
            }
            deviceInfo = DeviceInfoManagerInstance.getDeviceInfo(address);
        }
        if (deviceInfo == null) {
            BtLog.logDebug("HeadsetCoreService", "getVersionByAT deviceInfo is null!");
            return;
        }
        String boxKey = MelodyAlivePreferencesHelper.g(4, address);
        String boxVersion = MelodyAlivePreferencesHelper.e().getString(boxKey, null);
        String leftKey = MelodyAlivePreferencesHelper.g(5, address);
        String leftVersion = MelodyAlivePreferencesHelper.e().getString(leftKey, null);
        String rightKey = MelodyAlivePreferencesHelper.g(6, address);
        String rightVersion = MelodyAlivePreferencesHelper.e().getString(rightKey, null);
        BtLog.logInfoWithAddress("HeadsetCoreService",
                BundleHelper.concatFive("getVersionByAT box=", boxVersion, ", left=", leftVersion, ", right=").append(rightVersion).toString(), address);
        // Only non-empty versions are added, in the order slot 4, 5, 6, with first ids 0x3, 0x1,
        // 0x2 and 0x2 as the second argument for all. For example, if only slot 5 is set, the list
        // holds a single VersionInfo(0x1, 0x2, that string).
        ArrayList<VersionInfo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(boxVersion)) {
            list.add(new VersionInfo(0x3, 0x2, boxVersion));
        }
        if (!TextUtils.isEmpty(leftVersion)) {
            list.add(new VersionInfo(0x1, 0x2, leftVersion));
        }
        if (!TextUtils.isEmpty(rightVersion)) {
            list.add(new VersionInfo(0x2, 0x2, rightVersion));
        }
        BluetoothReceiveData receiver;
        // When no version was cached, setVersionInfo is not called and nothing is published.
        if (list.isEmpty()) {
            BtLog.logDebug("HeadsetCoreService", "getVersionByAT infoList.isEmpty()!");
            return;
        }
        deviceInfo.setVersionInfo(list);
        HeadsetCoreService service = HeadsetCoreService.HeadsetCoreServiceHolder.instance;
        receiver = new BluetoothReceiveData<>(0x100018, deviceInfo);
        service.getClass();
        HeadsetCoreService.notifyReceived(receiver);
    }

    /**
     * Debug command 0xF03 goes through debugSessionState, with its own capability config and
     * packet builder, rather than through the poll or set managers.
     */
    public final void sendDiagnosticCommand(String address, String jsonCmd) {
        HeadsetSessionState sessionState = service.debugSessionState;
        if (!sessionState.sessionConfig.isFeatureSupported(0xF03, address)) {
            EarphoneMapper.logHex(0xF03, new StringBuilder("sendDiagnosticCommand UNSUPPORTED cmd=0x"), "DebugCommandManager", address);
            return;
        }
        // The JSON is only checked for the substring "cmd": and is never parsed. {"cmd":"x"}
        // passes, while {"cmd" : 1} is rejected because of the space before the colon.
        if (TextUtils.isEmpty(jsonCmd) || !jsonCmd.contains("\"cmd\":")) {
            BtLog.logError("DebugCommandManager", "sendDiagnosticCommand\uff0c jsonData is empty or wrong, jsonCmd: " + jsonCmd);
            return;
        }
        // The command is sent as its UTF-8 bytes, with no length prefix added here.
        byte[] bytes = jsonCmd.getBytes(StandardCharsets.UTF_8);
        BtLog.logInfo("DebugCommandManager", "sendDiagnosticCommand, jsonCmd: ".concat(jsonCmd));
        Packet packet = sessionState.protocolManager.createPacket(address, 0xF03, bytes);
        sessionState.service.sendPacket(address, packet);
    }

    /**
     * Guarded by capability 1045. The mode in firstValue decides whether the scan data is sent at
     * all.
     */
    public final void sendProcessEarScanData(String address, int firstValue, int secondValue, byte[] earScanData) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1045, address)) {
            EarphoneMapper.logHex(1045, new StringBuilder("sendProcessEarScanData UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        // earScanData must be non-null even for the one-byte modes that never read it.
        if (earScanData == null) {
            BtLog.logError("SetCommandManager", "sendProcessEarScanData earScanData is null");
            return;
        }
        ByteBuffer buffer;
        // Only modes 1 and 3 carry data. Any other mode sends its mode byte alone, so mode 2 gives
        // just 02.
        if (firstValue != 1 && firstValue != 3) {
            buffer = ByteBuffer.allocate(1);
            buffer.put((byte) firstValue);
        } else {
            // The layout is mode byte, little-endian 16-bit length, the data, then secondValue as
            // a big-endian int, n + 7 bytes. For example, mode 1, data {x,y} and secondValue 5
            // give 01 02 00 x y 00 00 00 05.
            buffer = ByteBuffer.allocate(earScanData.length + 7);
            buffer.put((byte) firstValue);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.putShort((short) earScanData.length);
            buffer.order(ByteOrder.BIG_ENDIAN);
            // An empty array still produces the mode byte, a length of 00 00 and the int, 7 bytes
            // in all.
            if (earScanData.length > 0) {
                buffer.put(earScanData);
            }
            buffer.putInt(secondValue);
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1045, buffer.array());
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Shares command 1038 with switchProcessHearingDetectionParams. Mode 1 or 3 in firstValue
     * carries the full parameter set, and any other mode sends one byte.
     */
    public final void sendProcessHearingDetectionData(String address, int firstValue, int secondValue, String extra, ArrayList arrayList) {
        ByteBuffer buffer;
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1038, address)) {
            EarphoneMapper.logHex(1038, new StringBuilder("sendProcessHearingDetectionData UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        int index = 0;
        int count;
        if (arrayList == null) {
            count = 0;
        } else {
            count = arrayList.size();
        }
        // Modes other than 1 and 3 ignore the list, secondValue and extra.
        if (firstValue != 1 && firstValue != 3) {
            buffer = ByteBuffer.allocate(1);
            buffer.put((byte) firstValue);
        } else {
            // In modes 1 and 3, a null list aborts with a log. An empty list is accepted and sends
            // a count of 0.
            if (arrayList == null) {
                BtLog.logErrorWithAddress("SetCommandManager", "sendProcessHearingDetectionData called fail, infos is empty", address);
                return;
            }
            byte[] extraBytes;
            if (TextUtils.isEmpty(extra)) {
                extraBytes = new byte[0];
            } else {
                // extra is encoded with the platform default charset, whereas the diagnostic
                // command above uses UTF-8.
                extraBytes = extra.getBytes(Charset.defaultCharset());
            }
            // Size is mode + count + 3 per info + 4-byte int + extra. For example, mode 3 with one
            // info and extra "ab" gives 1 + 1 + 3 + 4 + 2 = 11 bytes, with extra placed after the
            // big-endian int.
            buffer = ByteBuffer.allocate(count * 3 + 6 + extraBytes.length);
            buffer.put((byte) firstValue);
            buffer.put((byte) count);
            int size = arrayList.size();
            while (index < size) {
                Object item = arrayList.get(index);
                index++;
                buffer.put(((HearingDetectingInfo) item).getData());
            }
            buffer.putInt(secondValue);
            if (extraBytes.length > 0) {
                buffer.put(extraBytes);
            }
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1038, buffer.array());
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * The address and info are checked before the capability check. The payload is info.getData()
     * unchanged, under command 1028, the same id setSupportNoiseReduction uses.
     */
    public final void setCurrentNoiseReduction(String address, CurrentNoiseModeInfo info) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("SetManager", "setCurrentNoiseReduction address is empty");
            return;
        }
        if (info == null) {
            BtLog.logError("SetManager", "setCurrentNoiseReduction reduction is null");
            return;
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logInfo("SetManager", "setCurrentNoiseReduction: reductionInfo:" + info);
        }
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1028, address)) {
            EarphoneMapper.logHex(1028, new StringBuilder("setCurrentNoiseReduction UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] data = info.getData();
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1028, data);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Rejects a null or empty list after the capability check. The payload is a count byte
     * followed by each entry's bytes.
     */
    public final void setEarRestoreData(String address, ArrayList arrayList) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1041, address)) {
            EarphoneMapper.logHex(1041, new StringBuilder("setEarRestoreData UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        if (arrayList == null || arrayList.size() == 0) {
            BtLog.logErrorWithAddress("SetCommandManager", "restoreDataInfos is null or 0. Command 1041", address);
            return;
        }
        // The first pass sizes the buffer from getDataByteLength(), and the increment below adds
        // the leading count byte. For example, entries reporting 5 and 3 bytes give a 9-byte
        // payload.
        int size = arrayList.size();
        int index = 0;
        int totalLength = 0;
        int position = 0;
        while (position < size) {
            Object item = arrayList.get(position);
            position++;
            totalLength += ((EarRestoreDataInfo) item).getDataByteLength();
        }
        totalLength++;
        ByteBuffer buffer = ByteBuffer.allocate(totalLength);
        buffer.put((byte) arrayList.size());
        int size1 = arrayList.size();
        while (index < size1) {
            Object item = arrayList.get(index);
            index++;
            // A null getDataBytes() is skipped, which shifts the following entries forward and
            // leaves zeros at the end. Each reported length must match its array, or put overflows
            // or the layout shifts.
            byte[] dataBytes = ((EarRestoreDataInfo) item).getDataBytes();
            if (dataBytes != null) {
                buffer.put(dataBytes);
            }
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1041, buffer.array());
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * An action of 0 sends nothing. The address, action and info are checked before the capability
     * check on 1048.
     */
    public final void setEqInfo(String address, EqInfo info, int action) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logInfo("SetManager", "setEqInfo: address is empty...");
            return;
        }
        if (action == 0) {
            BtLog.logInfo("SetManager", "setEqInfo: action is NONE");
            return;
        }
        if (info == null) {
            BtLog.logInfo("SetManager", "setEqInfo: eqInfo is null");
            return;
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logInfo("SetManager", "setEqInfo: eqInfo:" + info);
        }
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1048, address)) {
            EarphoneMapper.logHex(1048, new StringBuilder("setEqInfo UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        // The array size is info.getSetCommandByteLength() plus 1 for the action byte, so that
        // length must match the layout built below. Any write past the end throws and is caught
        // further down.
        byte[] data = new byte[info.getSetCommandByteLength() + 1];
        try {
            int index = 0;
            // Header: action, min, max and eqId at indices 0 to 3. The name length goes at 4 and
            // the UTF-8 name bytes start at 5. An empty name writes length 0, and the band data
            // then starts at 5.
            data[0] = (byte) action;
            data[1] = (byte) info.getMinValue();
            data[2] = (byte) info.getMaxValue();
            data[3] = (byte) info.getEqId();

            int offset = 5;
            if (!TextUtils.isEmpty(info.getName())) {
                byte[] bytes = info.getName().getBytes(StandardCharsets.UTF_8);
                int length = bytes.length;
                // Only the low 8 bits of the name's byte length fit in this field.
                data[4] = (byte) length;
                System.arraycopy(bytes, 0, data, 5, length);
                offset = 5 + length;
            } else {
                data[4] = (byte) 0;
            }
            // The band arrays are validated only after the header is written into data. Nothing
            // has been sent yet, so these early returns send nothing.
            if ((info.getFrequency() == null) || (info.getFrequency().length == 0)) {
                BtLog.logError("SetCommandManager", "setEqInfo return false, eqInfo.getFrequency() is empty");
                return;
            }
            if ((info.getDbValue() == null) || (info.getDbValue().length == 0)) {
                BtLog.logError("SetCommandManager", "setEqInfo return false, eqInfo.getDbValue() is empty");
                return;
            }
            if (info.getFrequency().length != info.getDbValue().length) {
                BtLog.logError("SetCommandManager", "setEqInfo return false, eqInfo.getFrequency().length not equals eqInfo.getDbValue().length!");
                return;
            }
            // Writes the band count, then for each band a 2-byte frequency via writeIntLE at
            // offset+1 and the dB byte at offset+3. For example, with no name and 2 bands the
            // count is at 5 and the bands at 6-8 and 9-11, so getSetCommandByteLength() must be 11
            // for the 12-byte array.
            data[offset] = (byte) info.getFrequency().length;
            for (; index < info.getFrequency().length; index++) {
                ByteUtil.writeIntLE(info.getFrequency()[index], offset + 1, 2, data);
                offset += 3;
                data[offset] = (byte) info.getDbValue()[index];
            }
        } catch (Exception e) {
            BtLog.logException("SetCommandManager", "setEqInfo eqInfo = " + info, e);
            return;
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1048, data);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * After the address and null checks, a single byte is sent: the mode type truncated to 8 bits.
     */
    public final void setEqMode(String address, EqualizerModeInfo info) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logInfo("SetManager", "setEqMode: address is empty...");
            return;
        }
        if (info == null) {
            BtLog.logInfo("SetManager", "setEqMode: equalizerModeInfo is null");
            return;
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logInfo("SetManager", "setEqMode: equalizerModeInfo:" + info);
        }
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1030, address)) {
            EarphoneMapper.logHex(1030, new StringBuilder("setEqMode UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] payload = {(byte) info.getEqualizerModeType()};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1030, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * The high-quality audio setting (HighAudioSettingSupplier, 1064): set command 0x41A, the set
     * command of the codec list's group (0x123). Payload: codec type, Hi-Res switch status, then
     * the codec capability as 2 bytes little endian, the form of the codec list's answer.
     */
    public final void setHighAudioCodec(String address, int codecType, int hiResStatus, int allCapability) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1050, address)) {
            EarphoneMapper.logHex(1050, new StringBuilder("setHighAudioCodec UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        // For example, allCapability 0x0123 is sent as 23 01; bits above the low 16 are dropped.
        byte[] payload = {(byte) codecType, (byte) hiResStatus, (byte) allCapability, (byte) (allCapability >> 8)};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1050, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * The game sound type (SetGameSoundTypeSupplier, 1077): set command 0x423 (1059, the id that
     * GameSoundHandler waits for), the set command of the game sound info's group (0x12B).
     * Payload: the type, then 1 to turn it on or 0 to turn it off.
     */
    public final void setGameSoundType(String address, int type, boolean enable) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1059, address)) {
            EarphoneMapper.logHex(1059, new StringBuilder("setGameSoundType UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] payload = {(byte) type, (byte) (enable ? 1 : 0)};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1059, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Address check, then capability 1024, then one byte: 1 when enabled, 0 otherwise.
     */
    public final void setFindMode(String address, boolean enabled) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("SetManager", "set find mode address is empty");
            return;
        }
        BtLog.logInfo("SetManager", "set find mode value = " + enabled);
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1024, address)) {
            EarphoneMapper.logHex(1024, new StringBuilder("setFindMode UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] payload = {enabled ? (byte) 1 : (byte) 0};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1024, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * time is sent unchanged as the only payload byte. The info log does not include the value.
     */
    public final void setFreeDialogRecoveryTime(String address, byte time) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logInfo("SetManager", "setFreeDialogRecoveryTime: address is empty...");
            return;
        }
        BtLog.logInfo("SetManager", "setFreeDialogRecoveryTime: type:");
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1044, address)) {
            EarphoneMapper.logHex(1044, new StringBuilder("setFreeDialogRecoveryTime UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] payload = {time};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1044, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    public final void setHeadsetSpatialType(int type, String address) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1058, address)) {
            EarphoneMapper.logHex(1058, new StringBuilder("setHeadsetSpatialType UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        // The type is truncated to one byte and logged before the packet is created.
        byte[] payload = {(byte) type};
        DebugLog.logValue(type, "setHeadsetSpatialType = ", "SetCommandManager");
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1058, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * The command id comes from the caller and is used both for the capability check and as the
     * packet id. An empty or null list stops the call before anything else.
     */
    public final void setKeyFunctions(String address, int command, ArrayList keyFunctionInfos) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logInfo("SetManager", "setKeyFunctions: address is empty...");
            return;
        }
        if (CollectionUtils.isEmpty(keyFunctionInfos)) {
            BtLog.logInfo("SetManager", "setKeyFunctions: infoList is empty...");
            return;
        }
        HeadsetCoreService headsetCoreService = (HeadsetCoreService) dispatcher.target;
        SetCommandManager setCommandManager = headsetCoreService.setCommandManager;
        if (keyFunctionInfos == null) {
            setCommandManager.getClass();
            return;
        }
        if (!setCommandManager.featureSupport.isFeatureSupported(command, address)) {
            EarphoneMapper.logHex(command, new StringBuilder("setKeyFunction UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        int size = keyFunctionInfos.size();
        if (size == 0) {
            BtLog.logError("SetCommandManager", "The size is 0 when set key function.");
            return;
        }
        int offset = 1;
        // The payload is a count byte, then 4 bytes per entry filled by copyIntoData at offsets 1,
        // 5, 9 and so on. For example, 2 entries give 9 bytes.
        byte[] payload = new byte[size * 4 + 1];
        int index = 0;
        payload[0] = (byte) (size & 0xff);
        for (; index < size; index++) {
            // If any entry fails to copy, the whole command is dropped and nothing partial is
            // sent.
            if (!((KeyFunctionInfo) keyFunctionInfos.get(index)).copyIntoData(payload, offset)) {
                BtLog.logError("SetCommandManager", "Failed when set key function.");
                return;
            }
            offset += 4;
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, command, payload);
        setCommandManager.coreService.sendPacket(address, packet);
        // After sending, a key function query with 0x108 follows, whatever command id was used for
        // the set.
        headsetCoreService.pollCommandManager.getKeyFunction(0x108, address);
    }

    public final void setPersonalizedNoiseReduction(int value, String address) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1042, address)) {
            EarphoneMapper.logHex(1042, new StringBuilder("setPersonalizedNoiseReduction UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] payload = {(byte) value};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1042, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Rejects an empty address, a null info, an unsupported 1032, an empty host address or more
     * than 6 related devices. A malformed address can also abort the call partway through packing.
     */
    public final void setRelatedDeviceInfo(String address, RelatedDeviceInfo relatedDeviceInfo) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("SetManager", "setRelatedDeviceInfo: address is empty...");
            return;
        }
        if (relatedDeviceInfo == null) {
            BtLog.logError("SetManager", "setRelatedDeviceInfo: relatedDeviceInfo is null...");
            return;
        }
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1032, address)) {
            EarphoneMapper.logHex(1032, new StringBuilder("setRelatedDeviceInfo UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        String hostAddress = relatedDeviceInfo.getHostAddress();
        if (TextUtils.isEmpty(hostAddress)) {
            BtLog.logError("SetCommandManager", "setRelatedDeviceInfo return, hostAddress is empty");
            return;
        }
        int hostType = relatedDeviceInfo.getHostType();
        List relatedDevices = relatedDeviceInfo.getRelatedDevices();
        if (relatedDevices.size() > 6) {
            BtLog.logError("SetCommandManager", "setRelatedDeviceInfo return,related devices overload size:" + relatedDevices.size());
            return;
        }
        int size = relatedDevices.size();
        int offset = 8;
        // Layout: host type, 6 host address bytes, device count, then 8 bytes per device: type, 6
        // address bytes, state. For example, one device gives 16 bytes, with its type at 8, its
        // address at 9-14 and its state at 15.
        byte[] data = new byte[size * 8 + 8];
        data[0] = (byte) hostType;
        byte[] hostBytes = addressBytes(hostAddress);
        if (hostBytes == null) {
            BtLog.logError("SetCommandManager", "setRelatedDeviceInfo hostAddress error return");
            return;
        }
        System.arraycopy(hostBytes, 0, data, 1, 6);
        data[7] = (byte) relatedDevices.size();
        // addressBytes is checked for each device, so a single bad address drops the whole
        // command.
        for (RelatedDevice device : (List<RelatedDevice>) relatedDevices) {
            data[offset] = (byte) device.getType();
            int addressOffset = offset + 1;
            byte[] deviceBytes = addressBytes(device.getAddress());
            if (deviceBytes == null) {
                BtLog.logError("SetCommandManager", "setRelatedDeviceInfo address error return");
                return;
            }
            System.arraycopy(deviceBytes, 0, data, addressOffset, 6);
            data[offset + 7] = (byte) device.getState();
            offset += 8;
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1032, data);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    public final void setSpineRangeDetection(int status, int step, String address) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1057, address)) {
            EarphoneMapper.logHex(1057, new StringBuilder("setSpineRangeDetection UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        // status and step are each truncated to a byte. The completion log only records that the
        // packet was handed to sendPacket.
        byte[] payload = {(byte) status, (byte) step};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1057, payload);
        setCommandManager.coreService.sendPacket(address, packet);
        BtLog.logInfo("SetCommandManager", "setSpineRangeDetection  complete, status = " + status + " step = " + step);
    }

    /**
     * Same command id 1028 and the same getData() payload as setCurrentNoiseReduction, but it
     * takes a NoiseReductionInfo.
     */
    public final void setSupportNoiseReduction(String address, NoiseReductionInfo info) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("SetManager", "setSupportNoiseReduction address is empty");
            return;
        }
        if (info == null) {
            BtLog.logError("SetManager", "setSupportNoiseReduction reduction is null");
            return;
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logInfo("SetManager", "set noise reduction value = " + info);
        }
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1028, address)) {
            EarphoneMapper.logHex(1028, new StringBuilder("setSupportNoiseReduction UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] data = info.getData();
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1028, data);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Sends command 1027 with the feature id and a status byte. Unless skipTransferRecord is set,
     * it then records a value in the core service's transferIds.
     */
    public final void setSwitchFeature(String address, int featureId, boolean status, boolean skipTransferRecord) {
        Integer value;
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address)) {
            BtLog.logError("SetManager", "setSwitchFeature address is empty");
            return;
        }
        DebugLog.logValue(featureId, "setSwitchFeature: featureId:", "SetManager");
        HeadsetCoreService headsetCoreService = (HeadsetCoreService) dispatcher.target;
        SetCommandManager setCommandManager = headsetCoreService.setCommandManager;

        setCommandManager.getClass();
        BtLog.logInfo("SetCommandManager", "setSwitchFeature featureId = " + featureId + ", status = " + status + ", cmd = 1027");
        // feature 0x1F is sent even when the switch command is not reported as supported
        if (!setCommandManager.featureSupport.isFeatureSupported(1027, address) && featureId != 0x1F) {
            EarphoneMapper.logHex(1027, new StringBuilder("setSwitchFeature UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            value = null;
        } else {
            // Payload: the feature id truncated to a byte, then 1 for on or 0 for off.
            byte[] payload = {(byte) featureId, status ? (byte) 1 : (byte) 0};
            if (featureId == 0x1F) {
                BtLog.logDebug("SetCommandManager",
                        BundleHelper.concatBoolean("m_bt_le.setSwitchFeature.CMD_SWITCH_FEATURE_LEA, status = ", ", cmd = ", status)
                        .append(ByteUtil.byteToHex(0x403)).toString());
            }
            Packet packet = setCommandManager.packetFactory.createPacket(address, 1027, payload);
            setCommandManager.coreService.sendPacket(address, packet);
            // The recorded value is the low 8 bits of the created packet's type field.
            value = Integer.valueOf(packet.type & 0xFF);

        }
        // When recording is not skipped, value is appended even if the command was not sent; in
        // that case the entry is null.
        if (!skipTransferRecord) {
            BtLog.logInfo("HeadsetCoreService", "setSwitchFeature featureId:" + featureId + " transferId:" + value);
            headsetCoreService.transferIds.add(value);
        }
    }

    /**
     * Rejects an empty address or null info, then checks capability 1047. The name is logged
     * before the data length check, and empty data aborts the send.
     */
    public final void setToneCheckInformation(String address, ToneFileVertifyInformation information) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address) || (information == null)) {
            BtLog.logError("SetManager", "setToneCheckInformation: address or info is empty...");
            return;
        }
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1047, address)) {
            EarphoneMapper.logHex(1047, new StringBuilder("setTone UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] data = information.getData();
        BtLog.logInfo("SetCommandManager", "setTone information = " + information.getName());
        if (data.length == 0) {
            BtLog.logError("SetCommandManager", "Set tone check information is invalidate.");
            return;
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1047, data);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Same shape as setToneCheckInformation, under capability and command 1040.
     */
    public final void setZenModeCheckInformation(String address, ZenModeFileVertifyInformation information) {
        HelperDispatcher dispatcher = setManager;
        dispatcher.getClass();
        if (TextUtils.isEmpty(address) || (information == null)) {
            BtLog.logError("SetManager", "setZenModeCheckInformation: address or info is empty...");
            return;
        }
        SetCommandManager setCommandManager = ((HeadsetCoreService) dispatcher.target).setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1040, address)) {
            EarphoneMapper.logHex(1040, new StringBuilder("setZenModeCheckInformation UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] data = information.getData();
        if (data.length == 0) {
            BtLog.logError("SetCommandManager", "Set zen check information is invalidate.");
            return;
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1040, data);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    public final void setSystemCameraStatus(int status, String address) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1039, address)) {
            EarphoneMapper.logHex(1039, new StringBuilder("setSystemCameraStatus UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        // status is truncated to one byte. The log after sending only records the hand-off.
        byte[] payload = {(byte) status};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1039, payload);
        setCommandManager.coreService.sendPacket(address, packet);
        BtLog.logInfo("SetCommandManager", "sendSystemCameraStatus  complete, status = " + status);
    }

    /**
     * The tap sensitivity level (0x42D, the level byte); the earphones report their level as the
     * answer of 0x133 (PollCommandManager: status, level, default level).
     */
    public final void setTapLevelSettingValue(String address, int value) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(0x42D, address)) {
            EarphoneMapper.logHex(0x42D, new StringBuilder("setTapLevelSettingValue UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        // (byte) keeps the low 8 bits of value.
        byte[] payload = {(byte) value};
        Packet packet = setCommandManager.packetFactory.createPacket(address, 0x42D, payload);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Guarded by capability 1037 and logged before that check. The mode in firstValue decides
     * which of the other values are sent.
     */
    public final void setHearingEnhancementDetection(String address, int firstValue, int secondValue, int thirdValue, int fourthValue) {
        SetCommandManager setCommandManager = service.setCommandManager;
        setCommandManager.getClass();
        BtLog.logTrace("SetCommandManager", "processHearingEnhancementDetection: " + firstValue + "  " + secondValue + " " + thirdValue + " " + fourthValue);
        if (!setCommandManager.featureSupport.isFeatureSupported(1037, address)) {
            EarphoneMapper.logHex(1037, new StringBuilder("processHearingEnhancementDetection UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        byte[] data;
        // Mode 3 sends first, second and fourth, dropping thirdValue. Mode 4 sends first, second
        // and thirdValue as a big-endian int, 6 bytes. Other modes send first and second only. For
        // example, mode 4 with second 1 and third 256 gives 04 01 00 00 01 00.
        if (firstValue == 3) {
            data = new byte[]{(byte) firstValue, (byte) secondValue, (byte) fourthValue};
        } else if (firstValue == 4) {
            ByteBuffer buffer = ByteBuffer.allocate(6);
            buffer.put((byte) firstValue);
            buffer.put((byte) secondValue);
            buffer.putInt(thirdValue);
            data = buffer.array();
        } else {
            data = new byte[]{(byte) firstValue, (byte) secondValue};
        }
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1037, data);
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * filter is a bitmask written into the shared scanner config first. This happens even when a
     * scan is already running and the call changes nothing else.
     */
    public final void startScan(int filter) {
        ByteUtil scanManager = this.scanManager;
        scanManager.getClass();
        BtLog.logInfo("ScanManager", "startScan");
        BleScanner scanner = BleScanner.ScannerInstanceHolder.instance;
        scanner.scanFilters.scanMode = filter;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Nothing starts when there is no adapter or when a scan is already marked as running.
        if ((adapter != null) && !scanner.discovering) {
            ScanFilterConfig config = scanner.scanFilters;
            int mode = config.scanMode;
            // Bit 0x1 starts a BLE scan and bit 0x2 starts classic discovery; both may be set
            // together.
            if ((mode & 0x1) != 0) {
                BtLog.logInfo("Scanner", "startScan startBleScan");
                BtLog.logInfo("Scanner", "startBleScan");
                BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bleAdapter == null) {
                    BtLog.logError("Scanner", "startBleScan, bluetoothAdapter is null");
                } else {
                    BluetoothLeScanner leScanner = bleAdapter.getBluetoothLeScanner();
                    if (leScanner == null) {
                        BtLog.logError("Scanner", "startBleScan, leScanner is null");
                    } else {
                        try {
                            List<ScanFilter> filters = config.filters;
                            ScanSettings.Builder builder = new ScanSettings.Builder();
                            // extra scan settings only applied from API 26 on
                            if (Build.VERSION.SDK_INT >= 26) {
                                // setLegacy(false) makes the scan report extended advertisements
                                // as well as legacy ones.
                                builder.setLegacy(false);
                            }
                            // Bit 0x8 selects ScanSettings mode 2 (SCAN_MODE_LOW_LATENCY),
                            // otherwise mode 1 (SCAN_MODE_BALANCED). For example, 0x9 runs a
                            // low-latency BLE scan without discovery, and 0x3 runs a balanced BLE
                            // scan plus discovery.
                            if ((config.scanMode & 0x8) != 0) {
                                builder.setScanMode(2);
                            } else {
                                builder.setScanMode(1);
                            }
                            // Failures are caught and logged so they do not stop the discovery
                            // branch below.
                            leScanner.startScan(filters, builder.build(), scanner.scanCallback);
                        } catch (Exception e) {
                            BtLog.logException("Scanner", "startBleScan, error: ", e);
                        }
                    }
                }
            }
            if ((mode & 0x2) != 0) {
                BtLog.logInfo("Scanner", "startScan startDiscovery");
                adapter.startDiscovery();
            }
            // discovering is set even when the BLE start failed or neither bit was set, so later
            // startScan calls do nothing until stopScan clears the flag.
            scanner.discovering = true;
        }
    }

    public final void startUpgrade(int firstValue, String address, int deviceType, String filePath) {
        HeadsetCoreService headsetCoreService = service;
        headsetCoreService.getClass();
        BtLog.logNotice("HeadsetCoreService", "startUpgrade " + address + " upgradeType=" +
                "" + firstValue + " deviceType=" + deviceType + " file=" + filePath);
        if (deviceType == 4) {
            headsetCoreService.startUpgradeInternal(firstValue, deviceType, address, filePath, headsetCoreService.upgradeFallback);
        } else {
            headsetCoreService.startUpgradeInternal(firstValue, deviceType, address, filePath, headsetCoreService);
        }
    }

    /**
     * The filter passed here replaces the stored mode before stopping. Which scans are stopped
     * therefore follows this argument, not the one startScan used.
     */
    public final void stopScan(int filter) {
        ByteUtil scanManager = this.scanManager;
        scanManager.getClass();
        BtLog.logInfo("ScanManager", "stopScan");
        BleScanner scanner = BleScanner.ScannerInstanceHolder.instance;
        scanner.scanFilters.scanMode = filter;
        if (!scanner.discovering) {
            BtLog.logInfo("Scanner", "stopScan: !mIsScanning return...");
            return;
        }
        // Pending cancel timer callbacks are removed from the main handler before stopping, so
        // that task does not run after this stop.
        scanner.mainHandler.removeCallbacks(scanner.cancelTimerTask);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the method returns before clearing discovering, and the scanner stays
        // marked as running.
        if (adapter == null) {
            BtLog.logInfo("Scanner", "stopScan: bluetoothAdapter == null return...");
            return;
        }
        int mode = scanner.scanFilters.scanMode;
        if ((mode & 0x1) != 0) {
            BtLog.logInfo("Scanner", "stopBleScan...");
            BluetoothAdapter bleAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bleAdapter == null) {
                BtLog.logError("Scanner", "stopBleScan, bluetoothAdapter is null");
            } else {
                BluetoothLeScanner leScanner = bleAdapter.getBluetoothLeScanner();
                if (leScanner == null) {
                    BtLog.logError("Scanner", "stopBleScan: leScanner is null");
                } else {
                    try {
                        leScanner.stopScan(scanner.scanCallback);
                    } catch (Exception e) {
                        BtLog.logException("Scanner", "stopBleScan, error: ", e);
                    }
                }
            }
        }
        if ((mode & 0x2) != 0) {
            adapter.cancelDiscovery();
        }
        scanner.discovering = false;
    }

    /**
     * Three payload bytes on debug command 0xF00. After a send, the session's errorCount and
     * retryCount restart at 0; an unsupported command leaves them unchanged.
     */
    public final void switchDebugStatus(int firstValue, int secondValue, int thirdValue, String address) {
        HeadsetSessionState sessionState = service.debugSessionState;
        if (!sessionState.sessionConfig.isFeatureSupported(0xF00, address)) {
            EarphoneMapper.logHex(0xF00, new StringBuilder("switchDebugStatus UNSUPPORTED cmd=0x"), "DebugCommandManager", address);
        } else {
            byte[] payload = {(byte) firstValue, (byte) secondValue, (byte) thirdValue};
            Packet packet = sessionState.protocolManager.createPacket(address, 0xF00, payload);
            sessionState.service.sendPacket(address, packet);

            sessionState.errorCount = 0;
            sessionState.retryCount = 0;
        }
    }

    /**
     * Fixed 5-byte payload on command 1038: mode 3, count 1, then the info's data. These are the
     * same leading bytes that sendProcessHearingDetectionData builds for mode 3 with one info, but
     * without the trailing int or extra.
     */
    public final void switchProcessHearingDetectionParams(String address, HearingDetectingInfo info) {
        SetCommandManager setCommandManager = service.setCommandManager;
        if (!setCommandManager.featureSupport.isFeatureSupported(1038, address)) {
            EarphoneMapper.logHex(1038, new StringBuilder("switchProcessHearingDetectionParams UNSUPPORTED cmd=0x"), "SetCommandManager", address);
            return;
        }
        if (info == null) {
            BtLog.logErrorWithAddress("SetCommandManager", "switchProcessHearingDetectionParams called fail, infos is empty", address);
            return;
        }
        // getData() must fit in the remaining 3 bytes, or put throws BufferOverflowException.
        ByteBuffer buffer = ByteBuffer.allocate(5);
        buffer.put((byte) 3);
        buffer.put((byte) 1);
        buffer.put(info.getData());
        Packet packet = setCommandManager.packetFactory.createPacket(address, 1038, buffer.array());
        setCommandManager.coreService.sendPacket(address, packet);
    }

    /**
     * Only a null address is rejected; an empty string still reaches switchType. The first
     * argument, 10, is fixed.
     */
    public final void switchUpgradeType(int upgradeType, String address) {
        HeadsetCoreService headsetCoreService = service;
        headsetCoreService.getClass();
        BtLog.logInfoWithAddress("HeadsetCoreService", "switchUpgradeType upgradeType=" + upgradeType, address);
        UpgradeManager upgradeManager = headsetCoreService.upgradeManager;
        if (address == null) {
            upgradeManager.getClass();
            BtLog.logError("UpgradeManager", "macAddress is null when switchUpgradeType");
        } else {
            upgradeManager.switchType(10, upgradeType, address);
        }
    }

    /**
     * No checks are made at this level. The address, file and verify information go straight to
     * ZenModeTransferManager.transferFile.
     */
    public final void transferZenModeFile(String address, File file, ZenModeFileVertifyInformation information) {
        zenModeTransferManager.transferFile(address, file, information);
    }

    /** The 6 bytes of a Bluetooth address ("AA:BB:CC:DD:EE:FF"); null for a malformed one. */
    private static byte[] addressBytes(String address) {
        // checkBluetoothAddress accepts only the 17-character upper-case hex form with colons and
        // returns false for null. After this check, split always yields 6 parts and parseInt
        // cannot fail.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }
        String[] parts = address.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            // For example, "0A:1B:2C:3D:4E:FF" gives 0x0A, 0x1B, 0x2C, 0x3D, 0x4E, and 0xFF stored
            // as byte -1.
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
