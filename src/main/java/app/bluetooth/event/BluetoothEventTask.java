/*
 * Handles one Bluetooth-related broadcast intent off the receiver thread: either a platform or
 * vendor Bluetooth event (mode 0) or a noise-reduction request carried as JSON (mode 1). In mode 0
 * the task checks permissions, initialises the SDK, lets the RenmeZo manager read the intent, then
 * switches on the action string. Each branch either forwards to a static BtStateReceiver handler
 * or updates the matching DeviceInfo itself. After updating, it pushes the DeviceInfo to
 * HeadsetCoreService.dispatchData and, for battery and version data, also writes preferences. In
 * mode 1 it parses the JSON, resolves the device and hands everything to NoiseReductionCommand.
 */
package app.bluetooth.event;

import app.async.BluetoothHelper;
import app.async.FeatureOptions;
import app.async.ThreadUtils;
import app.bluetooth2.BtsdkInitializer;
import app.connection.ActionDispatcher;
import app.bluetooth.log.BtLog;
import app.debug.DebugLog;
import app.melody.DeviceUtils;
import app.ui.attrs3.MelodyUiUtils;

import bluetooth2.RenmeZoDeviceManager;

import bluetooth4.BluetoothUtil;
import bluetooth4.HeadsetBatteryPreferences;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.parcel.SimpleStateInfo;
import com.oplus.melody.btsdk.api.data.VersionInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.mydevices.devicecard.noisereduction.NoiseReductionCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Runnable that carries one intent plus its context; the constructor chosen fixes which of the two
 * handling paths run() takes, and the task keeps no state between runs.
 */
public final class BluetoothEventTask implements Runnable {
    /**
     * The broadcast being handled; every branch reads its action and extras and never writes to
     * it.
     */
    private final Intent intent;
    private final Context context;

    /**
     * Selects the branch in run(): 0 when built through the BtStateReceiver constructor, 1 when
     * built through the two-argument constructor. Any other value would make run() do nothing.
     */
    private final int mode;

    /**
     * Builds a mode 0 task for general Bluetooth state and vendor events.
     */
    public BluetoothEventTask(BtStateReceiver receiver, Context context, Intent intent) {
        mode = 0;
        this.context = context;
        this.intent = intent;
    }

