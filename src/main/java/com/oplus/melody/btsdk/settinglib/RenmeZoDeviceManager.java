/*
 * Tracks earbud pairs that can run in LE Audio mode, keyed by the main earbud's address, and
 * stores each pair as JSON in a preferences file named le-device-info. A receiver registered in
 * the constructor passes mode-info intents to parseRenmeZoInfo. That method works out the main and
 * member addresses from the CSIP role extra, creates or loads the record through getLeDevice, and
 * saves it when the member address or LE flag changes. The in-memory map is a cache over the
 * preferences: getLeDevice fills it on a miss, and findDevice falls back to a filtered scan of
 * cached values. The class also sends broadcasts to the Bluetooth package to request mode info or
 * to change the LE connection state.
 */
package com.oplus.melody.btsdk.settinglib;

import feature.FeatureSwitcher;

import core.BluetoothHelper;
import core.LeAudioFeature;
import core.MelodyExecutors;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import delay.DelayedTask;

import com.google.gson.internal.k_2;
import com.oplus.melody.btsdk.manager.notify.BluetoothReceiveData;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PermissionUtils;

import filter.AddressFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import renmezo.RenmeZoUtil;
import log.MelodyLog;
import profile.ProfileConnectionManager;
import tasks.IndexedTask;

public final class RenmeZoDeviceManager {
    private static final String TAG = "m_bt_le.RenmeZoDeviceManager";
    /**
     * Preferences file holding one JSON string per main address; saveLeDevice, loadDevice and
     * removeDevice all read or write it.
     */
    private static final String LE_AUDIO_DEVICES = "le-device-info";
    /**
     * Cache of records keyed by main address. Its ConcurrentHashMap type is also what findDevice's
     * forEachValue scan relies on.
     */
    public final ConcurrentHashMap<String, LeDevice> devices = new ConcurrentHashMap<>();
    /**
     * Handles the two actions the constructor registers for, on the handler passed at
     * registration.
     */
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are dropped here, because the switch on a null String
            // would throw.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (LogUtil.isDebug()) {
                MelodyLog.verbose(TAG, "RenmeZoInfoReceiver, action = " + intent.getAction() + ", getExtras = " + intent.getExtras());
            }
            String action = intent.getAction();
            switch (action) {
                case "oplus.bluetooth.device.action.PUT_LEA_MODE_INFO":
                    parseRenmeZoInfo(intent);
                    break;
                case "oplus.bluetooth.device.action.LEA_SWITCH_BR":
                    // For LEA_SWITCH_BR, the device extra names the earbud whose transport
                    // changed; a missing device or one rejected by isRenmeZoDevice is only logged
                    // in the else branch.
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE);
                    if (bluetoothDevice != null && RenmeZoUtil.isRenmeZoDevice(bluetoothDevice)) {
                        // A missing transport extra reads as 0, which is treated as invalid and
                        // ends handling.
                        int transport = IntentUtils.getIntExtra(intent, "android.bluetooth.device.extra.TRANSPORT", 0);
                        if (transport == 0) {
                            MelodyLog.error(TAG, "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA transport = 0");
                            return;
                        }
                        String baseAddress = bluetoothDevice.getAddress();
                        String address = bluetoothDevice.getAddress();
                        // For an LE-only address, the DeviceInfo lookup and the feature switch use
                        // the main device's address instead. Without a main device nothing is
                        // changed.
                        if (RenmeZoUtil.isLeOnlyDevice(baseAddress)) {
                            BluetoothDevice mainDevice = RenmeZoUtil.getMainDevice(baseAddress);
                            if (mainDevice == null) {
                                MelodyLog.error(TAG, "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA mainDevice is null.");
                                return;
                            }
                            address = mainDevice.getAddress();
                        }

                        DeviceInfo deviceInfo = DeviceInfoManager.ManagerHolder.INSTANCE.findDeviceInfo(address);
                        if (deviceInfo == null) {
                            MelodyLog.error(TAG, "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA, deviceInfo null " + LogUtil.maskAddress(address));
                            return;
                        }

                        // Any transport other than LE turns the feature off. For example,
                        // transport 2 (TRANSPORT_LE) gives true, and 1 (TRANSPORT_BREDR) gives
                        // false.
                        boolean isLeOpen = transport == BluetoothDevice.TRANSPORT_LE;
                        if (LogUtil.isDebug()) {
                            MelodyLog.verbose(TAG, "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA, transport = " + transport + ", isLeOpen = " + isLeOpen + ", baseAddress = " + baseAddress + ", address = " + address);
                        }
                        FeatureSwitcher.setFeatureSwitch(AppContextHolder.context, address, 31, isLeOpen, false);
                    } else {
                        MelodyLog.error(TAG, "LEA_SWITCH_BR.CMD_SWITCH_FEATURE_LEA Device is null.");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lazily created singleton: the JVM initializes InstanceHolder only on first access to
     * instance, so the constructor and its receiver registration run at that point.
     */
    public static final class InstanceHolder {
        public static final RenmeZoDeviceManager instance = new RenmeZoDeviceManager();
    }

    /**
     * Each instance registers its own receiver, restricted to senders holding the given
     * permission, with callbacks posted to the shared handler. It then queues an IndexedTask on
     * the common pool, which runs asynchronously after the constructor returns.
     */
    public RenmeZoDeviceManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("oplus.bluetooth.device.action.PUT_LEA_MODE_INFO");
        intentFilter.addAction("oplus.bluetooth.device.action.LEA_SWITCH_BR");
        ActivityUtils.registerReceiver(AppContextHolder.context, this.stateReceiver, intentFilter, "oplus.permission.OPLUS_COMPONENT_SAFE", MelodyExecutors.HandlerHolder.INSTANCE.getHandler());

        ForkJoinPool.commonPool().execute(new IndexedTask(this, 25));
    }

    /**
     * Writes the record's JSON under its main address. The address guard rejects a record only
     * when both the main and the sub address are invalid, so a record with a valid sub address
     * passes it. A record whose main address is LE-only is not written; it is evicted from the
     * cache instead.
     */
    public void saveLeDevice(LeDevice leDevice) {
        if (!BluetoothAdapter.checkBluetoothAddress(leDevice.getDeviceAddress()) && !BluetoothAdapter.checkBluetoothAddress(leDevice.getSubAddress())) {
            MelodyLog.error(TAG, "saveLeDevice addr is error, device = " + leDevice);
            return;
        }
        if (RenmeZoUtil.isLeOnlyDevice(leDevice.getDeviceAddress())) {
            MelodyLog.error(TAG, "saveLeDevice isLeOnlyDevice return, leDevice = " + leDevice);
            this.devices.remove(leDevice.getDeviceAddress());
            return;
        }
        String json = JsonUtils.toJson(leDevice);
        if (LogUtil.isDebug()) {
            MelodyLog.verbose(TAG, "saveLeDevice, leDeviceJson = " + json);
        }

        // SharedPreferences apply() updates memory first and writes to disk asynchronously, so a
        // following loadDevice in this process already sees the new JSON.
        MelodyAlivePreferencesHelper.getPreferences(LE_AUDIO_DEVICES).edit().putString(leDevice.getDeviceAddress(), json).apply();
    }

    /**
     * Returns null for a malformed address, a missing key or an empty string; otherwise it returns
     * the deserialized record. It never touches the cache; getLeDevice does that.
     */
    public static LeDevice loadDevice(String deviceAddress) {
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            MelodyLog.errorAddress(TAG, "parseDevice addr is error ", deviceAddress);
            return null;
        }
        String string = MelodyAlivePreferencesHelper.getPreferences(LE_AUDIO_DEVICES).getString(deviceAddress, null);
        if (!TextUtils.isEmpty(string)) {
            if (LogUtil.isDebug()) {
                MelodyLog.debugAddress(TAG, "parseDevice, " + LogUtil.maskText(string), deviceAddress);
            }
            return (LeDevice) JsonUtils.fromJson(LeDevice.class, string);
        }
        return null;
    }

    /**
     * Deletes only the stored JSON; callers that also hold a cache entry must drop it themselves,
     * as findDevice does.
     */
    public static void removeDevice(String deviceAddress) {
        if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            MelodyLog.verbose(TAG, "removeDevice addr is invalid, addr = " + deviceAddress);
            return;
        }
        SharedPreferences sharedPreferences = MelodyAlivePreferencesHelper.getPreferences(LE_AUDIO_DEVICES);
        // The contains check skips opening an editor when there is nothing to remove.
        if (sharedPreferences.contains(deviceAddress)) {
            sharedPreferences.edit().remove(deviceAddress).apply();
        }
    }

    /**
     * Asks the Bluetooth package to connect or disconnect LE Audio for an address. It returns
     * early, with or without a log, when the feature is unsupported, Bluetooth permissions are
     * missing, the address is malformed, isLeOpen is false for it, or isRenmeZoDevice rejects the
     * device.
     */
    public static void changeRenmeZoConnectStateBroadcast(String address, boolean connect) {
        if (!LeAudioFeature.isSupported()) {
            return;
        }
        if (!PermissionUtils.hasBluetoothPermissions()) {
            MelodyLog.info(TAG, "changeRenmeZoConnectStateBroadcast: no bt permissions!");
            return;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            MelodyLog.debugAddress(TAG, "changeRenmeZoConnectStateBroadcast, addr is invalid ", address);
            return;
        }

        if (!RenmeZoUtil.isLeOpen(address)) {
            MelodyLog.debugAddress(TAG, "changeRenmeZoConnectStateBroadcast, le is not open ", address);
            return;
        }

        BluetoothDevice device = BluetoothHelper.INSTANCE.getRemoteDevice(address);
        if (!RenmeZoUtil.isRenmeZoDevice(device)) {
            MelodyLog.debugAddress(TAG, "changeRenmeZoConnectStateBroadcast, device is not lea ", address);
            return;
        }

        Intent intent = new Intent("oplus.bluetooth.device.action.CHANGE_LEA_CONN_STATE");
        // setPackage limits delivery to com.android.bluetooth, and the permission passed to
        // sendBroadcast further requires the receiver to hold it.
        intent.setPackage("com.android.bluetooth");
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        // conn_state carries the string connect or disconnect, not a boolean.
        intent.putExtra("conn_state", connect ? "connect" : "disconnect");
        if (LogUtil.isDebug()) {
            MelodyLog.debug(TAG, "changeRenmeZoConnectStateBroadcast, addr = " + LogUtil.maskAddress(address) + ", connect = " + connect);
        }

        ActivityUtils.sendBroadcast(AppContextHolder.context, intent, "oplus.permission.OPLUS_COMPONENT_SAFE");
    }

    /**
     * Sends the mode-info request at once unless the device is connected on LE and also on A2DP or
     * headset; in that case it schedules a DelayedTask one second later. For example, with LE
     * connected and neither A2DP nor headset, the inner OR is false, so the request is sent now.
     * With LE and A2DP both connected, both negated terms are false, so the request is delayed.
     */
    public void requestRenmeZoInfoBroadcast(String address) {
        if (!LeAudioFeature.isSupported()) {
            return;
        }
        if (!PermissionUtils.hasBluetoothPermissions()) {
            MelodyLog.info(TAG, "requestRenmeZoInfoBroadcast: no bt permissions!");
            return;
        }

        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            MelodyLog.infoAddress(TAG, "requestRenmeZoInfoBroadcast, addr is invalid ", address);
            return;
        }

        BluetoothDevice device = BluetoothHelper.INSTANCE.getRemoteDevice(address);
        if (!RenmeZoUtil.isRenmeZoDevice(device)) {
            MelodyLog.infoAddress(TAG, "requestRenmeZoInfoBroadcast, is not le device ", address);
            return;
        }

        if (!ProfileConnectionManager.getInstance(AppContextHolder.context).isRenmeZoConnected(device) || !(ProfileConnectionManager.getInstance(AppContextHolder.context).isA2dpConnected(device) || ProfileConnectionManager.getInstance(AppContextHolder.context).isHeadsetConnected(device))) {
            sendRenmeZoInfoBroadcast(device);
            return;
        }

        MelodyLog.infoAddress(TAG, "requestRenmeZoInfoBroadcast, all le and br connected, delay request.", address);
        MelodyExecutors.SchedulerHolder.SCHEDULER.schedule(new DelayedTask(this, 12, device), 1L, TimeUnit.SECONDS);
    }

    /**
     * Applies none of the feature, permission or device checks that requestRenmeZoInfoBroadcast
     * makes first.
     */
    public static void sendRenmeZoInfoBroadcast(BluetoothDevice device) {
        Intent intent = new Intent("oplus.bluetooth.device.action.GET_LEA_MODE_INFO");
        intent.setPackage("com.android.bluetooth");
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        if (LogUtil.isDebug()) {
            MelodyLog.debug(TAG, "sendRenmeZoInfoBroadcast, addr = " + LogUtil.maskAddress(device.getAddress()));
        }

        ActivityUtils.sendBroadcast(AppContextHolder.context, intent, "oplus.permission.OPLUS_COMPONENT_SAFE");
    }

    /**
     * Tries an exact main-address lookup first, using the cache and then the preferences. On a
     * miss it scans every cached value through AddressFilter, collecting matches into a list. A
     * single match is returned directly, and no match gives null. With several matches, each
     * bonded one is assigned in turn, so the last bonded one in iteration order is returned. Every
     * unbonded match is evicted from both the cache and the preferences.
     */
    public LeDevice findDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            MelodyLog.error(TAG, "findDevice addr is null!");
            return null;
        }

        LeDevice res = getLeDevice(address);
        if (res == null) {
            ArrayList arrayList = new ArrayList();
            // Long.MAX_VALUE as the parallelism threshold makes forEachValue run sequentially, so
            // the filter appends to a plain ArrayList from one thread.
            this.devices.forEachValue(Long.MAX_VALUE, new AddressFilter(address, 4, arrayList));
            if (arrayList.size() == 1) {
                res = (LeDevice) arrayList.get(0);
            } else if (arrayList.size() > 1) {
                // Several candidates: keep the bonded one, drop the rest
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    LeDevice leDevice = (LeDevice) it.next();
                    if (RenmeZoUtil.isBonded(leDevice.getDeviceAddress())) {
                        MelodyLog.info(TAG, "findDevice match, device: " + leDevice);
                        res = leDevice;
                    } else {
                        MelodyLog.error(TAG, "findDevice remove unbounded, device: " + leDevice);
                        // The two-argument remove evicts only while the key still maps to this
                        // same instance, so a record replaced in the meantime stays.
                        this.devices.remove(leDevice.getDeviceAddress(), leDevice);
                        removeDevice(leDevice.getDeviceAddress());
                    }
                }
            }
        }
        return res;
    }

    /**
     * Looks up the cache by exact key and loads from the preferences on a miss, caching what it
     * finds. A null result is not cached, so the next miss reads the preferences again.
     */
    public LeDevice getLeDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            MelodyLog.error(TAG, "getLeDevice addr is null");
            return null;
        }
        LeDevice res = this.devices.get(address);
        if (res == null) {
            res = loadDevice(address);
            if (res != null) {
                this.devices.put(address, res);
            }
        }
        return res;
    }

    /**
     * Turns a mode-info or profile-state intent into cache and preference updates, after
     * shouldIgnore and a check that the reporting device passes isRenmeZoDevice.
     */
    public void parseRenmeZoInfo(Intent intent) {
        if (RenmeZoUtil.shouldIgnore(intent)) {
            return;
        }
        BluetoothDevice device = (BluetoothDevice) IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE);
        if (device == null || !RenmeZoUtil.isRenmeZoDevice(device)) {
            return;
        }
        BluetoothDevice bluetoothDevice = (BluetoothDevice) IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.csip_device");
        // A missing role reads as -1 and a missing mode as null, either of which sends the intent
        // to the profile-state branches below. A missing state reads as Integer.MIN_VALUE, so it
        // never equals 2.
        int roleStatus = IntentUtils.getIntExtra(intent, "android.bluetooth.device.csip_role", -1);
        String csipMode = IntentUtils.getStringExtra(intent, "android.bluetooth.device.csip_mode");
        int state = IntentUtils.getIntExtra(intent, BluetoothProfile.EXTRA_STATE, Integer.MIN_VALUE);
        // Role 0: the reporting device is the main earbud, otherwise the member device is
        BluetoothDevice mainDevice = roleStatus == 0 ? device : bluetoothDevice;
        // Example: device A reporting role 1 with csip_device B gives main B and sub A. Role 0
        // gives main A and sub B.
        BluetoothDevice subDevice = roleStatus == 0 ? bluetoothDevice : device;
        // The main device can be null when the role is nonzero and there is no csip_device extra,
        // so these reads guard against null for the log lines.
        String mainAddress = mainDevice != null ? mainDevice.getAddress() : null;
        String subAddress = subDevice != null ? subDevice.getAddress() : null;
        String leaMode = "LEA";
        // LE counts as open only when csip_mode is exactly LEA; any other non-empty value gives
        // false.
        boolean isLeOpen = !TextUtils.isEmpty(csipMode) && csipMode.equals(leaMode);
        if (LogUtil.isDebug()) {
            MelodyLog.verbose(TAG, "parseRenmeZoInfo----base, action = " + intent.getAction() + ", device = " + device + ", memDevice = " + bluetoothDevice + ", mainAddress.isLeOnlyDevice = " + RenmeZoUtil.isLeOnlyDevice(mainAddress) + ", subAddress.isLeOnlyDevice = " + RenmeZoUtil.isLeOnlyDevice(subAddress) + ", roleStatus = " + roleStatus + ", isLeOpen = " + isLeOpen + ", state = " + state);
        }
        // Without a main device, a role or a mode, no pair record is built. Instead,
        // connected-state profile intents change the LE flag of an existing record through
        // updateDevice: LE Audio sets it to true, and A2DP or headset sets it to false. Any other
        // intent just returns, with a warning for ACL-connected or mode-info intents when logging
        // allows.
        if (mainDevice == null || roleStatus == -1 || TextUtils.isEmpty(csipMode)) {
            // 2 is BluetoothProfile.STATE_CONNECTED; other states leave the flag unchanged.
            if (TextUtils.equals(intent.getAction(), "android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED") && state == 2) {
                LeDevice updatedDevice = updateDevice(device, true);
                if (LogUtil.isDebug()) {
                    MelodyLog.debug(TAG, "parseRenmeZoInfo le profile connected, action = " + intent.getAction() + ", mainDevice = " + LogUtil.maskAddress(mainAddress) + ", subDevice = " + LogUtil.maskAddress(subAddress) + ", earStatus = " + (roleStatus == 0 ? "主耳" : roleStatus == 1 ? "从耳" : "NA") + ", statusMode = " + csipMode + ", state = " + state + ", " + updatedDevice);
                    return;
                }
                return;
            } else if ((TextUtils.equals(intent.getAction(), "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED") || TextUtils.equals(intent.getAction(), "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) && state == 2) {
                LeDevice updatedDevice = updateDevice(device, false);
                if (LogUtil.isDebug()) {
                    MelodyLog.debug(TAG, "parseRenmeZoInfo a2dp or headset profile connected, action = " + intent.getAction() + ", device = " + LogUtil.maskAddress(device.getAddress()) + ", state = " + state + ", " + updatedDevice);
                    return;
                }
                return;
            } else if ((TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_CONNECTED") || TextUtils.equals(intent.getAction(), "oplus.bluetooth.device.action.PUT_LEA_MODE_INFO")) && LogUtil.isLoggable()) {
                MelodyLog.warn(TAG, "parseRenmeZoInfo, not match, action = " + intent.getAction() + ", mainDevice = " + LogUtil.maskAddress(mainAddress) + ", subDevice = " + LogUtil.maskAddress(subAddress) + ", earStatus = " + (roleStatus == 0 ? "主耳" : roleStatus == 1 ? "从耳" : "NA") + ", statusMode = " + csipMode + ", state = " + state);
                return;
            } else {
                return;
            }
        }
        // Makes sure a record exists for the main address. If none is cached or stored, a new one
        // holding only the main address is cached but not yet saved.
        LeDevice checkedDevice = getLeDevice(mainDevice.getAddress());
        MelodyLog.debug(TAG, "checkAndGetDevice " + checkedDevice);
        if (checkedDevice == null) {
            ConcurrentHashMap<String, LeDevice> deviceMap = this.devices;
            if (deviceMap.containsKey(mainDevice.getAddress())) {
                MelodyLog.debugAddress(TAG, "addLeDevice The device is already exists. ", mainDevice.getAddress());
            } else {
                LeDevice leDevice = new LeDevice();
                leDevice.setDeviceAddress(mainDevice.getAddress());
                deviceMap.put(mainDevice.getAddress(), leDevice);
            }
        }
        // Re-read so that a record created just above is the one updated.
        LeDevice savedDevice = getLeDevice(mainDevice.getAddress());
        // Only a changed member address or LE flag leads to a write. For example, a stored sub of
        // null and an incoming sub of B with the same flag set the sub to B and save the record.
        if (savedDevice != null && (!TextUtils.equals(savedDevice.getSubAddress(), subAddress) || savedDevice.isLeOpen() != isLeOpen)) {
            // An ACL-disconnected intent without a member address keeps the stored member address
            // instead of clearing it.
            if (!TextUtils.isEmpty(subAddress) || !TextUtils.equals(intent.getAction(), "android.bluetooth.device.action.ACL_DISCONNECTED")) {
                savedDevice.setSubAddress(subAddress);
            }
            // If the flag flips, setLeOpen queues the delayed DeviceInfo update; saving follows
            // immediately.
            savedDevice.setLeOpen(isLeOpen);
            saveLeDevice(savedDevice);
            if (BluetoothHelper.INSTANCE.isEnabled()) {
                // When Bluetooth is on, the main DeviceInfo's product type is recomputed from its
                // address after the new state has been saved.
                DeviceInfo deviceInfo = DeviceInfoManager.ManagerHolder.INSTANCE.getDeviceInfo(mainDevice);
                if (deviceInfo != null) {
                    deviceInfo.setProductType(k_2.t(deviceInfo.getDeviceAddress()));
                }
            }
        }
        MelodyLog.info(TAG, "parseRenmeZoInfo, action = " + intent.getAction() + ", mainDevice = " + LogUtil.maskAddress(mainAddress) + ", subDevice = " + LogUtil.maskAddress(subAddress) + ", earStatus = " + (roleStatus == 0 ? "主耳" : roleStatus == 1 ? "从耳" : "NA") + ", statusMode = " + csipMode + ", " + savedDevice);
    }

    /**
     * Changes only the LE flag of a record found through findDevice, so an address that is not a
     * key can still resolve through the filtered scan. Returns null when no record is found or the
     * flag already matches; otherwise it saves the record and returns it.
     */
    public LeDevice updateDevice(BluetoothDevice device, boolean isLeOpen) {
        LeDevice leDevice = findDevice(device.getAddress());
        if (LogUtil.isDebug()) {
            MelodyLog.verbose(TAG, "updateDevice, isLeOpen = " + isLeOpen + ", device = " + device + ", leDevice = " + leDevice);
        }
        if (leDevice == null || leDevice.isLeOpen() == isLeOpen) {
            return null;
        }
        leDevice.setLeOpen(isLeOpen);
        saveLeDevice(leDevice);
        if (BluetoothHelper.INSTANCE.isEnabled()) {
            BluetoothDevice bluetoothDevice = device;
            // For an LE-only address, the DeviceInfo whose product type is refreshed belongs to
            // the main device.
            if (RenmeZoUtil.isLeOnlyDevice(device.getAddress())) {
                bluetoothDevice = RenmeZoUtil.getMainDevice(device.getAddress());
            }
            DeviceInfo deviceInfo = DeviceInfoManager.ManagerHolder.INSTANCE.getDeviceInfo(bluetoothDevice);
            if (deviceInfo != null) {
                deviceInfo.setProductType(k_2.t(deviceInfo.getDeviceAddress()));
            }
        }
        return leDevice;
    }

    /**
     * Record of one pair: main address, member address, and whether LE mode is open. The accessors
     * synchronize on the instance so that values set on one thread are seen on others. The parcel
     * form writes main, sub, then a flag byte, and the private constructor reads them back in that
     * order.
     */
    public static final class LeDevice extends ObjectCopier implements Parcelable {
        public static final Parcelable.Creator<LeDevice> CREATOR = new Parcelable.Creator<LeDevice>() {
            @Override
            public LeDevice createFromParcel(Parcel parcel) {
                return new LeDevice(parcel);
            }

            @Override
            public LeDevice[] newArray(int size) {
                return new LeDevice[size];
            }
        };
        /**
         * The main address is also the key for the cache and the preferences.
         */
        private String mainAddress;
        private String subAddress;
        private boolean isLeOpen;

        public LeDevice() {}

        private LeDevice(Parcel parcel) {
            this.mainAddress = parcel.readString();
            this.subAddress = parcel.readString();
            // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
            this.isLeOpen = parcel.readByte() != 0;
        }

        /**
         * Only a real change schedules applyLeOpenState, one second later, with the new value;
         * setting the same value just stores it. Quick flips queue one task per change, each
         * carrying its own value.
         */
        public synchronized void setLeOpen(boolean isLeOpen) {
            if (this.isLeOpen != isLeOpen) {
                MelodyExecutors.SchedulerHolder.SCHEDULER.schedule(() -> applyLeOpenState(isLeOpen), 1L, TimeUnit.SECONDS);
            }
            this.isLeOpen = isLeOpen;
        }

        /**
         * Runs on the scheduler outside the instance lock and reads mainAddress and subAddress
         * when it runs, so it sees values set after scheduling. It posts the DeviceInfo to the
         * core service on every change. When LE closes, it also sets connect state 3 for the main
         * address and for the sub address if that is valid.
         */
        private void applyLeOpenState(boolean isLeOpen) {
            DeviceInfo deviceInfo = DeviceInfoManager.ManagerHolder.INSTANCE.findDeviceInfo(this.mainAddress);
            if (deviceInfo == null) {
                MelodyLog.error(RenmeZoDeviceManager.TAG, "applyLeOpenState deviceInfo null " + LogUtil.maskAddress(this.mainAddress));
                return;
            }
            HeadsetCoreService.ServiceHolder.INSTANCE.postReceiveData(new BluetoothReceiveData<>(1048671, deviceInfo));
            if (!isLeOpen) {
                MelodyLog.debug(RenmeZoDeviceManager.TAG, "setLeOpen " + this);
                deviceInfo.setDeviceRenmeZoConnectState(3);
                // checkBluetoothAddress is false for null, so a missing member address is skipped.
                if (BluetoothAdapter.checkBluetoothAddress(this.subAddress)) {
                    deviceInfo.setDeviceRenmeZoConnectState(this.subAddress, 3);
                }
            }
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        public synchronized String getDeviceAddress() {
            return this.mainAddress;
        }

        public synchronized String getSubAddress() {
            return this.subAddress;
        }

        public synchronized boolean isLeOpen() {
            return this.isLeOpen;
        }

        public synchronized void setDeviceAddress(String mainAddress) {
            this.mainAddress = mainAddress;
        }

        public synchronized void setSubAddress(String subAddress) {
            this.subAddress = subAddress;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // The write order here must match the read order in the private parcel constructor.
            parcel.writeString(this.mainAddress);
            parcel.writeString(this.subAddress);
            parcel.writeByte(this.isLeOpen ? (byte) 1 : (byte) 0);
        }
    }
}
