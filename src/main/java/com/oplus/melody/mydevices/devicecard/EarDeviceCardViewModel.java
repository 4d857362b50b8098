/*
 * Builds device-card DeviceInfo records for headsets, either from a system BluetoothDevice or from
 * an account-bound device, and removes cards for LE-only devices. The constructor starts a private
 * handler thread and registers a receiver for bond, alias and adapter state broadcasts. When the
 * device-card feature is enabled and not restricted, it also observes the account device lists and
 * registers a preference listener. Both create methods gather battery, name and product id and
 * pass them to buildDeviceInfo. buildDeviceInfo adds the detail-page action menu, feature bits
 * from DeviceInfoManager and product config, and the linkage version.
 */
package com.oplus.melody.mydevices.devicecard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.heytap.headset.R;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.api.data.TriangleInfo;
import com.oplus.melody.renmezo.model.RenmeZoRepository;
import com.oplus.melody.model.db.DeviceDbUtils;
import com.oplus.melody.triangle.repository.TriangleMyDeviceRepository;
import com.oplus.mydevices.sdk.MyDevicesManager;
import com.oplus.mydevices.sdk.device.ActionMenu;
import com.oplus.mydevices.sdk.device.BatteryInfo;
import com.oplus.mydevices.sdk.device.BatteryType;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;
import com.oplus.mydevices.sdk.device.IntentExtra;
import com.oplus.mydevices.sdk.device.UseState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import accounts.AccountDeviceObserver;

import app.autoswitch.AccountBondDevice;

import callbacks.ViewModelObserver;

import com.oplus.melody.common.util.CollectionUtils;
import collections.ListUtils;

import com.oplus.melody.common.util.AppContextHolder;
import common.AppUtils;
import com.oplus.melody.common.util.LogUtil;
import common.ProductUtils;

import comparators.BatteryListComparator;
import comparators.BatteryValueComparator;

import core.DeviceNames;
import core.ThreadPools;

import devicestate.ConnectionUtils;
import devicestate.DeviceStateReceiver;
import devicestate.PrefChangeListener;

import logging.LogFormat;

import numbers.NumberParser;

import observers.BoxUriObserver;

import prefs.MediaCache;
import prefs.SettingsPrefs;

import product.ProductConfigManager;

import productconfig.ProductConfig;

import remoteconfig.ConfigManager;

import runnables.RefreshRunnable;

import strings.StringAppender;

import sync.SyncTask;

import textutil.StringBuilders;

public class EarDeviceCardViewModel {
    private static final String TAG = "EarDeviceCardViewModel";
    /**
     * Application context, so the receiver registration and handler outlive no shorter-lived
     * caller context.
     */
    public final Context context;
    /**
     * Bound to the HandlerThread started in the constructor, so posted work such as refresh runs
     * off the main thread.
     */
    public final Handler handler;
    public final BluetoothAdapter bluetoothAdapter;

