/*
 * Keeps an in-memory map of LeDevice records, backed by a persistent preferences store keyed by
 * main address, that tracks whether a headset runs in LE audio mode and which companion address
 * belongs to it. A receiver registered in the constructor passes PUT_LEA_MODE_INFO broadcasts to
 * parseRenmeZoInfo, which creates or updates records through checkAndGetDevice and persists them
 * with saveLeDevice. LEA_SWITCH_BR broadcasts are turned into a switch-feature headset command
 * instead. Lookups go through getLeDevice, which falls back to loadDevice on a cache miss, and
 * findDevice, which also scans stored values and prunes unbonded duplicates. Outgoing broadcasts
 * either request mode info or ask the bluetooth package to change the LE connection state, and
 * each is gated by the feature flag, permission and address checks.
 */
package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.async.FeatureOptions;
import app.async.ThreadUtils;
import app.bluetooth.log.BtLog;
import app.bluetooth2.BluetoothProfileStateManager;
import app.callbacks.TaskConsumer;
import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchTask2;
import bluetooth4.BluetoothUtil;

import app.tasks2.HeadsetCommandFacade;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.settinglib.LeDevice;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class RenmeZoDeviceManager {
    /**
     * Keyed by address: the main address for records created here, or the queried address when
     * getLeDevice caches a loaded record. It is a concurrent map because the receiver runs on the
     * broadcast handler's thread while the instance is also handed to a common-pool task and to
     * scheduled runnables.
     */
    public final ConcurrentHashMap<String, LeDevice> devices;

    /**
     * The JVM builds instance when SingletonHolder is first accessed, so the constructor's
     * receiver registration runs at that point rather than at class load of the manager.
     */
    public static final class SingletonHolder {
        public static final RenmeZoDeviceManager instance = new RenmeZoDeviceManager();
    }

    /**
     * The receiver is created first but registered only after devices is assigned, so a broadcast
     * delivered right after registration never sees a null map in parseRenmeZoInfo.
     */
    public RenmeZoDeviceManager() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                // Guards the action.equals calls below against a missing action.
                if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                    return;
                }
                if (LogUtil.isVerboseLoggable()) {
                    BtLog.verbose("m_bt_le.RenmeZoDeviceManager", "RenmeZoInfoReceiver, action = " + intent.getAction() + ", getExtras = " + intent.getExtras());
                }
                String action = intent.getAction();
                // Actions other than the two registered ones are ignored. PUT_LEA_MODE_INFO goes
                // to parseRenmeZoInfo.
                if (!action.equals("oplus.bluetooth.device.action.PUT_LEA_MODE_INFO")) {
                    if (action.equals("oplus.bluetooth.device.action.LEA_SWITCH_BR")) {
                        BluetoothDevice device = IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
                        // Without a device that passes isRenmeZoDevice there is no address to
                        // target, so the broadcast is dropped.
                        if (device == null || !BluetoothUtil.isRenmeZoDevice(device)) {
                            BtLog.warn("m_bt_le.RenmeZoDeviceManager", "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA Device is null.");
                            return;
                        }
                        // A missing transport extra defaults to 0, which is treated as invalid and
                        // rejected on the next line.
                        int transport = IntentUtils.getIntExtra(intent, "android.bluetooth.device.extra.TRANSPORT", 0);
                        if (transport == 0) {
                            BtLog.warn("m_bt_le.RenmeZoDeviceManager", "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA transport = 0");
                            return;
                        }
                        // address keeps the reported device for logging, while mainAddress may be
                        // swapped for the group partner of an LE-only device so that the command
                        // targets the partner's address.
                        String address = device.getAddress();
                        String mainAddress = device.getAddress();
                        if (BluetoothUtil.isLeOnlyDevice(mainAddress)) {
                            BluetoothDevice mainDevice = BluetoothUtil.getGroupOtherDevice(mainAddress);
                            if (mainDevice == null) {
                                BtLog.warn("m_bt_le.RenmeZoDeviceManager", "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA mainDevice is null.");
                                return;
                            }
                            mainAddress = mainDevice.getAddress();
                        }
                        // A switch command is only issued for an address that already has a
                        // DeviceInfo entry.
                        if (DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfoByAddress(mainAddress) == null) {
                            BtLog.warn("m_bt_le.RenmeZoDeviceManager", "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA, deviceInfo null " + LogUtil.maskAddress(mainAddress));
                            return;
                        }
                        // Only transport 2 counts as LE open; any other nonzero value, for example
                        // 1, sends the switch with isLeOpen false.
                        boolean isLeOpen = transport == 2;
                        if (LogUtil.isVerboseLoggable()) {
                            BtLog.verbose("m_bt_le.RenmeZoDeviceManager", "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA, transport = " + transport + ", isLeOpen = " + isLeOpen + ", baseAddress = " + address + ", address = " + mainAddress);
                        }
                        // Feature id 31 is passed through as the code gives it, with isLeOpen as
                        // the on/off flag.
                        HeadsetCommandFacade.SingletonHolder.INSTANCE.setSwitchFeature(mainAddress, 31, isLeOpen, false);
                        return;
                    }
                    return;
                }
                RenmeZoDeviceManager.this.parseRenmeZoInfo(intent);
            }
        };
        this.devices = new ConcurrentHashMap<>();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("oplus.bluetooth.device.action.PUT_LEA_MODE_INFO");
        intentFilter.addAction("oplus.bluetooth.device.action.LEA_SWITCH_BR");
        // Only senders holding the given permission can reach this receiver, and onReceive runs on
        // the bluetooth broadcast handler's thread.
        ActivityUtils.registerReceiver(AppContextHolder.context, receiver, intentFilter, "oplus.permission.OPLUS_COMPONENT_SAFE", ThreadUtils.BroadcastTokens.btBroadcast.getHandler());
        // The task is submitted to the common pool so the constructor returns without waiting for
        // it.
        ForkJoinPool.commonPool().execute(new DispatchTask2(this, 7));
    }

    /**
     * Each guard logs and returns without broadcasting, so nothing is sent unless the feature is
     * on, permission is held, the address is well formed, LE mode is open or BR/LE coexist is
     * active, and the default remote device qualifies. For example, connect true puts "connect" in
     * conn_state and false puts "disconnect".
     */
    public static void changeRenmeZoConnectState(String address, boolean connect) {
        if (!FeatureOptions.isRenmeZoEnabled()) {
            return;
        }
        if (!NotificationPermissionChecker.hasBluetoothPermission()) {
            BtLog.info("m_bt_le.RenmeZoDeviceManager", "changeRenmeZoConnectStateBroadcast: no bt permissions!");
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            BtLog.debugAddress("m_bt_le.RenmeZoDeviceManager", "changeRenmeZoConnectStateBroadcast, addr is invalid ", address);
            return;
        }
        if (!BluetoothUtil.isRenmeZoOpen(address) && !BluetoothUtil.isBrLeCoexistMode(address)) {
            BtLog.debugAddress("m_bt_le.RenmeZoDeviceManager", "changeRenmeZoConnectStateBroadcast, le is not open ", address);
            return;
        }
        // The check runs on the resolved default remote device rather than on the raw address, and
        // that same device object goes into the intent.
        BluetoothDevice defaultRemoteDevice = BluetoothHelper.getDefaultRemoteDevice(address);
        if (!BluetoothUtil.isRenmeZoDevice(defaultRemoteDevice)) {
            BtLog.debugAddress("m_bt_le.RenmeZoDeviceManager", "changeRenmeZoConnectStateBroadcast, device is not lea ", address);
            return;
        }
        Intent intent = new Intent("oplus.bluetooth.device.action.CHANGE_LEA_CONN_STATE");
        // setPackage limits delivery to the bluetooth package, and the permission on sendBroadcast
        // further restricts receivers.
        intent.setPackage("com.android.bluetooth");
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, defaultRemoteDevice);
        intent.putExtra("conn_state", connect ? "connect" : "disconnect");
        if (LogUtil.isVerboseLoggable()) {
            BtLog.debug("m_bt_le.RenmeZoDeviceManager", "changeRenmeZoConnectStateBroadcast, addr = " + LogUtil.maskAddress(address) + ", connect = " + connect);
        }
        com.oplus.melody.common.util.ActivityUtils.sendBroadcast(AppContextHolder.context, intent, "oplus.permission.OPLUS_COMPONENT_SAFE");
    }

    /**
     * Returns the cached or stored record, or creates a fresh one holding only the main address. A
     * new record lives only in memory until saveLeDevice persists it.
     */
    public final LeDevice checkAndGetDevice(BluetoothDevice bluetoothDevice) {
        LeDevice leDevice = getLeDevice(bluetoothDevice.getAddress());
        BtLog.debug("m_bt_le.RenmeZoDeviceManager", "checkAndGetDevice " + leDevice);
        if (leDevice == null) {
            ConcurrentHashMap<String, LeDevice> concurrentHashMap = this.devices;
            // get returning null means the key was absent, so this branch is hit only if another
            // thread added the key in between, or for an empty address, which getLeDevice rejects
            // without consulting the map.
            if (concurrentHashMap.containsKey(bluetoothDevice.getAddress())) {
                BtLog.debugAddress("m_bt_le.RenmeZoDeviceManager", "addLeDevice The device is already exists. ", bluetoothDevice.getAddress());
            } else {
                LeDevice newDevice = new LeDevice();
                newDevice.setMainAddress(bluetoothDevice.getAddress());
                concurrentHashMap.put(bluetoothDevice.getAddress(), newDevice);
            }
        }
        // Reads the map again so the caller gets whichever record now sits under the address.
        return getLeDevice(bluetoothDevice.getAddress());
    }

    /**
     * A direct key lookup, including the preferences fallback, is tried first. Only on a miss are
     * all values scanned, with TaskConsumer mode 2 collecting matches for the address into
     * arrayList.
     */
    public final LeDevice findDevice(String address) {
        LeDevice leDevice = null;
        if (TextUtils.isEmpty(address)) {
            BtLog.warn("m_bt_le.RenmeZoDeviceManager", "findDevice addr is null!");
            return null;
        }
        LeDevice storedDevice = getLeDevice(address);
        if (storedDevice != null) {
            return storedDevice;
        }
        ArrayList arrayList = new ArrayList();
        ConcurrentHashMap<String, LeDevice> concurrentHashMap = this.devices;
        // A parallelism threshold of 1 lets ConcurrentHashMap split the traversal across the
        // common pool.
        concurrentHashMap.forEachValue(1L, new TaskConsumer(2, address, arrayList));
        // A single match is returned without any bond check.
        if (arrayList.size() == 1) {
            return (LeDevice) arrayList.get(0);
        }
        // With several candidates the last bonded one wins. If none is bonded, every candidate is
        // purged and null is returned. Example: bonded A and unbonded B gives back A, and B is
        // removed from the map and from preferences.
        if (arrayList.size() > 1) {
            // Several candidates: keep a bonded one, drop the stale unbonded entries
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                LeDevice candidate = (LeDevice) it.next();
                if (BluetoothUtil.isInBondedDevices(candidate.getMainAddress())) {
                    BtLog.info("m_bt_le.RenmeZoDeviceManager", "findDevice match, device: " + candidate);
                    leDevice = candidate;
                } else {
                    BtLog.warn("m_bt_le.RenmeZoDeviceManager", "findDevice remove unbounded, device: " + candidate);
                    String mainAddress = candidate.getMainAddress();
                    // ConcurrentHashMap.remove throws on a null key, so a null main address is
                    // replaced with an empty string.
                    if (mainAddress == null) {
                        mainAddress = "";
                    }
                    concurrentHashMap.remove(mainAddress);
                    // removeDevice validates the address first, so a null or malformed main
                    // address only skips the preferences removal.
                    removeDevice(candidate.getMainAddress());
                }
            }
        }
        return leDevice;
    }

    /**
     * On a cache miss the record is loaded from preferences and cached. An address found in
     * neither place returns null and caches nothing, so the next call reads preferences again.
     */
    public final LeDevice getLeDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            BtLog.warn("m_bt_le.RenmeZoDeviceManager", "getLeDevice addr is null");
            return null;
        }
        ConcurrentHashMap<String, LeDevice> concurrentHashMap = this.devices;
        LeDevice leDevice = concurrentHashMap.get(address);
        if (leDevice == null && (leDevice = loadDevice(address)) != null) {
            concurrentHashMap.put(address, leDevice);
        }
        return leDevice;
    }

    /**
     * Returns null for a malformed address or for a missing or empty stored value. Otherwise it
     * deserializes the JSON written by saveLeDevice.
     */
    public static LeDevice loadDevice(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            BtLog.errorAddress("m_bt_le.RenmeZoDeviceManager", "parseDevice addr is error ", address);
            return null;
        }
        String string = MelodyAlivePreferencesHelper.getPreferences("le-device-info").getString(address, null);
        if (!TextUtils.isEmpty(string)) {
            if (LogUtil.isVerboseLoggable()) {
                BtLog.verbose("m_bt_le.RenmeZoDeviceManager", "parseDevice, " + string);
            }
            return JsonUtils.fromJson(LeDevice.class, string);
        }
        return null;
    }

    /**
     * Branches are tried in order and the first match returns: BR/LE coexist mode, then a
     * broadcast carrying role and mode, then LE audio connected, then A2DP or headset connected.
     * ACL_CONNECTED and PUT_LEA_MODE_INFO broadcasts that match none of these only reach debug
     * tracing.
     */
    public final void parseRenmeZoInfo(Intent intent) {
        // Broadcasts that BluetoothUtil flags as fake HFP are dropped before any parsing.
        if (BluetoothUtil.isFakeHfpBroadcast(intent)) {
            return;
        }
        BluetoothDevice device = IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        if (device == null || !BluetoothUtil.isRenmeZoDevice(device)) {
            return;
        }
        BluetoothDevice subDevice = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.csip_device", BluetoothDevice.class);
        // Role -1 and state Integer.MIN_VALUE are the defaults used when those extras are absent.
        int roleStatus = IntentUtils.getIntExtra(intent, "android.bluetooth.device.csip_role", -1);
        String mode = IntentUtils.getStringExtra(intent, "android.bluetooth.device.csip_mode");
        int state = IntentUtils.getIntExtra(intent, "android.bluetooth.profile.extra.STATE", Integer.MIN_VALUE);
        // Role -1 or 0 means the reporting device is the main one; otherwise the CSIP device is
        BluetoothDevice bluetoothDevice = (roleStatus == -1 || roleStatus == 0) ? device : subDevice;
        // The swap makes the reporting device the sub device whenever the CSIP device is main. For
        // example, role 1 with device X and CSIP device Y gives main Y and sub X.
        if (roleStatus != -1 && roleStatus != 0) {
            subDevice = device;
        }
        String address = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
        String subAddress = subDevice != null ? subDevice.getAddress() : null;
        // Only a mode of exactly "LEA" means LE open, and a missing mode counts as closed.
        boolean isLeOpen = !TextUtils.isEmpty(mode) ? mode.equals("LEA") : false;
        if (LogUtil.isVerboseLoggable()) {
            BtLog.verbose("m_bt_le.RenmeZoDeviceManager", "parseRenmeZoInfo----base, action: " + intent.getAction() + ", device: " + device + ", main: " + bluetoothDevice + ", sub: " + subDevice + ", main.isLeOnly: " + BluetoothUtil.isLeOnlyDevice(address) + ", sub.isLeOnly: " + BluetoothUtil.isLeOnlyDevice(subAddress) + ", roleStatus: " + roleStatus + ", isLeOpen: " + isLeOpen + ", state: " + state + ", mode: " + mode + ", isBrLeCoexist: " + BluetoothUtil.isBrLeCoexistMode(address));
        }
        // In coexist mode a record is only created, once, when both devices, a role and a mode are
        // present and no record exists yet. Existing records are never updated on this path.
        if (BluetoothUtil.isBrLeCoexistMode(address)) {
            BtLog.infoAddress("m_bt_le.RenmeZoDeviceManager", "parseRenmeZoInfo isBrLeCoexistMode=true", device.getAddress());
            if (bluetoothDevice != null && subDevice != null) {
                if (roleStatus == -1 || TextUtils.isEmpty(mode)) {
                    return;
                }
                if (getLeDevice(bluetoothDevice.getAddress()) == null) {
                    LeDevice leDevice = checkAndGetDevice(bluetoothDevice);
                    leDevice.setSubAddress(subDevice.getAddress());
                    saveLeDevice(leDevice);
                    BtLog.info("m_bt_le.RenmeZoDeviceManager", "parseRenmeZoInfo.saveLeDevice, action = " + intent.getAction() + ", main = " + LogUtil.maskAddress(address) + ", sub = " + LogUtil.maskAddress(subAddress) + ", isLeOpen = " + isLeOpen);
                    return;
                }
                return;
            }
            return;
        }
        // This path needs a main device, a role and a mode. The record is changed and saved only
        // when its LE flag or its sub address differs from the broadcast.
        if (bluetoothDevice != null && roleStatus != -1 && !TextUtils.isEmpty(mode)) {
            LeDevice leDevice = checkAndGetDevice(bluetoothDevice);
            if (leDevice != null && (leDevice.isLeOpen() != isLeOpen || !TextUtils.equals(leDevice.getSubAddress(), subAddress))) {
                // An ACL_DISCONNECTED that carries no sub address leaves the stored sub address
                // alone, so a disconnect does not erase the pairing. In every other case the sub
                // address is overwritten, even with null.
                if (!TextUtils.isEmpty(subAddress) || !TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                    leDevice.setSubAddress(subAddress);
                }
                // The flag is set before saving so that the persisted JSON carries the new mode.
                leDevice.notifyAndSetLeOpen(isLeOpen);
                saveLeDevice(leDevice);
                if (BluetoothHelper.instance.hasBluetoothPermissions()) {
                    DeviceInfo deviceInfo = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(bluetoothDevice);
                    if (deviceInfo != null) {
                        // After a mode change the DeviceInfo product type is recomputed from the
                        // current connection type.
                        deviceInfo.setProductType(BluetoothUtil.getDeviceConnectionType(deviceInfo.getDeviceAddress()));
                    }
                }
            }
            // Role 0 and role 1 map to two fixed labels, and any other role logs "NA".
            String earStatus = roleStatus != 0 ? roleStatus != 1 ? "NA" : "从耳" : "主耳";
            BtLog.info("m_bt_le.RenmeZoDeviceManager", new StringBuilder("parseRenmeZoInfo, action = ").append(intent.getAction())
                    .append(", mainDevice = ").append(LogUtil.maskAddress(address))
                    .append(", subDevice = ").append(LogUtil.maskAddress(subAddress))
                    .append(", earStatus = ").append(earStatus)
                    .append(", statusMode = ").append(mode).append(", ").append(leDevice).toString());
            return;
        }
        // State 2 is BluetoothProfile.STATE_CONNECTED, and an LE audio connection marks the record
        // as LE open.
        if (TextUtils.equals(intent.getAction(), "android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED") && state == 2) {
            LeDevice updatedDevice = updateDevice(device, true);
            if (LogUtil.isVerboseLoggable()) {
                String earStatus = roleStatus != 0 ? roleStatus != 1 ? "NA" : "从耳" : "主耳";
                BtLog.debug("m_bt_le.RenmeZoDeviceManager", new StringBuilder("parseRenmeZoInfo le profile connected, action = ")
                        .append(intent.getAction()).append(", mainDevice = ")
                        .append(LogUtil.maskAddress(address)).append(", subDevice = ")
                        .append(LogUtil.maskAddress(subAddress)).append(", earStatus = ")
                        .append(earStatus)
                        .append(", statusMode = ").append(mode).append(", state = ").append(state).append(", ")
                        .append(updatedDevice).toString());
                return;
            }
            return;
        }
        // A classic A2DP or headset connection marks the record as LE closed.
        if ((TextUtils.equals(intent.getAction(), "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED") || TextUtils.equals(intent.getAction(), "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) && state == 2) {
            LeDevice updatedDevice = updateDevice(device, false);
            if (LogUtil.isVerboseLoggable()) {
                BtLog.debug("m_bt_le.RenmeZoDeviceManager", "parseRenmeZoInfo a2dp or headset profile connected, action = " + intent.getAction() + ", device = " + LogUtil.maskAddress(device.getAddress()) + ", state = " + state + ", " + updatedDevice);
                return;
            }
            return;
        }
        if (TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED") || TextUtils.equals(intent.getAction(), "oplus.bluetooth.device.action.PUT_LEA_MODE_INFO")) {
            if (LogUtil.isDebugLoggable()) {
                intent.getAction();
                LogUtil.maskAddress(address);
                LogUtil.maskAddress(subAddress);
                BtLog.trace("m_bt_le.RenmeZoDeviceManager");
            }
        }
    }

    /**
     * Removes only the persisted entry, never the in-memory one, so findDevice also drops the map
     * entry itself.
     */
    public static void removeDevice(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            BtLog.verbose("m_bt_le.RenmeZoDeviceManager", "removeDevice addr is invalid, addr = " + address);
            return;
        }
        SharedPreferences preferences = MelodyAlivePreferencesHelper.getPreferences("le-device-info");
        if (preferences.contains(address)) {
            preferences.edit().remove(address).apply();
        }
    }

    /**
     * Uses the same guard chain as changeRenmeZoConnectState, except that coexist mode stops the
     * request here. When LE and at least one of headset or A2DP are all connected, the work is
     * deferred by one second through a scheduled DispatchRunnable; otherwise the request is sent
     * at once.
     */
    public final void requestRenmeZoInfoBroadcast(String address) {
        if (!FeatureOptions.isRenmeZoEnabled()) {
            return;
        }
        if (!NotificationPermissionChecker.hasBluetoothPermission()) {
            BtLog.info("m_bt_le.RenmeZoDeviceManager", "requestRenmeZoInfoBroadcast: no bt permissions!");
            return;
        }
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            BtLog.infoAddress("m_bt_le.RenmeZoDeviceManager", "requestRenmeZoInfoBroadcast, addr is invalid ", address);
            return;
        }
        BluetoothDevice defaultRemoteDevice = BluetoothHelper.getDefaultRemoteDevice(address);
        if (!BluetoothUtil.isRenmeZoDevice(defaultRemoteDevice)) {
            BtLog.infoAddress("m_bt_le.RenmeZoDeviceManager", "requestRenmeZoInfoBroadcast, is not le device ", address);
            return;
        }
        if (BluetoothUtil.isBrLeCoexistMode(defaultRemoteDevice.getAddress())) {
            BtLog.infoAddress("m_bt_le.RenmeZoDeviceManager", "requestRenmeZoInfoBroadcast isBrLeCoexistMode=true", defaultRemoteDevice.getAddress());
            return;
        }
        if (BluetoothProfileStateManager.getInstance(AppContextHolder.context).isRenmeZoConnected(defaultRemoteDevice) && (BluetoothProfileStateManager.getInstance(AppContextHolder.context).isHeadsetConnected(defaultRemoteDevice) || BluetoothProfileStateManager.getInstance(AppContextHolder.context).isA2dpConnected(defaultRemoteDevice))) {
            BtLog.infoAddress("m_bt_le.RenmeZoDeviceManager", "requestRenmeZoInfoBroadcast, all le and br connected, delay request.", address);
            ThreadUtils.SchedulerHolder.executor.schedule(new DispatchRunnable(8, this, defaultRemoteDevice), 1L, TimeUnit.SECONDS);
        } else {
            sendRenmeZoInfoBroadcast(defaultRemoteDevice);
        }
    }

    /**
     * Proceeds when at least one of the main or sub address is well formed.
     */
    public final void saveLeDevice(LeDevice leDevice) {
        if (!BluetoothAdapter.checkBluetoothAddress(leDevice.getMainAddress()) && !BluetoothAdapter.checkBluetoothAddress(leDevice.getSubAddress())) {
            BtLog.warn("m_bt_le.RenmeZoDeviceManager", "saveLeDevice addr is error, device = " + leDevice);
            return;
        }
        // A record whose main address is LE-only is evicted from the map and not persisted.
        if (BluetoothUtil.isLeOnlyDevice(leDevice.getMainAddress())) {
            BtLog.warn("m_bt_le.RenmeZoDeviceManager", "saveLeDevice isLeOnlyDevice return, leDevice = " + leDevice);
            this.devices.remove(leDevice.getMainAddress());
            return;
        }
        String json = JsonUtils.toJson(leDevice);
        if (LogUtil.isVerboseLoggable()) {
            BtLog.verbose("m_bt_le.RenmeZoDeviceManager", "saveLeDevice, leDeviceJson = " + json);
        }
        // apply writes asynchronously, and the entry is keyed by main address, the same key
        // loadDevice reads.
        MelodyAlivePreferencesHelper.getPreferences("le-device-info").edit().putString(leDevice.getMainAddress(), json).apply();
    }

    /**
     * Asks the bluetooth package for the device's mode info through GET_LEA_MODE_INFO. The
     * constructor's receiver listens for PUT_LEA_MODE_INFO.
     */
    public static void sendRenmeZoInfoBroadcast(BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent("oplus.bluetooth.device.action.GET_LEA_MODE_INFO");
        intent.setPackage("com.android.bluetooth");
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, bluetoothDevice);
        if (LogUtil.isVerboseLoggable()) {
            BtLog.debug("m_bt_le.RenmeZoDeviceManager", "sendRenmeZoInfoBroadcast, addr = " + LogUtil.maskAddress(bluetoothDevice.getAddress()));
        }
        com.oplus.melody.common.util.ActivityUtils.sendBroadcast(AppContextHolder.context, intent, "oplus.permission.OPLUS_COMPONENT_SAFE");
    }

    /**
     * Returns the record only when its LE flag actually changed, after flipping, saving and
     * refreshing the product type. It returns null when no record is found or the flag already
     * matched.
     */
    public final LeDevice updateDevice(BluetoothDevice bluetoothDevice, boolean isLeOpen) {
        LeDevice foundDevice = findDevice(bluetoothDevice.getAddress());
        if (LogUtil.isVerboseLoggable()) {
            BtLog.verbose("m_bt_le.RenmeZoDeviceManager", "updateDevice, isLeOpen = " + isLeOpen + ", device = " + bluetoothDevice + ", leDevice = " + foundDevice);
        }
        if (foundDevice != null && foundDevice.isLeOpen() != isLeOpen) {
            foundDevice.notifyAndSetLeOpen(isLeOpen);
            saveLeDevice(foundDevice);
            if (BluetoothHelper.instance.hasBluetoothPermissions()) {
                // An LE-only device is replaced by its group partner before the DeviceInfo lookup,
                // and that partner may be null.
                if (BluetoothUtil.isLeOnlyDevice(bluetoothDevice.getAddress())) {
                    bluetoothDevice = BluetoothUtil.getGroupOtherDevice(bluetoothDevice.getAddress());
                }
                DeviceInfo deviceInfo = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(bluetoothDevice);
                if (deviceInfo != null) {
                    deviceInfo.setProductType(BluetoothUtil.getDeviceConnectionType(deviceInfo.getDeviceAddress()));
                }
            }
            return foundDevice;
        }
        return null;
    }
}