    /**
     * Dispatches on mode, and in mode 0 on the intent action. Every path ends in a plain return,
     * so callers get no result; all effects are logging, DeviceInfo updates, HeadsetCoreService
     * dispatches, preference writes or a scheduled retry.
     */
    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                // A null action becomes "" because a Java switch on a null String throws
                // NullPointerException; "" matches no case and falls through to default.
                String s = intent.getAction();
                if (s == null) {
                    s = "";
                }
                LogUtil.LogConfig logger = BtLog.logTag;
                // The permission check is evaluated again here only for the debug log line, which
                // also prints the full extras bundle.
                if (LogUtil.isDebug()) {
                    BtLog.logW("BtStateReceiver", "m_bt_le.onReceiveAsync " + s + ", haPermissions = " + BluetoothHelper.INSTANCE.hasBluetoothPermissions() + ", getExtras = " + intent.getExtras());
                }
                // Without Bluetooth permissions nothing is initialised or touched, and the event
                // is dropped.
                if (BluetoothHelper.INSTANCE.hasBluetoothPermissions()) {
                    Context context = this.context;
                    // The SDK is initialised before any handler below runs, because those handlers
                    // read the DeviceInfoManager and HeadsetCoreService singletons it sets up.
                    BtsdkInitializer.Holder.INSTANCE.init(context);
                    // Every permitted intent is offered to the RenmeZo manager before the action
                    // switch, whatever the action is.
                    RenmeZoDeviceManager.SingletonHolder.instance.parseRenmeZoInfo(intent);
                    switch (s) {
                        // For this action the device-name extra carries a flag string, not a name.
                        // Three flag values are recognised, and any other value, including null,
                        // reaches the return at the end of this case with nothing done.
                        case "oplus.bluetooth.device.action.NOTIFY_ERA_APP_CONNECT_SHOW": {
                            String string = IntentUtils.getString(intent, "android.bluetooth.device.extra.NAME");
                            BtLog.logW("BtStateReceiver", "m_bt_le.OPLUS_ACTION_NOTIFY_ERA_APP_CONNECT_SHOW, flag: " + string + ", intent: " + intent);
                            if ("br_auth_bond".equals(string)) {
                                BtStateReceiver.handleBondStateChanged(intent);
                                return;
                            } else if ("br_disconnect_0x1a".equals(string)) {
                                // This flag is handled exactly like ACL_CONNECTED, with the
                                // connected argument set to true.
                                BtStateReceiver.handleAclConnected(intent, true);
                                return;
                            } else if ("br_lea_switch".equals(string)) {
                                // The LE/BR switch path needs the device extra; without it only a
                                // verbose log is written.
                                final BluetoothDevice parcelableExtra2 = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                                if (parcelableExtra2 == null) {
                                    BtLog.v("BtStateReceiver", "handleLeBrSwitchChanged Device is null when receive acl connected.");
                                } else {
                                    String address2 = parcelableExtra2.getAddress();
                                    // LE-only addresses are skipped, so the switch flag is only
                                    // set on devices that also have a BR/EDR side.
                                    if (BluetoothUtil.isLeOnlyDevice(address2)) {
                                        BtLog.v("BtStateReceiver", "handleLeBrSwitchChanged isLeOnlyDevice = true! " + LogUtil.maskAddress(address2));
                                        return;
                                    }
                                    // Only devices already known to DeviceInfoManager by address
                                    // can be marked, because the retry needs that same DeviceInfo
                                    // object.
                                    final DeviceInfo deviceInfoByAddress = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfoByAddress(address2);
                                    if (deviceInfoByAddress == null) {
                                        BtLog.v("BtStateReceiver", "handleLeBrSwitchChanged deviceInfo is null! " + LogUtil.maskAddress(address2));
                                        return;
                                    }
                                    BtLog.logD("BtStateReceiver", "m_bt_le.OPLUS_ACTION_NOTIFY_ERA_APP_CONNECT_SHOW.handleLeBrSwitchChanged, addr: " + LogUtil.maskAddress(address2));
                                    // The flag is set before the retry is scheduled, so the retry
                                    // runnable sees it set on the shared DeviceInfo instance.
                                    deviceInfoByAddress.setLeBrSwitch(true);

                                    // Follow up on the switched device five seconds later
                                    ThreadUtils.SchedulerHolder.executor.schedule(new Runnable() {
                                        // Runs on the shared scheduler thread five seconds later
                                        // and captures the DeviceInfo reference, not the address.
                                        public final void run() {
                                            BtStateReceiver.handleAdapterRetryRunnable(deviceInfoByAddress);
                                        }
                                    }, 5L, TimeUnit.SECONDS);
                                    return;
                                }
                            }
                            return;
                        }
                        case "android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED":
                            // Each profile action passes its own constant to the shared handler:
                            // 22 here, 1 for the headset action and 2 for the A2DP action.
                            BtStateReceiver.handleConnectionStateChanged(context, intent, 22);
                            return;
                        case "android.bluetooth.adapter.action.STATE_CHANGED":
                            // A missing state extra yields 0, which is neither handled value, so
                            // the event is ignored.
                            int intExtra = IntentUtils.getInt(intent, "android.bluetooth.adapter.extra.STATE", 0);
                            DebugLog.logState(intExtra, "onReceive: blueState:", "BtStateReceiver");
                            // Only BluetoothAdapter STATE_OFF (10) and STATE_ON (12) are acted on;
                            // the turning-on and turning-off states return at once.
                            if (intExtra != 10) {
                                if (intExtra != 12) {
                                    return;
                                }
                                // On STATE_ON the SPP-over-LE support flag is recomputed before
                                // listeners are told the adapter is on.
                                FeatureOptions.initSppOverLeSupportFlag();
                                HeadsetCoreService headsetCoreService = HeadsetCoreService.Holder.INSTANCE;
                                // getClass() on the holder instance throws NullPointerException if
                                // the instance is null, before the static dispatchData runs; the
                                // same pattern appears before each dispatch below.
                                headsetCoreService.getClass();
                                // The adapter state is sent with an empty address, because it
                                // belongs to no single device.
                                HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048579, new SimpleStateInfo("", 12)));
                                return;
                            }
                            HeadsetCoreService headsetCoreService2 = HeadsetCoreService.Holder.INSTANCE;
                            headsetCoreService2.getClass();
                            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048579, new SimpleStateInfo("", 10)));
                            DeviceInfoManager deviceInfoManager = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance;
                            deviceInfoManager.getClass();
                            // Bluetooth turned off: mark every known device as disconnected
                            Iterator it = new ArrayList(deviceInfoManager.deviceInfoMap.values()).iterator();
                            while (it.hasNext()) {
                                DeviceInfo deviceInfo = (DeviceInfo) it.next();
                                // Every connection state field, for the overall link and for each
                                // profile, is set to the same value 3.
                                deviceInfo.setDeviceConnectState(3);
                                deviceInfo.setDeviceAclConnectState(3);
                                deviceInfo.setDeviceHeadsetConnectState(3);
                                deviceInfo.setDeviceA2dpConnectState(3);
                                deviceInfo.setDeviceRenmeZoConnectState(3);
                                // The init-completed marker is cleared along with the states, so
                                // it does not stay true while the adapter is off.
                                deviceInfo.setInitCmdCompleted(false);
                            }
                            return;
                        case "android.bluetooth.binauralrecord.profile.action.CONNECTION_STATE_CHANGED":
                            // Binaural record events are applied only to non-LE-only devices that
                            // DeviceInfoManager already knows and that have a non-empty name.
                            BluetoothDevice parcelableExtra3 = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                            if (parcelableExtra3 == null) {
                                BtLog.e("BtStateReceiver", "handleBinauralRecordConnectionStateChanged Device is null when receive connection state change.");
                                return;
                            } else {
                                String address3 = parcelableExtra3.getAddress();
                                if (TextUtils.isEmpty(address3)) {
                                    BtLog.e("BtStateReceiver", "handleBinauralRecordConnectionStateChanged address is empty");
                                    return;
                                } else if (BluetoothUtil.isLeOnlyDevice(address3)) {
                                    BtLog.e("BtStateReceiver", "handleBinauralRecordConnectionStateChanged isLeOnlyDevice");
                                    return;
                                } else {
                                    DeviceInfoManager deviceInfoManager2 = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance;
                                    DeviceInfo deviceInfo2 = deviceInfoManager2.getDeviceInfo(parcelableExtra3);
                                    if (deviceInfo2 == null) {
                                        BtLog.e("BtStateReceiver", "handleBinauralRecordConnectionStateChanged deviceInfo is null!");
                                        return;
                                    } else if (TextUtils.isEmpty(deviceInfo2.getDeviceName())) {
                                        BtLog.e("BtStateReceiver", "handleBinauralRecordConnectionStateChanged name is empty, address = " + LogUtil.maskAddress(address3));
                                        return;
                                    } else {
                                        // Integer.MIN_VALUE is the default when the extra is
                                        // absent, and it is stored unchanged; the previous state
                                        // is used only for logging.
                                        int i3 = IntentUtils.getInt(intent, "android.bluetooth.profile.extra.STATE", Integer.MIN_VALUE);
                                        int i4 = IntentUtils.getInt(intent, "android.bluetooth.profile.extra.PREVIOUS_STATE", Integer.MIN_VALUE);
                                        BtLog.logD("BtStateReceiver", "handleBinauralRecordConnectionStateChanged state = " + i3 + ", preState = " + i4 + ", address = " + LogUtil.maskAddress(address3));
                                        // The state is written into DeviceInfo before dispatch, so
                                        // listeners read the new value from the dispatched object.
                                        deviceInfo2.setDeviceBinauralRecordConnectState(i3);
                                        HeadsetCoreService headsetCoreService3 = HeadsetCoreService.Holder.INSTANCE;
                                        headsetCoreService3.getClass();
                                        HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048676, deviceInfo2));
                                        return;
                                    }
                                }
                            }
                        case "android.bluetooth.device.action.ACL_CONNECTED":
                            BtStateReceiver.handleAclConnected(intent, true);
                            return;
                        case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED":
                            // Broadcasts that BluetoothUtil flags as fake are dropped before they
                            // reach the shared connection-state handler.
                            if (BluetoothUtil.isFakeHfpBroadcast(intent)) {
                                return;
                            }
                            BtStateReceiver.handleConnectionStateChanged(context, intent, 1);
                            return;
                        case "android.bluetooth.device.action.BATTERY_LEVEL_CHANGED":
                            // Standard battery level events for the whole device; they need a
                            // valid address, a known DeviceInfo and a non-empty name before any
                            // level is used.
                            BluetoothDevice parcelableExtra4 = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                            if (parcelableExtra4 == null) {
                                BtLog.e("BtStateReceiver", "handleBatteryLevelChanged device is null");
                                return;
                            } else {
                                String address4 = parcelableExtra4.getAddress();
                                // checkBluetoothAddress accepts only the upper-case
                                // colon-separated form such as "00:11:22:AA:BB:CC"; anything else
                                // is logged and dropped.
                                if (!BluetoothAdapter.checkBluetoothAddress(address4)) {
                                    BtLog.w("BtStateReceiver", "handleBatteryLevelChanged address is invalid", address4);
                                    return;
                                }
                                DeviceInfo deviceInfo3 = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(parcelableExtra4);
                                if (deviceInfo3 == null) {
                                    BtLog.w("BtStateReceiver", "handleBatteryLevelChanged deviceInfo is null", address4);
                                    return;
                                }
                                String deviceName = deviceInfo3.getDeviceName();
                                if (TextUtils.isEmpty(deviceName)) {
                                    BtLog.w("BtStateReceiver", "handleBatteryLevelChanged deviceName is empty", address4);
                                    return;
                                }
                                // The level is read from the device first. A negative result falls
                                // back to the intent extra, which defaults to -1 when absent.
                                int batteryLevel = MelodyUiUtils.getBatteryLevel(parcelableExtra4);
                                if (batteryLevel < 0) {
                                    batteryLevel = IntentUtils.getInt(intent, "android.bluetooth.device.extra.BATTERY_LEVEL", -1);
                                }
                                if (LogUtil.isDebug()) {
                                    BtLog.i("BtStateReceiver", ActionDispatcher.appendTriple(batteryLevel, "m_bt_bat.handleBatteryLevelChanged level=", ", name=")
                                            .append(LogUtil.sanitizeName(deviceName))
                                            .toString(), address4);
                                }
                                // Only levels 1 to 100 go through; 0, -1 and anything above 100
                                // end the case with no update.
                                if (batteryLevel >= 1 && batteryLevel <= 100) {
                                    // A device that supports SPP is skipped unless its name starts
                                    // with "real"; the isEmpty test is always false here because
                                    // an empty name returned earlier.
                                    if (!deviceInfo3.isSupportSpp() || (!TextUtils.isEmpty(deviceName) && deviceName.startsWith("real"))) {
                                        // The device type must also be in the whitelist's
                                        // supported set, or nothing is stored.
                                        if (WhitelistUtils.isSupportedType(deviceInfo3.getType())) {
                                            ArrayList<BatteryInfo> arrayList = new ArrayList<>();
                                            arrayList.add(new BatteryInfo(1, batteryLevel));
                                            List<String> list = DeviceFeatureUtils.SUPPORT_LIST;
                                            // For one package and device name pair, the single
                                            // level is copied to both earbuds. For level 80 that
                                            // saves (box 0, left 80, right 80) and the list [type
                                            // 1: 80, type 2: 80]. Every other device saves (0, 80,
                                            // 0) with only [type 1: 80]. The argument order
                                            // matches the box, left, right call used for +VDBTY.
                                            if ("com.coloros.oppopods".equals(context.getPackageName()) && "OPPO O-Free".equals(deviceName)) {
                                                HeadsetBatteryPreferences.saveBatteries(0, batteryLevel, batteryLevel, address4);
                                                arrayList.add(new BatteryInfo(2, batteryLevel));
                                            } else {
                                                HeadsetBatteryPreferences.saveBatteries(0, batteryLevel, 0, address4);
                                            }
                                            // The battery list replaces the previous one on
                                            // DeviceInfo before it is dispatched.
                                            deviceInfo3.setBatteryInfo(arrayList);
                                            HeadsetCoreService headsetCoreService4 = HeadsetCoreService.Holder.INSTANCE;
                                            headsetCoreService4.getClass();
                                            HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048590, deviceInfo3));
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                        case "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED":
                            BtStateReceiver.handleConnectionStateChanged(context, intent, 2);
                            return;
                        case "android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT":
                            // Vendor AT-command events from the headset profile. They need a
                            // device with a valid address, a non-empty command, an Object[]
                            // argument array, a non-LE-only address and a known, named DeviceInfo.
                            BluetoothDevice parcelableExtra5 = IntentUtils.getParcelableExtra(intent, "android.bluetooth.device.extra.DEVICE", BluetoothDevice.class);
                            if (parcelableExtra5 == null) {
                                BtLog.e("BtStateReceiver", "handleVendorSpecificHeadsetEvent device is null");
                                return;
                            } else {
                                String address5 = parcelableExtra5.getAddress();
                                if (!BluetoothAdapter.checkBluetoothAddress(address5)) {
                                    BtLog.w("BtStateReceiver", "handleVendorSpecificHeadsetEvent addr is invalid", address5);
                                    return;
                                }
                                // The command string picks the parser below: "+VDRV" for versions,
                                // "+VDBTY" for batteries; anything else is only logged.
                                String string2 = IntentUtils.getString(intent, "android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_CMD");
                                if (TextUtils.isEmpty(string2)) {
                                    BtLog.w("BtStateReceiver", "handleVendorSpecificHeadsetEvent command is empty", address5);
                                    return;
                                }
                                BaseBundle extras = intent.getExtras();
                                Object obj = null;
                                // The args extra is kept only if it is an Object[]. A missing
                                // bundle, a missing key or any other type leaves objArr null, and
                                // the event is dropped.
                                Object obj2 = extras == null ? null : extras.get("android.bluetooth.headset.extra.VENDOR_SPECIFIC_HEADSET_EVENT_ARGS");
                                if (obj2 != null && Object[].class.isInstance(obj2)) {
                                    obj = obj2;
                                }
                                Object[] objArr = (Object[]) obj;
                                if (objArr == null) {
                                    BtLog.w("BtStateReceiver", "handleVendorSpecificHeadsetEvent args is null", address5);
                                    return;
                                } else if (BluetoothUtil.isLeOnlyDevice(address5)) {
                                    BtLog.w("BtStateReceiver", "handleVendorSpecificHeadsetEvent isLeOnlyDevice", address5);
                                    return;
                                } else {
                                    DeviceInfoManager deviceInfoManager3 = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance;
                                    DeviceInfo deviceInfo4 = deviceInfoManager3.getDeviceInfo(parcelableExtra5);
                                    if (deviceInfo4 == null) {
                                        BtLog.w("BtStateReceiver", "handleVendorSpecificHeadsetEvent deviceInfo is null", address5);
                                        return;
                                    }
                                    String deviceName2 = deviceInfo4.getDeviceName();
                                    if (TextUtils.isEmpty(deviceName2)) {
                                        BtLog.w("BtStateReceiver", "handleVendorSpecificHeadsetEvent name is empty", address5);
                                        return;
                                    } else if ("+VDRV".equals(string2)) {
                                        // +VDRV carries the firmware versions as AT command arguments
                                        ArrayList<VersionInfo> versionInfoByAT = new ArrayList<>();
                                        // Version extraction repeats the LE-only test and the
                                        // DeviceInfo lookup on its own; if either fails, the list
                                        // stays empty and the empty check below ends the case.
                                        if (BluetoothUtil.isLeOnlyDevice(parcelableExtra5.getAddress())) {
                                            BtLog.e("Utils", "getVersionCodeByAT isLeOnlyDevice");
                                        } else {
                                            DeviceInfo atDeviceInfo = deviceInfoManager3.getDeviceInfo(parcelableExtra5);
                                            if (atDeviceInfo != null) {
                                                try {
                                                    // Whitelisted single-device types need exactly seven
                                                    // arguments and take index 6 as the version,
                                                    // recorded under device type 1. With six or eight
                                                    // arguments the list stays empty.
                                                    if (WhitelistUtils.isSupportedType(atDeviceInfo.getType())) {
                                                        if (objArr.length == 7) {
                                                            String version = String.valueOf(objArr[6]);
                                                            if (!TextUtils.isEmpty(version)) {
                                                                versionInfoByAT.add(new VersionInfo(1, 2, version));
                                                            }
                                                        }
                                                    } else if (WhitelistUtils.isTwsType(atDeviceInfo.getType())) {
                                                        // TWS types turn the arguments into a map and read
                                                        // keys 9, 3 and 6 as box, left and right versions,
                                                        // recorded under device types 3, 1 and 2. Each is
                                                        // trimmed and added only when non-empty.
                                                        Map versionMap = MelodyUiUtils.toMap(objArr);
                                                        if (!versionMap.isEmpty()) {
                                                            String boxVersion = MelodyUiUtils.trimVersion(String.valueOf(versionMap.get(Integer.valueOf(9))));
                                                            String leftVersion = MelodyUiUtils.trimVersion(String.valueOf(versionMap.get(Integer.valueOf(3))));
                                                            String rightVersion = MelodyUiUtils.trimVersion(String.valueOf(versionMap.get(Integer.valueOf(6))));
                                                            if (!TextUtils.isEmpty(boxVersion)) {
                                                                versionInfoByAT.add(new VersionInfo(3, 2, boxVersion));
                                                            }
                                                            if (!TextUtils.isEmpty(leftVersion)) {
                                                                versionInfoByAT.add(new VersionInfo(1, 2, leftVersion));
                                                            }
                                                            if (!TextUtils.isEmpty(rightVersion)) {
                                                                versionInfoByAT.add(new VersionInfo(2, 2, rightVersion));
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception while parsing is logged, and the
                                                    // versions collected before it stay in the list.
                                                    BtLog.logE("Utils", "getVersionInfoByAT throws Exception:", e);
                                                }
                                            }
                                        }
                                        // With no version parsed, nothing is persisted and nothing
                                        // is dispatched.
                                        if (com.oplus.melody.common.util.CollectionUtils.isEmpty(versionInfoByAT)) {
                                            BtLog.w("BtStateReceiver", "handleVendorSpecificHeadsetEvent version is empty!", address5);
                                            return;
                                        }
                                        if (LogUtil.isDebug()) {
                                            BtLog.i("BtStateReceiver", "handleVendorSpecificHeadsetEvent version=" + versionInfoByAT, address5);
                                        }
                                        String str = null;
                                        String str2 = null;
                                        String str3 = null;
                                        // Sorts versions into slots by device type: 3 to box
                                        // (str3), 1 to left (str2), 2 to right (str). Null
                                        // entries, empty versions and other types are skipped, and
                                        // a later entry of the same type overwrites an earlier
                                        // one.
                                        for (VersionInfo versionInfo : versionInfoByAT) {
                                            if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getVersion())) {
                                                if (versionInfo.getDeviceType() == 3) {
                                                    str3 = versionInfo.getVersion();
                                                } else if (versionInfo.getDeviceType() == 1) {
                                                    str2 = versionInfo.getVersion();
                                                } else if (versionInfo.getDeviceType() == 2) {
                                                    str = versionInfo.getVersion();
                                                }
                                            }
                                        }
                                        BtLog.i("BtHeadsetVersionPreferences", "setAllVersions B:" + str3 + " L:" + str2 + " R:" + str, address5);
                                        // Writes the box, left and right versions under preference
                                        // keys 4, 5 and 6 for this address. Under Android
                                        // SharedPreferences semantics a null value removes that
                                        // key, so a version missing from this event clears the one
                                        // stored before.
                                        MelodyAlivePreferencesHelper.getPreferences().edit()
                                                .putString(MelodyAlivePreferencesHelper.getKey(4, address5), str3)
                                                .putString(MelodyAlivePreferencesHelper.getKey(5, address5), str2)
                                                .putString(MelodyAlivePreferencesHelper.getKey(6, address5), str).apply();
                                        // The full parsed list is set on DeviceInfo, not just the
                                        // three slot values, and then dispatched.
                                        deviceInfo4.setVersionInfo(versionInfoByAT);
                                        HeadsetCoreService headsetCoreService5 = HeadsetCoreService.Holder.INSTANCE;
                                        headsetCoreService5.getClass();
                                        HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048600, deviceInfo4));
                                        return;
                                    } else if ("+VDBTY".equals(string2)) {
                                        // +VDBTY carries the left, right and box battery levels
                                        Map map = MelodyUiUtils.toMap(objArr);
                                        int mappedValue = MelodyUiUtils.getMappedValue(1, map);
                                        int mappedValue2 = MelodyUiUtils.getMappedValue(2, map);
                                        int mappedValue3 = MelodyUiUtils.getMappedValue(3, map);
                                        if (LogUtil.isDebug()) {
                                            BtLog.i("BtStateReceiver", "m_bt_bat.handleVendorSpecificHeadsetEvent battery={L:" + mappedValue + ", R:" + mappedValue2 + ", B:" + mappedValue3 + "}, name:" + LogUtil.sanitizeName(deviceName2), address5);
                                        }
                                        // Only positive levels become BatteryInfo entries, so the
                                        // list holds zero to three items; with L 90, R 0, B 50 it
                                        // holds types 1 and 3.
                                        ArrayList<BatteryInfo> arrayList2 = new ArrayList<>(3);
                                        if (mappedValue > 0) {
                                            arrayList2.add(BtStateReceiver.createBatteryInfo(1, mappedValue, deviceInfo4));
                                        }
                                        if (mappedValue2 > 0) {
                                            arrayList2.add(BtStateReceiver.createBatteryInfo(2, mappedValue2, deviceInfo4));
                                        }
                                        if (mappedValue3 > 0) {
                                            arrayList2.add(BtStateReceiver.createBatteryInfo(3, mappedValue3, deviceInfo4));
                                        }
                                        // The new list replaces the previous battery info even
                                        // when it is empty.
                                        deviceInfo4.setBatteryInfo(arrayList2);
                                        HeadsetCoreService headsetCoreService6 = HeadsetCoreService.Holder.INSTANCE;
                                        headsetCoreService6.getClass();
                                        HeadsetCoreService.dispatchData(new BluetoothReceiveData(1048589, deviceInfo4));
                                        // Preferences are written after dispatch in box, left,
                                        // right order, with all three raw values saved, including
                                        // ones that are zero or negative.
                                        HeadsetBatteryPreferences.saveBatteries(mappedValue3, mappedValue, mappedValue2, address5);
                                        return;
                                    } else {
                                        // Unrecognised commands change nothing; they are only
                                        // logged with the address.
                                        BtLog.notice("BtStateReceiver", "handleVendorSpecificHeadsetEvent unknown command=" + string2, address5);
                                        return;
                                    }
                                }
                            }
                        case "android.bluetooth.device.action.ACL_DISCONNECTED":
                            // ACL disconnects go to the same handler as connects, with the flag
                            // set to false.
                            BtStateReceiver.handleAclConnected(intent, false);
                            return;
                        case "android.bluetooth.device.action.BOND_STATE_CHANGED":
                            // Bond changes use the same handler as the "br_auth_bond" flag above.
                            BtStateReceiver.handleBondStateChanged(intent);
                            return;
                        // Actions with no case, including "" from a null action, are ignored.
                        default:
                            return;
                    }
                } else {
                    // Reached when Bluetooth permissions are missing.
                    return;
                }
            }
            // Mode 1 reads a JSON device description from the extras and sends a noise-reduction
            // command for that device.
            case 1: {
                Context context2 = this.context;
                CompletableFuture<Void> completableFuture = NoiseReductionCommand.pendingCommand;
                try {
                    BaseBundle extras2 = this.intent.getExtras();
                    // A missing extras bundle ends the task with only an info log.
                    if (extras2 == null) {
                        LogUtil.i("NoiseReductionCommand", "extra data is null");
                        return;
                    }

                    // The JSON payload sits under the key "extra"; when it is absent, a warning is
                    // logged and nothing is sent.
                    String string = extras2.getString("extra");
                    if (string == null) {
                        LogUtil.w("NoiseReductionCommand", "deviceInfo is null");
                        return;
                    }

                    // The origin value may be null and is passed on unchanged.
                    String string2 = extras2.getString("melody_from");
                    if (LogUtil.isDebug()) {
                        LogUtil.d("NoiseReductionCommand", "onReceive: ".concat(string), null);
                    }
                    // JSON parse errors are caught below, so malformed text is logged and ends the
                    // task.
                    JSONObject jSONObject = new JSONObject(string);

                    // JSONObject.getString throws when a key is missing, so "type", "mac",
                    // "product_name" and "product_id" must all be present, even though the product
                    // name's value is discarded.
                    String string3 = jSONObject.getString("type");
                    String string4 = jSONObject.getString("mac");
                    jSONObject.getString("product_name");
                    String string5 = jSONObject.getString("product_id");

                    // The MAC address is turned into a device only to derive the display name
                    // passed with the command.
                    BluetoothDevice defaultRemoteDevice = BluetoothHelper.getDefaultRemoteDevice(string4);
                    NoiseReductionCommand.sendNoiseReductionCommand(context2, string3, string4, string5, DeviceUtils.getDeviceDisplayName(defaultRemoteDevice), string2);
                    return;
                } catch (Exception e) {
                    LogUtil.e("NoiseReductionCommand", "onReceive failed", e);
                    return;
                }
            }
            // Unknown mode values do nothing.
            default:
                return;
        }
    }

    /**
     * Builds a mode 1 task for noise-reduction requests; the argument order is the reverse of the
     * other constructor's last two parameters.
     */
    public BluetoothEventTask(Context context, Intent intent) {
        mode = 1;
        this.intent = intent;
        this.context = context;
    }
}