    public EarDeviceCardViewModel(Context appContext) {
        PrefChangeListener listener = PrefChangeListener.INSTANCE;
        LogUtil.warn(TAG, "EarDeviceCardViewModel..");
        this.context = appContext.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread(TAG);
        // The thread must be started before getLooper can hand back its looper.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter intentFilter = new IntentFilter("oplus.bluetooth.device.action.BOND_STATE_CHANGED");
        if (Build.VERSION.SDK_INT >= 30) {
            intentFilter.addAction("android.bluetooth.device.action.ALIAS_CHANGED");
        }
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        DeviceStateReceiver deviceStateReceiver = new DeviceStateReceiver(this);
        // From API 34, a runtime-registered receiver must declare an export flag, so the flagged
        // overload is used there.
        if (Build.VERSION.SDK_INT > 33) {
            // 2 == Context.RECEIVER_EXPORTED
            this.context.registerReceiver(deviceStateReceiver, intentFilter, 2);
        } else {
            this.context.registerReceiver(deviceStateReceiver, intentFilter);
        }
        // Observers and the preference listener are registered only in this case; otherwise the
        // model reacts to broadcasts alone.
        if (ProductUtils.isMyDevicesEnabled(AppContextHolder.application) && !ConfigManager.getInstance().isRestricted()) {
            TriangleMyDeviceRepository.getInstance().getLiveDataAccountBondDeviceList().g(new AccountDeviceObserver(this, 11));
            TriangleMyDeviceRepository.getInstance().getBoxUriChangedAccountBondDevice().g(new BoxUriObserver(this, 4));
            TriangleMyDeviceRepository.getInstance().getLiveDataDeleteDeviceIdList().g(new ViewModelObserver(this, 8));
            SettingsPrefs.getPreferences().registerOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * Returns true for any LE-only address even when no card exists to remove, so callers can stop
     * processing it either way.
     */
    public final boolean removeIfLeOnly(String address) {
        if (RenmeZoRepository.getInstance().isLeOnlyDevice(address)) {
            LogUtil.errorWithThrowable(TAG, "m_bt_le.checkLeOnlyDevice, remove from my device. " + address, null);
            MyDevicesManager manager = MyDevicesManager.INSTANCE;
            DeviceInfo deviceInfo = manager.findDevice(address);
            if (deviceInfo != null) {
                manager.removeDevice(deviceInfo);
            }
            return true;
        }
        return false;
    }

    public final DeviceInfo createDeviceInfo(BluetoothDevice bluetoothDevice) {
        int battery;
        int sdkInt = Build.VERSION.SDK_INT;
        // The battery level is read only on API 29 and later; earlier versions keep 0, which
        // leaves the battery list empty.
        if (sdkInt >= 29) {
            battery = DeviceDbUtils.getBatteryLevel(bluetoothDevice);
        } else {
            battery = 0;
        }
        ArrayList<BatteryInfo> batteryList = new ArrayList<>();
        // Only levels 1 to 100 become an entry; for example 0 or -1 gives an empty list, and 80
        // gives one SINGLE, non-charging entry of 80.
        if (battery > 0 && battery <= 100) {
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.setBatteryType(BatteryType.SINGLE);
            batteryInfo.setValue(battery);
            batteryInfo.setCharge(false);
            batteryList.add(batteryInfo);
        }
        String alias = sdkInt >= 29 ? DeviceDbUtils.getAlias(bluetoothDevice) : "";
        // A non-empty alias wins for display, but the product config lookup below always uses the
        // device name, not the alias.
        String name = TextUtils.isEmpty(alias) ? DeviceNames.INSTANCE.getName(bluetoothDevice) : alias;
        ProductConfig productConfig = ProductConfigManager.getInstance().getConfigByName(DeviceNames.INSTANCE.getName(bluetoothDevice));
        String id = "";
        if (productConfig != null) {
            id = productConfig.getId();
        }
        LogUtil.info(TAG, StringBuilders.newBuilder("createDeviceInfo  name:").append(LogUtil.mask(name))
                .append(" nativeBattery: ").append(battery).toString());
        // System devices are always built as disconnected, unused, with no image or video and the
        // multi-connect switch off.
        return buildDeviceInfo(id, bluetoothDevice.getAddress(), name, false, batteryList, null, null, UseState.UNUSED, false);
    }

    public final DeviceInfo createDeviceInfoForAccount(AccountBondDevice accountBondDevice) {
        String name;
        boolean connected = false;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, remoteDevice stays null, so the battery stays 0 and the name comes
        // from the account record.
        BluetoothDevice remoteDevice = defaultAdapter != null ? defaultAdapter.getRemoteDevice(accountBondDevice.getMac()) : null;
        int battery = 0;
        if (remoteDevice != null && Build.VERSION.SDK_INT >= 29) {
            battery = DeviceDbUtils.getBatteryLevel(remoteDevice);
        }
        ArrayList<BatteryInfo> batteryList = new ArrayList<>();
        if (battery > 0 && battery <= 100) {
            BatteryInfo batteryInfo = new BatteryInfo();
            batteryInfo.setBatteryType(BatteryType.SINGLE);
            batteryInfo.setValue(battery);
            batteryInfo.setCharge(false);
            batteryList.add(batteryInfo);
        }
        // Name fallback order is alias, then Bluetooth device name, then the name stored on the
        // account device.
        if (remoteDevice != null && Build.VERSION.SDK_INT >= 29) {
            name = DeviceDbUtils.getAlias(remoteDevice);
            if (TextUtils.isEmpty(name)) {
                name = DeviceNames.INSTANCE.getName(remoteDevice);
            }
        } else {
            name = "";
        }
        if (TextUtils.isEmpty(name)) {
            name = accountBondDevice.getDeviceName();
        }
        ProductConfig productConfig = ProductConfigManager.getInstance().getConfig(accountBondDevice.getProductId(), null);
        String id = "";
        if (productConfig != null) {
            id = productConfig.getId();
        }
        LogUtil.info(TAG, StringBuilders.newBuilder("createDeviceInfo with account device  name:").append(LogUtil.mask(name))
                .append(" nativeBattery: ").append(battery).toString());
        String mac = accountBondDevice.getMac();
        String lookupMac = accountBondDevice.getMac();
        // The DeviceInfoManager map is keyed by address, so a null MAC is looked up as an empty
        // string; the original null mac is still passed on.
        if (lookupMac == null) {
            lookupMac = "";
        }
        com.oplus.melody.btsdk.spp.common.parcel.DeviceInfo deviceInfo = DeviceInfoManager.getInstance().deviceInfoMap.get(lookupMac);
        // With no entry in the map, connected keeps its false default.
        if (deviceInfo == null) {
            LogUtil.error(TAG, "isConnected, devInfo is null!");
        } else {
            connected = ConnectionUtils.isDeviceConnected(deviceInfo);
        }
        return buildDeviceInfo(id, mac, name, connected, batteryList, accountBondDevice.getBoxImageUri(), accountBondDevice.getCapsuleVideoUri(), UseState.UNUSED, false);
    }

    public final DeviceInfo buildDeviceInfo(String modelId, String address, String name, boolean connected, ArrayList<BatteryInfo> batteryList, String imageUri, String videoUri, UseState useState, boolean multiConnSwitchOpen) {
        // A null name is the only case that yields null; callers must handle it.
        if (name == null) {
            LogUtil.info(TAG, "createDeviceInfo name is null");
            return null;
        }
        ArrayList actionMenuList = new ArrayList<>();
        ActionMenu actionMenu = new ActionMenu();
        actionMenu.setMDeviceId(address);
        actionMenu.setMMenuActionType("activity");
        actionMenu.setMMenuIntentPackage(this.context.getPackageName());
        actionMenu.setMMenuIntentClass("com.oplus.melody.ui.component.detail.DetailMainActivity");
        actionMenu.setMMenuIntentAction("com.oplus.mydevices.ACTION_DEVICE_DETAILED_PAGE");
        actionMenu.setMMenuIntentHaveExtra(1);
        // Same authority choice as the one applied to the result at the end.
        actionMenu.setMAuthority(ProductUtils.isLegacyPackage(AppContextHolder.application) ? "com.coloros.oppopods.related.MyDeviceProvider"
                : "com.oplus.melody.devicecard.MyDeviceProvider");
        ArrayList<IntentExtra> intentExtraList = new ArrayList<>();
        intentExtraList.add(new IntentExtra("device_mac_info", address));
        intentExtraList.add(new IntentExtra("device_name", name));
        actionMenu.setIntentExtraList(intentExtraList);
        actionMenuList.add(actionMenu);
        // Image and video URIs are preloaded only when non-empty; null or empty is logged and
        // skipped.
        if (!TextUtils.isEmpty(imageUri)) {
            MediaCache.preload(imageUri);
        } else {
            LogUtil.info(TAG, "createDeviceInfo imageUri is null");
        }
        if (!TextUtils.isEmpty(videoUri)) {
            MediaCache.preload(videoUri);
        } else {
            LogUtil.info(TAG, "createDeviceInfo videoUri is null");
        }
        ArrayList productLinks = new ArrayList<>();
        int earphoneLinkageVersion = getEarphoneLinkageVersion(address);
        com.oplus.melody.btsdk.spp.common.parcel.DeviceInfo deviceInfo = DeviceInfoManager.getInstance().deviceInfoMap.get(address == null ? "" : address);
        // Feature bits: 1 = fota, 2 = multi connect, 4 = related device
        int supportFeature = 12;
        // With no device entry or no device name, supportFeature stays at its default of 12.
        if (deviceInfo == null) {
            LogUtil.error(TAG, StringAppender.appendAndBuild(address, StringBuilders.newBuilder("getSupportFeature devInfo is null! adr = ")));
        } else if (deviceInfo.getDeviceName() == null) {
            LogUtil.error(TAG, StringAppender.appendAndBuild(address, StringBuilders.newBuilder("getSupportFeature devInfo.getDeviceName() is null! adr = ")));
        } else {
            ProductConfig productConfig = ProductConfigManager.getInstance().getConfigByProductId(deviceInfo.getProductId(), deviceInfo.getDeviceName());
            if (productConfig != null && productConfig.getFunction() != null) {
                // Related support needs both the product config and the device to allow it; 12
                // then becomes 13, setting bit 1.
                if (AppUtils.isSupported(productConfig.getFunction().getRelated()) && deviceInfo.getSupportRelated()) {
                    supportFeature = 13;
                }
                // Bit 2 needs config support, device support and an open switch; both create
                // methods pass false, so it is set only by other callers. For example 13 with all
                // three true gives 15.
                if (AppUtils.isSupported(productConfig.getFunction().getMultiDevicesConnect()) && deviceInfo.getSupportMultiDeviceConnect() && multiConnSwitchOpen) {
                    supportFeature |= 2;
                }
            } else {
                LogUtil.warn(TAG, StringBuilders.newBuilder("getSupportFeature config or function is null! = ")
                        .append(LogUtil.mask(deviceInfo.getDeviceName())).toString());
            }
        }
        boolean autoSwitch = SettingsPrefs.isAutoSwitchOn(address);
        LogUtil.info(TAG, "createDeviceInfo linkageVersion = " + earphoneLinkageVersion + ", connected = " + connected + ", supportFeature = " + supportFeature + ", autoSwitch = " + autoSwitch + ", multiConnSwitchOpen = " + multiConnSwitchOpen);
        new ArrayList<>();
        ArrayList batteryValues = new ArrayList<>();
        ArrayList sortedBatteryList = new ArrayList<>();
        new ArrayList<>();
        ArrayList shadowDeviceList = new ArrayList<>();
        String deviceId = DeviceDbUtils.toDeviceId(address);
        sortedBatteryList.clear();
        // Batteries are ordered once for the stored list, then reordered by BatteryValueComparator
        // to build the separate list of plain values.
        sortedBatteryList.addAll(ListUtils.sortedWith(batteryList, new BatteryListComparator<>()));
        batteryValues.clear();
        Iterable sortedForValues = ListUtils.sortedWith(sortedBatteryList, new BatteryValueComparator<>());
        ArrayList values = new ArrayList<>(CollectionUtils.sizeOrDefault(sortedForValues, 10));
        for (BatteryInfo batteryInfo : (Iterable<BatteryInfo>) sortedForValues) {
            values.add(Integer.valueOf(batteryInfo.getValue()));
        }
        batteryValues.addAll(values);
        DeviceType type = DeviceType.HEADSET;
        // Both connection timestamps are 0; only the state reflects the connected flag.
        Connection connection = new Connection(connected ? ConnectState.CONNECTED : ConnectState.DISCONNECTED, 0L, 0L);
        ConnectState connectState = connection.getConnectState();
        connection.getLastConnectTime();
        // Null URIs become empty strings in the record, while the preload checks above used the
        // raw values.
        String imageUrl = imageUri == null ? "" : imageUri;
        String videoUrl = videoUri == null ? "" : videoUri;
        // Flags are decoded from supportFeature: 12 gives fota false, multi-connect false, related
        // true; 15 gives all three true.
        boolean supportFota = (supportFeature & 1) == 1;
        boolean supportMultiConnect = (supportFeature & 2) == 2;
        boolean supportRelatedDevice = (supportFeature & 4) == 4;
        long currentTimeMillis = System.currentTimeMillis();
        // The last three arguments are the Kotlin default-argument masks and marker.
        DeviceInfo result = new DeviceInfo(deviceId, address, modelId, name, type, connection, sortedBatteryList, useState, false, 0, "", supportFeature, 0L, 8, imageUrl, videoUrl,
                0, 0L, shadowDeviceList, productLinks, earphoneLinkageVersion, autoSwitch, connectState, null, -1, imageUrl, "", 0, currentTimeMillis, supportFota, supportMultiConnect, null, supportRelatedDevice,
                actionMenuList, batteryValues, -2147418112, 0, null);
        result.setMDeviceIcon(R.drawable.melody_mydevices_ic_report_headset);
        // The authority is set on the result as well as on its action menu.
        result.setMAuthority(ProductUtils.isLegacyPackage(AppContextHolder.application) ? "com.coloros.oppopods.related.MyDeviceProvider"
                : "com.oplus.melody.devicecard.MyDeviceProvider");
        return result;
    }

    public final int getEarphoneLinkageVersion(String address) {
        int linkageVersion = 0;
        // Null address maps to the empty-string key, as in the other lookups.
        com.oplus.melody.btsdk.spp.common.parcel.DeviceInfo deviceInfo = DeviceInfoManager.getInstance().deviceInfoMap.get(address == null ? "" : address);
        if (deviceInfo == null) {
            LogUtil.error(TAG, "getEarphoneLinkageVersion, devInfo is null!");
            return 0;
        }
        TriangleInfo triangleInfo = deviceInfo.getTriangleInfo();
        if (triangleInfo == null) {
            LogUtil.error(TAG, "getEarphoneLinkageVersion, triangleInfo is null!");
            return 0;
        } else if (triangleInfo.getVersion() == -1) {
            return 0;
        } else {
            // Only bits 1 and 2 are kept: version 5 gives 1, version 6 gives 2, version 7 gives 3.
            if ((triangleInfo.getVersion() & 1) != 0) {
                linkageVersion = 1;
            }
            if ((triangleInfo.getVersion() & 2) != 0) {
                return linkageVersion | 2;
            }
            return linkageVersion;
        }
    }

    public void refresh() {
        // Each call posts a new runnable 1.5 seconds later; earlier pending posts are not removed,
        // so repeated calls run the refresh repeatedly.
        this.handler.postDelayed(new RefreshRunnable(this, 27), 1500L);
    }

    public final boolean isInAccountBondDeviceList(DeviceInfo deviceInfo) {
        // A card without MAC or model id is never treated as account-bound.
        if (!(deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMacAddress()) || TextUtils.isEmpty(deviceInfo.getModelId()))) {
            List<AccountBondDevice> list = (List) TriangleMyDeviceRepository.getInstance().getLiveDataAccountBondDeviceList().d();
            if (!DeviceDbUtils.isEmpty(list)) {
                Iterator<AccountBondDevice> iterator = list.iterator();
                while (iterator.hasNext()) {
                    AccountBondDevice next = iterator.next();
                    // MACs match case-insensitively, and only the first matching entry decides the
                    // result.
                    if (next != null && deviceInfo.getMacAddress().equalsIgnoreCase(next.getMac())) {
                        String productId = next.getProductId();
                        if (TextUtils.isEmpty(productId)) {
                            LogUtil.info(TAG, "isInAccountBondDeviceList productId is empty!");
                            return false;
                        }
                        boolean passed = passByProductId(productId);
                        LogFormat.logFlag("isInAccountBondDeviceList passByProductId = ", passed, TAG);
                        return passed;
                    }
                }
            }
        }
        return false;
    }

    public boolean isNotRealme(String name) {
        LogUtil.info(TAG, StringBuilders.newBuilder("name is ").append(LogUtil.mask(name)).toString());
        // The one hard-coded product name is always rejected before any config lookup.
        if (TextUtils.equals("OPPO O-Free", name)) {
            return false;
        }
        ProductConfig productConfig = ProductConfigManager.getInstance().getConfig(null, name);
        if (productConfig == null) {
            return false;
        }
        // True only when a config exists and its brand differs from the excluded brand literal.
        return !TextUtils.equals(productConfig.getBrand(), "realme");
    }

    public boolean passByProductId(String productIdStr) {
        LogUtil.info(TAG, "passByProductId productIdStr is " + productIdStr);
        try {
            int productId = NumberParser.parseInt(productIdStr);
            // This one product id is rejected before the config lookup.
            if (394258 == productId) {
                return false;
            }
            ProductConfig productConfig = ProductConfigManager.getInstance().getConfigByProductId(productId, null);
            if (productConfig == null) {
                return false;
            }
            return !TextUtils.equals(productConfig.getBrand(), "realme");
        } catch (NumberFormatException e) {
            LogUtil.warn(TAG, StringAppender.concat("passByProductId NumberFormatException: ", productIdStr));
            return false;
        }
    }

    public final void submitSyncTask() {
        int poolSize = ThreadPools.POOL_SIZE;
        Executor executor = ThreadPools.DEFAULT.executor;
        SyncTask task = SyncTask.INSTANCE;
        ((ThreadPoolExecutor) executor).execute(task);
    }

    public final boolean isValidBattery(int battery) {
        // Same 1-to-100 range that both create methods apply inline before adding a battery entry.
        return battery > 0 && battery <= 100;
    }
}
