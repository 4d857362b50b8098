package app.bluetooth.event;

import gatt.GattConnection;
import bluetooth2.RenmeZoDeviceManager;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.async.ThreadUtils;
import app.async.BluetoothHelper;

import app.bluetooth.log.BtLog;

import battery.BatteryUtils;

import config.SupportConfigProvider;

import app.bluetooth2.BluetoothProfileStateManager;

import bluetooth4.BluetoothUtil;

import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import app.bluetooth.BluetoothRepository;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.TimeUnit;

/**
 * Receives Bluetooth broadcasts and hands each one to a background executor. The static handlers
 * update the shared DeviceInfo and notify HeadsetCoreService through dispatchData.
 */
public final class BtStateReceiver extends BroadcastReceiver {

    /**
     * Builds a battery entry with the new level. The charging flag is copied from an existing
     * entry of the same type; if there is none, the flag keeps BatteryInfo's default.
     */
    public static BatteryInfo createBatteryInfo(int type, int level, DeviceInfo deviceInfo) {
        BatteryInfo current = BatteryUtils.findBatteryInfo(type, deviceInfo.getBatteryInfo());
        BatteryInfo result = new BatteryInfo(type, level);
        if (current != null) {
            result.mCharging = current.mCharging;
        }
        return result;
    }

    /**
     * Transport defaults to 0 when the extra is missing. That value is neither BR/EDR (1) nor LE
     * (2), so it passes every transport check below.
     */
    public static void handleAclConnected(Intent intent, boolean connected) {
        String tag = "BtStateReceiver";
        BluetoothDevice bluetoothDevice = IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        int transport = IntentUtils.getIntExtra(intent, "android.bluetooth.device.extra.TRANSPORT", 0);
        if (bluetoothDevice == null) {
            BtLog.logError(tag, "Device is null when receive acl connected.");
            return;
        }
        String address = bluetoothDevice.getAddress();
        String mainAddress = bluetoothDevice.getAddress();
        // An LE-only address is redirected to the other device of its group, so state lands on the
        // main device's DeviceInfo. `address` keeps the original for logging; returns if the group
        // has no other device.
        if (BluetoothUtil.isLeOnlyDevice(mainAddress)) {
            bluetoothDevice = BluetoothUtil.getGroupOtherDevice(mainAddress);
            if (bluetoothDevice == null) {
                BtLog.logError(tag, "mainDevice is null when receive acl connected.");
                return;
            }
            mainAddress = bluetoothDevice.getAddress();
        }
        DeviceInfo deviceInfo = DeviceInfoManager.SingletonHolder.instance.getDeviceInfo(bluetoothDevice);
        if (deviceInfo == null) {
            BtLog.logError(tag, "handleAclConnected set deviceInfo failed! " + LogUtil.maskAddress(mainAddress));
            return;
        }
        String deviceName = deviceInfo.getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            BtLog.logError(tag, "handleAclConnected name is empty, return! " + LogUtil.maskAddress(mainAddress));
            return;
        } else if (!connected || BluetoothHelper.instance.getBondState(bluetoothDevice) == 12) {
            boolean isRenmeZoOpen = BluetoothUtil.isRenmeZoOpen(mainAddress);
            boolean isRenmeZoConnected = BluetoothProfileStateManager.getInstance(AppContextHolder.appContext).isRenmeZoConnected(bluetoothDevice);
            // The ACL state is only updated when no LE/BR switch is running and the profile states do not already cover it
            boolean handle = true;
            // LE transport events are ignored while LE audio is closed, and every ACL event is
            // ignored during an LE/BR switch.
            if ((!isRenmeZoOpen && transport == 2) || deviceInfo.isLeBrSwitch()) {
                handle = false;
            } else if (isRenmeZoOpen) {
                // With LE audio open, BR/EDR events are skipped. A connect is skipped once any
                // ACL, connect, headset or A2DP state is already 2. A disconnect is skipped while
                // LE audio is still connected, so the ACL state is not dropped under a live LE
                // link.
                if (transport == 1
                        || (deviceInfo.getDeviceAclConnectState() == 2 && connected)
                        || (deviceInfo.getDeviceConnectState() == 2 && connected)
                        || (deviceInfo.getDeviceAclConnectState() == 2 && !connected && isRenmeZoConnected)
                        || (deviceInfo.getDeviceHeadsetConnectState() == 2 && connected)
                        || (deviceInfo.getDeviceA2dpConnectState() == 2 && connected)) {
                    handle = false;
                }
            }
            if (handle) {
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logDebug(tag, "m_bt_le.handleAclConnected, isLeBrSwitch = " + deviceInfo.isLeBrSwitch() + ", connected = " + connected + ", action = " + intent.getAction() + ", transport = " + transport + ", baseAddr = " + LogUtil.maskAddress(address) + ", addr = " + LogUtil.maskAddress(mainAddress) + ", isLeOpen = " + isRenmeZoOpen + ", aclState = " + deviceInfo.getDeviceAclConnectState() + ", conState = " + deviceInfo.getDeviceConnectState() + ", hfpState = " + deviceInfo.getDeviceHeadsetConnectState() + ", a2dpState = " + deviceInfo.getDeviceA2dpConnectState() + ", leState = " + deviceInfo.isRenmeZoProfileConnected() + ", isRenmeZoConnected = " + isRenmeZoConnected);
                }
                if (connected) {
                    deviceInfo.setDeviceAclConnectState(2);
                } else {
                    deviceInfo.setDeviceAclConnectState(3);
                }
                HeadsetCoreService headsetCoreService = HeadsetCoreService.Holder.INSTANCE;
                headsetCoreService.getClass();
                HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048593, deviceInfo));
            } else {
                BtLog.logVerbose(tag, "m_bt_le.handleAclConnected, return, isLeBrSwitch = " + deviceInfo.isLeBrSwitch() + ", isConnected = " + connected + ", action = " + intent.getAction() + ", transport = " + transport + ", baseAddr = " + LogUtil.maskAddress(address) + ", addr = " + LogUtil.maskAddress(mainAddress) + ", isLeOpen = " + isRenmeZoOpen + ", aclState = " + deviceInfo.getDeviceAclConnectState() + ", conState = " + deviceInfo.getDeviceConnectState() + ", hfpState = " + deviceInfo.getDeviceHeadsetConnectState() + ", a2dpState = " + deviceInfo.getDeviceA2dpConnectState() + ", leState = " + deviceInfo.isRenmeZoProfileConnected() + ", isRenmeZoConnected = " + isRenmeZoConnected);
                // An LE connect with LE audio open is still recorded as state 2, but nothing is
                // dispatched.
                if (connected && isRenmeZoOpen && transport == 2) {
                    deviceInfo.setDeviceAclConnectState(2);
                }
            }
        } else {
            // Unbonded connect: the ACL state is set to 2 regardless of the filters above.
            BtLog.logError(tag, "handleAclConnected device not bond name = " + LogUtil.maskName(deviceName));
            deviceInfo.setDeviceAclConnectState(2);
            HeadsetCoreService headsetCoreService2 = HeadsetCoreService.Holder.INSTANCE;
            headsetCoreService2.getClass();
            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048694, deviceInfo));
        }
    }

    /**
     * LE-only addresses are ignored here entirely, unlike the other handlers, which redirect them
     * to the group device.
     */
    /**
     * Ends an LE/BR switch of the device (its ACL events count again); a device whose audio link
     * is up after the switch gets its SPP link back.
     */
    public static void handleAdapterRetryRunnable(DeviceInfo deviceInfo) {
        deviceInfo.setLeBrSwitch(false);
        BluetoothDevice device = deviceInfo.getDevice();
        BluetoothRepository repository = BluetoothRepository.getInstance();
        if (device != null && (repository.isA2dpConnected(device) || repository.isHeadsetConnected(device))) {
            BtLog.logD("BtStateReceiver", "handleLeBrSwitchChanged done, connect spp " + LogUtil.maskAddress(device.getAddress()));
            HeadsetCoreService.Holder.INSTANCE.connectSpp(device.getAddress());
        }
    }

    public static void handleBondStateChanged(Intent intent) {
        String tag = "BtStateReceiver";
        BluetoothDevice bluetoothDevice = IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        if (bluetoothDevice == null) {
            BtLog.logError(tag, "handleBondStateChanged device is null when receive bond state change.");
            return;
        }
        String address = bluetoothDevice.getAddress();
        if (BluetoothUtil.isLeOnlyDevice(address)) {
            BtLog.logVerbose(tag, "handleBondStateChanged isLeOnlyDevice, return. " + LogUtil.maskAddress(address));
            return;
        }
        DeviceInfo deviceInfo = DeviceInfoManager.SingletonHolder.instance.getDeviceInfo(bluetoothDevice);
        if (deviceInfo == null) {
            BtLog.logErrorWithAddress(tag, "handleBondStateChanged bond set device info failed, return. ", bluetoothDevice.getAddress());
            return;
        }
        // Both bond extras default to 10 (BOND_NONE). A broadcast missing the state therefore
        // counts as unbonded and reaches the unbond path at the end.
        int bondState = IntentUtils.getIntExtra(intent, "android.bluetooth.device.extra.BOND_STATE", 10);
        int preBondState = IntentUtils.getIntExtra(intent, "android.bluetooth.device.extra.PREVIOUS_BOND_STATE", 10);
        int bondReason = IntentUtils.getIntExtra(intent, "android.bluetooth.device.extra.REASON", -1);
        StringBuilder sb = new StringBuilder("m_bt_le.handleBondStateChanged, addr: ");
        sb.append(LogUtil.maskAddress(address));
        sb.append(", preBondState: ");
        sb.append(preBondState);
        sb.append(", bondState: ");
        sb.append(bondState);
        sb.append(", bondReason: ");
        sb.append(bondReason);
        BtLog.logDebug(tag, sb.toString());
        // The new bond state is stored and dispatched before the failure and connect handling, so
        // listeners see it first.
        deviceInfo.setDeviceBondState(bondState);
        HeadsetCoreService headsetCoreService = HeadsetCoreService.Holder.INSTANCE;
        headsetCoreService.getClass();
        HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048633, deviceInfo));
        // Pairing failure: BONDING (11) to NONE, or, for LE audio devices, NONE with reason 6. Two
        // events are dispatched after the error state is set.
        if (bondState == 10 && (preBondState == 11 || (BluetoothUtil.isRenmeZoDevice(bluetoothDevice) && bondReason == 6))) {
            BtLog.logErrorWithAddress(tag, "handleBondStateChanged create bond failed", address);
            deviceInfo.setConnectErrorState(1);
            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048613, deviceInfo));
            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048615, deviceInfo));
        }
        // Once bonded, a GATT connection is opened to the adapter's device for this address.
        if (bondState == 12 && !TextUtils.isEmpty(address)) {
            BluetoothDevice defaultRemoteDevice = BluetoothHelper.getDefaultRemoteDevice(address);
            if (defaultRemoteDevice != null) {
                GattConnection.GattConnectionHolder.instance.connectDevice(defaultRemoteDevice);
            } else {
                BtLog.logDebug(tag, "handleBondStateChanged not find this device, connect fail");
            }
        }
        // Every transition to NONE, including the failure case above, schedules EarphoneActionTask
        // 1000 ms later on the shared handler.
        if (bondState == 10) {
            BtLog.logInfoWithAddress(tag, "m_bt_le.handleBondStateChanged, unbound: preState:" + preBondState, address);
            Handler handler = ThreadUtils.HandlerHolder.instance.getHandler();
            handler.postDelayed(new EarphoneActionTask(address, 0), 1000L);
        }
    }

    /**
     * Profiles: 1 HEADSET, 2 A2DP, 22 LE_AUDIO. Any other profile stores nothing, leaves
     * profileName empty, and still reaches the connect/disconnect logic at the end.
     */
    public static void handleConnectionStateChanged(Context context, Intent intent, int profile) {
        String tag = "BtStateReceiver";
        BluetoothDevice bluetoothDevice = IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        if (bluetoothDevice == null) {
            BtLog.logError(tag, "handleConnectionStateChanged Device is null when receive connection state change.");
            return;
        }
        String address = bluetoothDevice.getAddress();
        if (BluetoothUtil.isLeOnlyDevice(address)) {
            bluetoothDevice = BluetoothUtil.getGroupOtherDevice(address);
            if (bluetoothDevice == null) {
                BtLog.logError(tag, "handleConnectionStateChanged mainDevice is null when receive connection state change.");
                return;
            }
        }
        DeviceInfo deviceInfo = DeviceInfoManager.SingletonHolder.instance.getDeviceInfo(bluetoothDevice);
        if (deviceInfo == null) {
            BtLog.logError(tag, "handleConnectionStateChanged deviceInfo is null!");
            return;
        }
        String deviceName = deviceInfo.getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            BtLog.logError(tag, "handleConnectionStateChanged name is empty, return!");
            return;
        }
        // Integer.MIN_VALUE defaults make a missing state match none of the 0/1/2 checks, so no
        // connect or disconnect follows.
        int state = IntentUtils.getIntExtra(intent, "android.bluetooth.profile.extra.STATE", Integer.MIN_VALUE);
        String profileName = "";
        int preState = IntentUtils.getIntExtra(intent, "android.bluetooth.profile.extra.PREVIOUS_STATE", Integer.MIN_VALUE);
        BluetoothProfileStateManager instance = BluetoothProfileStateManager.getInstance(context);
        boolean isA2dpConnected = instance.isA2dpConnected(bluetoothDevice);
        boolean isHeadsetConnected = instance.isHeadsetConnected(bluetoothDevice);
        boolean isRenmeZoConnected = instance.isRenmeZoConnected(bluetoothDevice);
        if (LogUtil.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder("handleConnectionStateChanged profile = ");
            sb.append(profile);
            sb.append(", state = ");
            sb.append(state);
            sb.append(", preState = ");
            sb.append(preState);
            sb.append(", isLeBrSwitch = ");
            sb.append(deviceInfo.isLeBrSwitch());
            sb.append(", isA2dpConnected = ");
            sb.append(isA2dpConnected);
            sb.append(", isHeadsetConnected = ");
            sb.append(isHeadsetConnected);
            sb.append(", isRenmeZoConnected = ");
            sb.append(isRenmeZoConnected);
            BtLog.logDebug(tag, sb.toString());
        }
        if (profile != 1) {
            if (profile != 2) {
                if (profile == 22) {
                    // In BR/LE coexist mode, LE audio events are dropped before any state is
                    // stored.
                    if (BluetoothUtil.isBrLeCoexistMode(bluetoothDevice.getAddress())) {
                        BtLog.logWarnWithAddress(tag, "handleConnectionStateChanged isBrLeCoexistMode=true, return", bluetoothDevice.getAddress());
                        return;
                    }
                    String deviceAddress = bluetoothDevice.getAddress();
                    // With LE audio open, DeleteDeviceTask runs 1 second after every LE connect or
                    // disconnect.
                    if (BluetoothUtil.isRenmeZoOpen(deviceAddress) && (state == 2 || state == 0)) {
                        BtLog.logInfoWithAddress(tag, "m_bt_le.m_bt_bat.handleConnectionStateChanged.getBatteryInfo ", deviceAddress);
                        ThreadUtils.SchedulerHolder.executor.schedule(new DeleteDeviceTask(deviceAddress, 0), 1L, TimeUnit.SECONDS);
                    }
                    deviceInfo.setDeviceRenmeZoConnectState(address, state);
                    if (state == 2) {
                        deviceInfo.setLeBrSwitch(false);
                        deviceInfo.setProductType(102);
                    } else if (state == 0) {
                        // CONNECTING (1) to DISCONNECTED (0) is a failed connect. Storing 5 here
                        // overwrites the 0 written just above.
                        if (preState == 1) {
                            BtLog.logError(tag, "handleConnectionStateChanged le audio connect failed");
                            deviceInfo.setConnectErrorState(5);
                            deviceInfo.setDeviceRenmeZoConnectState(address, 5);
                            HeadsetCoreService headsetCoreService = HeadsetCoreService.Holder.INSTANCE;
                            headsetCoreService.getClass();
                            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048613, deviceInfo));
                        }
                        // The ACL is marked 3 only when no LE, headset or A2DP link remains and no
                        // LE/BR switch is in progress.
                        if (!isRenmeZoConnected) {
                            deviceInfo.setInitCmdCompleted(false);
                            if (!isHeadsetConnected && !isA2dpConnected && !deviceInfo.isLeBrSwitch()) {
                                deviceInfo.setDeviceAclConnectState(3);
                            }
                        }
                    }
                    HeadsetCoreService headsetCoreService2 = HeadsetCoreService.Holder.INSTANCE;
                    headsetCoreService2.getClass();
                    HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048596, deviceInfo));
                    profileName = "LE_AUDIO";
                }
            } else {
                // The A2DP state is stored before the branches, so the failure event and the state
                // event (1048595) both see it.
                deviceInfo.setDeviceA2dpConnectState(state);
                if (state == 2) {
                    deviceInfo.setLeBrSwitch(false);
                    deviceInfo.setProductType(101);
                } else if (state == 0 && preState == 1) {
                    BtLog.logError(tag, "handleConnectionStateChanged a2dp connect failed");
                    deviceInfo.setConnectErrorState(2);
                    HeadsetCoreService headsetCoreService3 = HeadsetCoreService.Holder.INSTANCE;
                    headsetCoreService3.getClass();
                    HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048613, deviceInfo));
                }
                HeadsetCoreService headsetCoreService4 = HeadsetCoreService.Holder.INSTANCE;
                headsetCoreService4.getClass();
                HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048595, deviceInfo));
                // A2DP dropping while headset stays up returns early, which skips the SPP connect
                // and device disconnect below.
                if (state == 0 && isHeadsetConnected) {
                    return;
                }
                profileName = "A2DP";
            }
        } else {
            // Same pattern as A2DP, but a headset failure also overwrites the stored state with 5.
            deviceInfo.setDeviceHeadsetConnectState(state);
            if (state == 2) {
                deviceInfo.setLeBrSwitch(false);
                deviceInfo.setProductType(101);
            } else if (state == 0 && preState == 1) {
                BtLog.logError(tag, "handleConnectionStateChanged headset connect failed");
                deviceInfo.setConnectErrorState(3);
                deviceInfo.setDeviceHeadsetConnectState(5);
                HeadsetCoreService headsetCoreService5 = HeadsetCoreService.Holder.INSTANCE;
                headsetCoreService5.getClass();
                HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048613, deviceInfo));
            }
            HeadsetCoreService headsetCoreService6 = HeadsetCoreService.Holder.INSTANCE;
            headsetCoreService6.getClass();
            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048594, deviceInfo));
            // Headset dropping while A2DP stays up returns early for the same reason.
            if (state == 0 && isA2dpConnected) {
                return;
            }
            profileName = "HEADSET";
        }
        boolean isRenmeZoOpen = BluetoothUtil.isRenmeZoOpen(bluetoothDevice.getAddress());
        if (LogUtil.isDebugEnabled()) {
            StringBuilder sb2 = new StringBuilder("m_bt_le.handleConnectionStateChanged, ");
            sb2.append(profileName);
            sb2.append("[");
            sb2.append(profile);
            sb2.append("], baseAddr: ");
            sb2.append(LogUtil.maskAddress(address));
            sb2.append(", addr: ");
            sb2.append(LogUtil.maskAddress(bluetoothDevice.getAddress()));
            sb2.append(", name: ");
            sb2.append(LogUtil.maskName(deviceName));
            sb2.append(", state: ");
            sb2.append(state);
            sb2.append(", preState: ");
            sb2.append(preState);
            sb2.append(", conState = ");
            sb2.append(deviceInfo.getDeviceConnectState());
            sb2.append(", devstate: ");
            sb2.append(HeadsetCoreService.Holder.INSTANCE.getDeviceState(bluetoothDevice.getAddress()));
            sb2.append(", aclState = ");
            sb2.append(deviceInfo.getDeviceAclConnectState());
            sb2.append(", isLeOpen: ");
            sb2.append(isRenmeZoOpen);
            sb2.append(", isLeConn: ");
            sb2.append(isRenmeZoConnected);
            BtLog.logDebug(tag, sb2.toString());
        }
        // Only a fresh transition into CONNECTED triggers this; a repeated 2 is ignored. A2DP
        // waits 300 ms and the other profiles connect immediately. For example, A2DP going 1 -> 2
        // posts the connect message after 300 ms.
        if (state == 2 && preState != 2) {
            long delayTime;
            if (profile == 2) {
                delayTime = 300L;
            } else {
                delayTime = 0L;
            }
            WhitelistConfigDTO whitelistConfig = SupportConfigProvider.getInstance().getWhitelistConfig(bluetoothDevice.getAddress());
            // Only devices whose whitelist config supports SPP get the connect message. Without a
            // config, the error below is logged and nothing is sent.
            if (whitelistConfig != null && whitelistConfig.getSupportSpp()) {
                // Ask the core service to connect to the device on its work handler
                HeadsetCoreService headsetCoreService8 = HeadsetCoreService.Holder.INSTANCE;
                String deviceAddress = bluetoothDevice.getAddress();
                // Without a work handler, the connect is dropped and the method returns.
                if (headsetCoreService8.handler == null) {
                    BtLog.logError("HeadsetCoreService", "connectToDevice: work handler is null");
                    return;
                }
                BtLog.logWarnWithAddress("HeadsetCoreService", "m_bt_le.connectToDevice: MSG_CONNECT_TO_DEVICE, delayTime: " + delayTime, deviceAddress);
                Handler workHandler = headsetCoreService8.handler;
                // Message 2 carries the device address as its obj.
                workHandler.sendMessageDelayed(workHandler.obtainMessage(2, deviceAddress), delayTime);
                return;
            }
            BtLog.logError(tag, "checkThenConnect " + LogUtil.maskAddress(bluetoothDevice.getAddress()) + " do not support spp , do not connect ");
        } else if (state == 0 && ((profile != 22 && !isRenmeZoOpen) || (profile == 22 && isRenmeZoOpen && !isRenmeZoConnected))) {
            HeadsetCoreService headsetCoreService7 = HeadsetCoreService.Holder.INSTANCE;
            headsetCoreService7.getClass();
            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048615, deviceInfo));
            headsetCoreService7.disconnectSpp(bluetoothDevice.getAddress());
            if (LogUtil.isLogEnabled()) {
                LogUtil.maskName(deviceName);
                LogUtil.maskAddress(bluetoothDevice.getAddress());
                BtLog.logTag(tag);
            }
            // After an LE audio disconnect, LE audio info is requested again for this address.
            if (profile == 22) {
                RenmeZoDeviceManager.SingletonHolder.instance.requestRenmeZoInfoBroadcast(bluetoothDevice.getAddress());
            }
        }
    }

    /**
     * onReceive runs on the main thread, so the work moves to the executor. A null context or
     * intent is logged and dropped.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            BtLog.logVerbose("BtStateReceiver", "onReceive intent is null");
            return;
        }
        BtLog.logWarning("BtStateReceiver", "onReceive " + intent.getAction());
        ThreadUtils.ExecutorHolder.executor.execute(new BluetoothEventTask(this, context, intent));
    }

}
