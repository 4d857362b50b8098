/*
 * Bridges earphone state to a device-card SDK. It builds the SDK's DeviceInfo cards for headsets,
 * derives their feature bits and secondary type from the whitelist configuration, and removes
 * cards and Bluetooth bonds. The constructor sets the SDK context and callback, then routes
 * broadcasts and card updates through one serial handler, so they run one at a time. handleMessage
 * is the remote entry point: each handled message number maps to removal, clearing, observing,
 * deletion or update, and each gets a reply. Helpers that look services up in the Koin root scope
 * throw IllegalStateException when Koin has not been started.
 */
package app.devicecard;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;

import app.callbacks2.DeviceDataHandler;
import app.callbacks2.MultiKeyComparator;
import app.callbacks2.SortKeyComparator;

import app.hearing.ResultFunction;
import app.hearing.ResultMapper;

import app.async.BluetoothHelper;
import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import app.async.MessengerServerHelper;
import app.async.SerialExecutor;
import app.async.ThreadUtils;
import app.async.TimeoutFuture;

import app.bluetooth.BluetoothRepository;

import app.capsule.DeviceService;

import kotlin.collections.CollectionsKt;

import app.device3.CardRepository;
import app.device3.DeviceCard;

import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchTask2;
import app.dispatch.TaskRunnable;

import androidx.lifecycle.LiveData;

import app.playtone.CallbackFunction;

import org.koin.core.context.GlobalContext;

import app.quaverex.EventSource;


import app.melody.PrivacyPreferences;
import app.melody.DeviceResourceHelper;
import app.melody.DeviceUtils;

import app.autoswitch.AccountBondDevice;
import app.autoswitch.AsyncSource;
import app.autoswitch.BondedDeviceService;

import app.model.ModelManager;


import app.dispatch3.GameSoundFunction;



import androidx.media3.session.j1_2;
import app.util.convert.BundleHelper;
import app.util.convert.MultiConverter;

import app.melody.task.WhitelistRepository;


import bluetooth.BluetoothDeviceRepository;

import org.koin.core.KoinApplication;

import carousel.PreferenceChangeListener;

import fragment.callbacks.ReportLogger;



import com.oplus.melody.btsdk.api.data.TriangleInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.DeviceSdkContext;
import com.oplus.mydevices.sdk.device.ActionMenu;
import com.oplus.mydevices.sdk.device.BatteryInfo;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;
import com.oplus.mydevices.sdk.device.IntentExtra;
import com.oplus.mydevices.sdk.device.UseState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Card repository for headsets. Instance state is the serial handler and the set of addresses
 * whose bond removal is still pending; most card logic is static, so it can run without an
 * instance.
 */
public final class EarDeviceCardRepository extends CardRepository {
    /**
     * Handler of this repository's own SerialExecutor. Broadcasts from EarDeviceReceiver, the
     * delayed start-up task and updateDevice all run on it, so they never overlap one another.
     */
    public final Handler handler;
    /**
     * Addresses whose unbonding removeDevice has started, each mapped to TRUE. It is concurrent
     * because entries are added on the caller's thread while a delayed task on the shared serial
     * thread handles them later.
     */
    public final ConcurrentHashMap removingDevices = new ConcurrentHashMap();
    /**
     * The platform's default adapter, read once at construction; on hardware without Bluetooth it
     * is null.
     */
    public final BluetoothAdapter bluetoothAdapter;

    /**
     * Needs AppContextHolder.context to be set before the first instance is built, because the
     * null check below throws otherwise.
     */
    public EarDeviceCardRepository() {
        Context context = AppContextHolder.context;
        Intrinsics.checkNotNullParameter(context, "context");
        LogUtil.debug("DeviceSdkHelper", "init...");
        // The SDK keeps the application context, not the given one, so it does not hold a
        // short-lived context beyond its lifetime.
        DeviceSdkContext.context = context.getApplicationContext();

        try {
            LogUtil.info("DeviceSdk", "init device sdk, version: 14.0.0-beta9f39ddc");
        } catch (Throwable e) {
            LogUtil.error("DeviceSdk", "initial error!");
        }

        // The callback is added under the shared list's own lock, and notifyAll then wakes any
        // thread waiting on that list for a callback to appear.
        com.oplus.mydevices.sdk.AppCallback callback = DeviceSdkHelper.INSTANCE;
        ArrayList callbacks = DeviceSdkContext.callbacks;
        synchronized (callbacks) {
            callbacks.add(callback);
            callbacks.notifyAll();
        }
        LogUtil.debug("DeviceSdk", "register callback");

        // The executor is created before the receiver is registered, because registration passes
        // its handler as the thread that delivers broadcasts.
        SerialExecutor executor = new SerialExecutor("EarDeviceCardRepository");
        this.handler = executor.getHandler();
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        new PreferenceChangeListener(this, 2);
        IntentFilter state = new IntentFilter("oplus.bluetooth.device.action.BOND_STATE_CHANGED");
        // The alias-changed broadcast exists only from API level 30, so older systems listen just
        // for bond and adapter state.
        if (Build.VERSION.SDK_INT >= 30) {
            state.addAction("android.bluetooth.device.action.ALIAS_CHANGED");
        }

        state.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        EarDeviceReceiver receiver = new EarDeviceReceiver(this);
        ActivityUtils.registerReceiver(AppContextHolder.context, receiver, state, null, this.handler);
        // The model manager is initialised only when running inside the package this check names;
        // in any other host package it is skipped.
        if ("com.oplus.melody".equals(context.getPackageName())) {
            ModelManager.initInstance(context);
        }
        // The first task is held back 1500 ms and runs on the same serial handler, after the
        // receiver is in place.
        this.handler.postDelayed(new DispatchTask2(this, 27), 1500L);
    }

    /**
     * Builds one headset card, or returns null when name is null, before any other work. The card
     * opens the device detail page with the address and name as extras. linkageVersion and
     * supportFeature are bit sets derived from Bluetooth device info and the whitelist, and the
     * secondary type comes from getDeviceSecondaryType. Image and video resources are preloaded
     * when given. The id is an MD5 hash of the address, or empty text when the address is empty.
     */
    public static DeviceInfo createDeviceInfo(String modelId, String macAddress, String name, boolean connected,
            ArrayList batteryList, String imageUri, String videoUri, UseState useState, boolean multiConnSwitchOpen) {
        if (name == null) {
            LogUtil.info("EarDeviceCardRepository", "createDeviceInfo name is null");
            return null;
        }
        // Exactly one menu entry is made: an activity action whose extras carry the address and
        // the display name.
        ArrayList<ActionMenu> deviceCardMenuList = new ArrayList<>();
        ActionMenu menu = new ActionMenu();
        menu.setMDeviceId(macAddress);
        menu.setMMenuActionType("activity");
        menu.setMMenuIntentPackage(AppContextHolder.context.getPackageName());
        menu.setMMenuIntentClass("o7.e");
        menu.setMMenuIntentAction("com.oplus.mydevices.ACTION_DEVICE_DETAILED_PAGE");
        menu.setMMenuIntentHaveExtra(1);
        // The provider authority depends on which app flavour the feature check reports; the same
        // choice is applied to the card itself at the end.
        menu.setMAuthority(DeviceFeatureUtils.isOppoPods(AppContextHolder.context) ? "com.coloros.oppopods.related.MyDeviceProvider" : "com.oplus.melody.devicecard.MyDeviceProvider");
        ArrayList<IntentExtra> extras = new ArrayList<>();
        extras.add(new IntentExtra("device_mac_info", macAddress));
        extras.add(new IntentExtra("device_name", name));
        menu.setIntentExtraList(extras);
        deviceCardMenuList.add(menu);
        if (!TextUtils.isEmpty(imageUri)) {
            DeviceResourceHelper.preload(imageUri);
        } else {
            LogUtil.info("EarDeviceCardRepository", "createDeviceInfo imageUri is null");
        }

        if (!TextUtils.isEmpty(videoUri)) {
            DeviceResourceHelper.preload(videoUri);
        } else {
            LogUtil.info("EarDeviceCardRepository", "createDeviceInfo videoUri is null");
        }

        ArrayList emptyExtras = new ArrayList();
        int linkageVersion;
        // linkageVersion is 0 whenever AutoSwitchLink is on, or when device info, its triangle
        // info or a known version is missing. Otherwise only bits 0 and 1 of the triangle version
        // are copied: version 3 gives 1 | 2 = 3, version 2 gives 0 | 2 = 2, and version -1 gives
        // 0.
        if (EventSource.Holder.INSTANCE.isEnabled(macAddress, "AutoSwitchLink")) {
            LogUtil.debug("EarDeviceCardRepository", "getEarphoneLinkageVersion lea is on!");
            linkageVersion = 0;
        } else {
            com.oplus.melody.btsdk.api.data.DeviceInfo devInfo = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(macAddress);
            if (devInfo == null) {
                LogUtil.debug("EarDeviceCardRepository", "getEarphoneLinkageVersion, devInfo is null!");
                linkageVersion = 0;
            } else {
                TriangleInfo triangleInfo = devInfo.getTriangleInfo();
                if (triangleInfo == null) {
                    LogUtil.debug("EarDeviceCardRepository", "getEarphoneLinkageVersion, triangleInfo is null!");
                    linkageVersion = 0;
                } else if (triangleInfo.getVersion() != -1) {
                    if ((triangleInfo.getVersion() & 1) != 0) {
                        linkageVersion = 1;
                    } else {
                        linkageVersion = 0;
                    }
                    if ((triangleInfo.getVersion() & 2) != 0) {
                        linkageVersion |= 2;
                    }
                } else {
                    linkageVersion = 0;
                }
            }
        }

        // bit 0: related devices, bit 1: multi-device connection
        int supportFeature;
        // Device info is read again here, independently of the linkage lookup above.
        com.oplus.melody.btsdk.api.data.DeviceInfo supportDevInfo = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(macAddress);
        if (supportDevInfo == null) {
            LogUtil.warn("EarDeviceCardRepository", "getSupportFeature devInfo is null! adr = " + LogUtil.maskAddress(macAddress));
            // 12 is the base value in every branch; the whitelist can only add bits to it, so 12,
            // 13, 14 and 15 are the possible results.
            supportFeature = 12;
        } else if (supportDevInfo.getDeviceName() == null) {
            LogUtil.warn("EarDeviceCardRepository", "getSupportFeature devInfo.getDeviceName() is null! adr = " + LogUtil.maskAddress(macAddress));
            supportFeature = 12;
        } else if (EventSource.Holder.INSTANCE.isEnabled(macAddress, "AutoSwitchLink")) {
            LogUtil.debug("EarDeviceCardRepository", "getSupportFeature lea is on!");
            supportFeature = 12;
        } else {
            WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(supportDevInfo.getProductId(), supportDevInfo.getDeviceName());
            if (config != null && config.getFunction() != null) {
                // The related bit needs both the whitelist function flag, which defaults to false
                // when unreadable, and the device's own support. For example, both true gives 13,
                // and 12 otherwise.
                if (WhitelistUtils.toBoolean(config.getFunction().getRelated(), false) && supportDevInfo.getSupportRelated()) {
                    supportFeature = 13;
                } else {
                    supportFeature = 12;
                }

                int multiDevicesConnect = config.getFunction().getMultiDevicesConnect();
                // Multi-connection needs a whitelist value of 1 or 2, device support and the
                // caller's switch to be open. For example, 13 with all three true becomes 13 | 2 =
                // 15.
                if ((multiDevicesConnect == 1 || multiDevicesConnect == 2) && supportDevInfo.getSupportMultiDeviceConnect()
                        && multiConnSwitchOpen) {
                    supportFeature |= 2;
                }
            } else {
                LogUtil.verbose("EarDeviceCardRepository", "getSupportFeature config or function is null!");
                supportFeature = 12;
            }
        }

        boolean autoSwitch = PrivacyPreferences.isAutoSwitchLinkOn(macAddress);
        // The product id parsed from modelId is only a fallback; getDeviceSecondaryType prefers
        // the product id stored in device info.
        int secondaryType = getDeviceSecondaryType(DeviceUtils.getProductId(modelId), macAddress);
        if (LogUtil.isDebuggable()) {
            LogUtil.d("EarDeviceCardRepository", new StringBuilder("createDeviceInfo linkageVersion = ").append(linkageVersion).append(", deviceSecondaryType = ").append(secondaryType).append(", connected = ")
                    .append(connected).append(", supportFeature = ").append(supportFeature).append(", autoSwitch = ").append(autoSwitch)
                    .append(", multiConnSwitchOpen = ").append(multiConnSwitchOpen).append(", adr = ").append(LogUtil.maskAddress(macAddress)).toString());
        }

        CardFields builder = new CardFields();
        String id;
        // An empty address gives an empty id rather than a hash of empty text, so cards without an
        // address all share the id "".
        if (TextUtils.isEmpty(macAddress)) {
            id = "";
        } else {
            id = ByteUtils.hash(macAddress, "MD5");
        }

        Intrinsics.checkNotNullParameter(id, "id");
        builder.id = id;
        Intrinsics.checkNotNullParameter(macAddress, "address");
        builder.address = macAddress;
        Intrinsics.checkNotNullParameter(modelId, "modelId");
        builder.modelId = modelId;
        ArrayList batteryInfos = builder.batteryInfos;
        batteryInfos.clear();
        // Batteries are copied in the order of the first comparator. batteryValues is then built
        // from a second sort with another comparator, so its order need not match batteryInfos.
        batteryInfos.addAll(CollectionsKt.sortedWith(batteryList, new SortKeyComparator(2)));
        ArrayList batteryValues = builder.batteryValues;
        batteryValues.clear();
        Iterable sortedBatteries = CollectionsKt.sortedWith(batteryInfos, new MultiKeyComparator(3));
        // Presizes the list to the source's size when it is a Collection, and to 10 otherwise.
        ArrayList values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedBatteries, 10));
        for (BatteryInfo batteryInfo : (Iterable<BatteryInfo>) sortedBatteries) {
            values.add(Integer.valueOf(batteryInfo.getValue()));
        }

        batteryValues.addAll(values);
        builder.name = name;
        DeviceType deviceType = DeviceType.HEADSET;
        Intrinsics.checkNotNullParameter(deviceType, "type");
        builder.deviceType = deviceType;
        builder.secondaryType = secondaryType;
        // The connection keeps only the connected or disconnected state; both timestamps are 0.
        ConnectState connectState = connected ? ConnectState.CONNECTED : ConnectState.DISCONNECTED;

        Connection connection = new Connection(connectState, 0L, 0L);
        builder.connectState = connection.getConnectState();
        connection.getLastConnectTime();
        builder.connection = connection;
        builder.sourceType = 8;
        builder.actionMenus = deviceCardMenuList;
        // Null image or video URIs become empty text, so later null checks on these fields never
        // fire.
        builder.imageUri = imageUri == null ? "" : imageUri;
        builder.videoUri = videoUri == null ? "" : videoUri;
        Intrinsics.checkNotNullParameter(useState, "useState");
        builder.useState = useState;
        // The boolean flags are read back from the bits of supportFeature: 13 gives related true
        // and multi-connect false; 14 gives the opposite.
        builder.relatedSupported = (supportFeature & 1) == 1;
        builder.multiConnectSupported = (supportFeature & 2) == 2;
        builder.available = true;
        builder.supportFeature = supportFeature;
        builder.linkageVersion = linkageVersion;
        // The build time is stamped on the card when it is created, not when it is stored.
        long currentTimeMillis = System.currentTimeMillis();
        String builtAddress = builder.address;
        String builtId = builder.id;
        String builtName = builder.name;
        // Fields are read back from the builder into locals so they can be passed positionally to
        // the long DeviceInfo constructor; the argument order must match that constructor exactly.
        String nameOrEmpty = builtName != null ? builtName : "";
        String builtModelId = builder.modelId;
        int builtSupportFeature = builder.supportFeature;
        int builtSourceType = builder.sourceType;
        ArrayList<BatteryInfo> builtBatteryInfos = builder.batteryInfos;
        Connection builtConnection = builder.connection;
        DeviceType builtDeviceType = builder.deviceType;
        Integer builtSecondaryType = builder.secondaryType;
        String builtImageUri = builder.imageUri;
        String imageUriOrEmpty = builtImageUri != null ? builtImageUri : "";
        String builtVideoUri = builder.videoUri;
        String videoUriOrEmpty = builtVideoUri != null ? builtVideoUri : "";
        UseState builtUseState = builder.useState;
        ConnectState builtConnectState = builder.connectState;
        ArrayList<ActionMenu> builtActionMenus = builder.actionMenus;
        ArrayList<Integer> builtBatteryValues = builder.batteryValues;
        boolean builtRelatedSupported = builder.relatedSupported;
        boolean builtMultiConnectSupported = builder.multiConnectSupported;
        boolean builtAvailable = builder.available;
        ArrayList builtExtraList = builder.extraList;
        int builtLinkageVersion = builder.linkageVersion;
        String builtExtraInfo = builder.extraInfo;
        // extraList and emptyExtras are both empty here, and extraInfo is null because
        // createDeviceInfo never assigns it.
        DeviceInfo deviceInfo = new DeviceInfo(builtId, builtAddress, builtModelId, nameOrEmpty, builtDeviceType,
                builtSecondaryType, builtConnection, builtBatteryInfos, builtUseState, false, 0, builtExtraInfo,
                builtSupportFeature, 0L, builtSourceType, imageUriOrEmpty, videoUriOrEmpty, 0, 0L, builtExtraList,
                emptyExtras, builtLinkageVersion, autoSwitch, builtConnectState, null, null, -1, builtImageUri, "", 0,
                currentTimeMillis, builtRelatedSupported, builtMultiConnectSupported, null, builtAvailable,
                builtActionMenus, builtBatteryValues);
        // The icon is a fixed resource id, set after construction together with the same provider
        // authority chosen for the menu.
        deviceInfo.setMDeviceIcon(2131231979);
        deviceInfo.setMAuthority(DeviceFeatureUtils.isOppoPods(AppContextHolder.context) ? "com.coloros.oppopods.related.MyDeviceProvider" : "com.oplus.melody.devicecard.MyDeviceProvider");
        return deviceInfo;
    }

    /**
     * Maps the whitelist type letter of a product to a card secondary type. The product id stored
     * in Bluetooth device info, when non-zero, overrides the given one. With no product id and no
     * name, and with no config or no type, the result is the fallback 1000. Trace: type "T1" gives
     * index 4 and then 1004; "O2" gives index 3 and then 1005; an unknown letter gives index -1
     * and then 1000.
     */
    public static int getDeviceSecondaryType(int productId, String address) {
        int typeIndex = 0;
        com.oplus.melody.btsdk.api.data.DeviceInfo devInfo = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance.getDeviceInfo(address);
        String name;
        int devProductId;
        if (devInfo != null) {
            name = devInfo.getDeviceName();
            devProductId = devInfo.getProductId();
        } else {
            name = null;
            devProductId = 0;
        }

        if (devProductId != 0) {
            productId = devProductId;
        }

        // The name can still be empty while the product id is valid; the whitelist lookup then
        // works from the id alone.
        if (productId == 0 && TextUtils.isEmpty(name)) {
            LogUtil.warn("EarDeviceCardRepository", "getDeviceSecondaryType productId and deviceName is not valid! adr = " + LogUtil.maskAddress(address));
            return 1000;
        }
        WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(productId, name);
        if (config != null && config.getType() != null) {
            String type = config.getType();
            switch (type) {
                case "N":
                    break;
                case "S":
                    typeIndex = 1;
                    break;
                case "O1":
                    typeIndex = 2;
                    break;
                case "O2":
                    typeIndex = 3;
                    break;
                case "T1":
                    typeIndex = 4;
                    break;
                case "T2":
                    typeIndex = 5;
                    break;
                default:
                    typeIndex = -1;
                    break;
            }

            // Both "O" variants share results with their "T" counterparts: the first variant maps
            // to 1004, the second to 1005.
            switch (typeIndex) {
                case 0:
                    return 1001;
                case 1:
                    return 1002;
                case 2:
                case 4:
                    return 1004;
                case 3:
                case 5:
                    return 1005;
                default:
                    return 1000;
            }
        }
        StringBuilder sb = new StringBuilder("getDeviceSecondaryType config or getType is null! adr = ");
        LogUtil.w("EarDeviceCardRepository", sb.append(LogUtil.maskAddress(address)).toString());
        return 1000;
    }

    /**
     * True only when the card's address matches, ignoring case, an account-bonded device whose
     * product id passes passByProductId. Empty address or model id returns false without touching
     * Koin. A missing DeviceService, or a mapping that yields null, leaves an empty list and so
     * false.
     */
    public static boolean isInAccountBondDeviceList(DeviceInfo info) {
        if (!TextUtils.isEmpty(info.getMacAddress()) && !TextUtils.isEmpty(info.getModelId())) {
            KoinApplication koinApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
            if (koinApplication == null) {
                throw new IllegalStateException("KoinApplication has not been started");
            }
            List bondDeviceList = (List) Optional.ofNullable((DeviceService) koinApplication.getKoin().getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null))
                    .map(new ResultFunction(7)).map(new ResultMapper(11)).orElse(Collections.EMPTY_LIST);
            if (!bondDeviceList.isEmpty()) {
                // The first matching entry decides the result; later entries with the same address
                // are never checked.
                for (AccountBondDevice device : (List<AccountBondDevice>) bondDeviceList) {
                    if (device != null && info.getMacAddress().equalsIgnoreCase(device.getMac())) {
                        String productId = device.getProductId();
                        // A match without a product id stops the search with false instead of
                        // looking for another entry.
                        if (TextUtils.isEmpty(productId)) {
                            LogUtil.info("EarDeviceCardRepository", "isInAccountBondDeviceList productId is empty!");
                            return false;
                        }

                        boolean passed = passByProductId(productId);
                        LogUtil.info("EarDeviceCardRepository", "isInAccountBondDeviceList passByProductId = " + passed);
                        return passed;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Accepts 1 to 100 inclusive: 0 and negatives fail, as does 101.
     */
    public static boolean isValidBattery(int num) {
        return num > 0 && num <= 100;
    }

    /**
     * True only when the text parses as hex, is not the excluded id, has a whitelist config found
     * by id alone, and that config's brand differs from the one brand string checked below. Text
     * that fails to parse is logged and gives false, not an exception.
     */
    public static boolean passByProductId(String str) {
        if (LogUtil.isDebuggable()) {
            MultiConverter.logInfo("passByProductId ", str, "EarDeviceCardRepository");
        }

        try {
            // The product id is hex text, as the card and the whitelist write it; other text
            // reads as 0 and finds no whitelist entry.
            int num = j1_2.parseHexInt(str);
            // this product id is never passed
            if (394258 != num) {
                WhitelistConfigDTO config = WhitelistRepository.getInstance().getConfig(str, null);
                // A null brand counts as different, so such a config passes.
                if (config != null && !"realme".equals(config.getBrand())) {
                    return true;
                }
            }
            return false;
        } catch (NumberFormatException e) {
            BundleHelper.logWarning("passByProductId NumberFormatException: ", str, "EarDeviceCardRepository");
            return false;
        }
    }

    @Override
    public final LiveData<DeviceCard> observeDeviceCards() {
        LiveData devices = BluetoothRepository.BluetoothManagerProvider.getInstance().observeDevices();
        ReportLogger mapper = new ReportLogger(19);
        Intrinsics.checkNotNullParameter(devices, "<this>");

        SerialExecutor serialThread = ThreadUtils.ThreadHolder.serialToken;
        Intrinsics.checkNotNullExpressionValue(serialThread, "serialThread(...)");
        return LiveDataHelper.flatMapOn(devices, serialThread, mapper);
    }

    @Override
    public final boolean removeDevice(String address) {
        StringBuilder sb1 = new StringBuilder("removeDevice ");
        BundleHelper.appendLog(address, sb1, "EarDeviceCardRepository");
        BluetoothDevice device = BluetoothHelper.getDefaultRemoteDevice(address);
        boolean success;
        if (device != null) {
            if (NotificationPermissionChecker.hasPermission("android.permission.BLUETOOTH_CONNECT")) {
                BluetoothRepository.BluetoothManagerProvider.getInstance().removeBond(device);
                // The address is marked as removing before the follow-up task is queued; that task
                // gets the same address and runs 5000 ms later on the shared serial thread.
                this.removingDevices.put(address, Boolean.TRUE);
                ThreadUtils.ThreadHolder.serialToken.getHandler().postDelayed(new TaskRunnable(23, this, address), 5000L);
                success = true;
            } else {
                LogUtil.warn("EarDeviceCardRepository", "removeDevice: has no permission BLUETOOTH_CONNECT!");
                success = false;
            }
        } else {
            LogUtil.warn("EarDeviceCardRepository", "removeDevice: device is null!");
            success = false;
        }

        if (success) {
            // The card is removed from storage at once, without waiting for unbonding to finish; a
            // missing card is only logged and still returns true.
            DeviceInfo v = DeviceInfoManager2.findDeviceByMac(address);
            if (v != null) {
                DeviceInfoManager2.removeDevice(v);
                LogUtil.log("EarDeviceCardRepository", "removeDevice from db, remove: " + v.getName() + " addr:" + address, null);
            } else {
                LogUtil.warn("EarDeviceCardRepository", "removeDevice device info not exist, no need to remove " + LogUtil.maskAddress(address));
            }
        }

        return success;
    }

    @Override
    public final void updateDevice(DeviceCard device) {
        DispatchRunnable task = new DispatchRunnable(24, this, device);
        this.handler.post(task);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 29001: {
                String arg1 = msg.getData().getString("arg1", "");
                // Removal runs on the common fork-join pool, not on the message thread, and its
                // boolean result completes the reply.
                MessengerServerHelper.completeMessage(msg, CompletableFuture.supplyAsync(() -> removeDevice(arg1)));
                return true;
            }
            case 29002: {
                // Clears every stored card, skipping null entries, whatever its address or state.
                List devices = DeviceInfoManager2.getDevices();
                LogUtil.debug("DeviceSdkHelper", "removeAllCardInDb size = " + devices.size());

                for (Object item : devices) {
                    DeviceInfo deviceInfo = (DeviceInfo) item;
                    if (deviceInfo != null) {
                        DeviceInfoManager2.removeDevice(deviceInfo);
                    }
                }
                break;
            }
            case 29003:
                // Streams this repository's card LiveData back to the sender rather than sending
                // one reply.
                MessengerServerHelper.listen(msg, this.observeDeviceCards());
                return true;
            case 29004: {
                String address = msg.getData().getString("arg1", "");
                Intrinsics.checkNotNullParameter(address, "address");
                KoinApplication koinApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
                if (koinApplication == null) {
                    throw new IllegalStateException("KoinApplication has not been started");
                }
                DeviceService deviceService = (DeviceService) koinApplication.getKoin().getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(DeviceService.class), null, null);
                Boolean inBondList = null;
                if (deviceService != null) {
                    // A missing service leaves null, which the check below treats like false and
                    // so uses the plain deletion path.
                    inBondList = deviceService.isEnabled();
                }

                LogUtil.debug("DeviceSdkHelper", "deleteDevice isInAccountBondDeviceList = " + inBondList);
                CompletableFuture future;
                if (Intrinsics.areEqual(inBondList, Boolean.TRUE)) {
                    LogUtil.info("DeviceSdkHelper", "removeAccountBondedDevice: ");
                    EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
                    if (earphone == null) {
                        LogUtil.warn("DeviceSdkHelper", "removeAccountBondedDevice earphoneDTO is null!");
                        // No earphone record for the address completes the reply with a failed
                        // future carrying error code 0.
                        future = TimeoutFuture.failedFuture(ErrorFactory.create(0, "earphoneDTO is null!"));
                    } else {
                        KoinApplication sourceApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
                        if (sourceApplication == null) {
                            throw new IllegalStateException("KoinApplication has not been started");
                        }
                        // Unlike the other lookups, get is used here, so a missing AsyncSource
                        // throws instead of giving null.
                        AsyncSource source = (AsyncSource) sourceApplication.getKoin().getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(AsyncSource.class), null, null);

                        KoinApplication bondedApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
                        if (bondedApplication == null) {
                            throw new IllegalStateException("KoinApplication has not been started");
                        }
                        BondedDeviceService bondedService = (BondedDeviceService) bondedApplication.getKoin().getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(BondedDeviceService.class), null, null);
                        if (bondedService != null) {
                            // The bonded-device service is refreshed only when present; its
                            // absence does not stop the deletion.
                            bondedService.refresh();
                        }
                        earphone.getConnectionState();
                        CompletableFuture async = source.future();
                        DeviceDataHandler handler = new DeviceDataHandler(address, 1);
                        // The deletion step runs only after the source's future completes, and
                        // receives the address through the handler built above.
                        future = async.thenCompose(new CallbackFunction(handler, 15));
                        Intrinsics.checkNotNullExpressionValue(future, "thenCompose(...)");
                    }
                } else {
                    // Without the account-bond path, deletion runs as a task on the common
                    // fork-join pool.
                    future = CompletableFuture.supplyAsync(new DeviceTask(address, 0));
                    Intrinsics.checkNotNullExpressionValue(future, "supplyAsync(...)");
                }

                MessengerServerHelper.completeMessage(msg, future);
                return true;
            }
            case 29005: {
                String json = msg.getData().getString("arg1", "");
                // The card arrives as JSON; the reply below is sent as soon as the update is
                // queued, before it runs.
                DeviceCard device = JsonUtils.fromJson(DeviceCard.class, json);
                this.updateDevice(device);
                break;
            }
            default:
                return super.handleMessage(msg);
        }

        MessengerServerHelper.reply(msg, null);
        return true;
    }

    /**
     * Returns true when the Bluetooth device repository reports the address as LE-only, and also
     * removes its stored card if one exists. A missing repository counts as false. It also returns
     * true when there was no card to remove.
     */
    public static boolean removeFromMyDevices(String address) {
        KoinApplication koinApplication = GlobalContext.INSTANCE.getKoinApplicationOrNull();
        if (koinApplication == null) {
            throw new IllegalStateException("KoinApplication has not been started");
        }
        Boolean leOnly = (Boolean) Optional.ofNullable((BluetoothDeviceRepository) koinApplication.getKoin().getScopeRegistry().getRootScope().getOrNull(Reflection.getOrCreateKotlinClass(BluetoothDeviceRepository.class), null, null))
                .map(new GameSoundFunction(address, 3)).orElse(Boolean.FALSE);
        if (leOnly) {
            DeviceInfo deviceInfo = DeviceInfoManager2.findDeviceByMac(address);
            if (LogUtil.isDebuggable()) {
                LogUtil.log("EarDeviceCardRepository", "m_bt_le.checkLeOnlyDevice, remove from my device. " + address + ", deviceInfo: " + deviceInfo, null);
            }

            if (deviceInfo != null) {
                DeviceInfoManager2.removeDevice(deviceInfo);
            }

            return true;
        }

        return false;
    }

    /**
     * Recomputes the secondary type only when it is missing or still the fallback 1000, so
     * resolved types are kept; the recomputed value can itself be 1000 again.
     */
    public static void updateDeviceSecondaryType(DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            Integer secondaryType = deviceInfo.getDeviceSecondaryType();
            if (secondaryType == null || secondaryType == 1000) {
                deviceInfo.setDeviceSecondaryType(getDeviceSecondaryType(
                        DeviceUtils.getProductId(deviceInfo.getModelId()),
                        deviceInfo.getMacAddress()
                ));
            }
        }
    }

    /** The card's fields as createDeviceInfo gathers them before it builds the DeviceInfo. */
    static final class CardFields {
        String id, address, modelId, name, imageUri, videoUri, extraInfo;
        /**
         * These three lists are created with the builder and never replaced, so createDeviceInfo
         * clears and refills them in place.
         */
        final ArrayList<BatteryInfo> batteryInfos = new ArrayList<>();
        final ArrayList<Integer> batteryValues = new ArrayList<>();
        final ArrayList extraList = new ArrayList<>();
        ArrayList<ActionMenu> actionMenus;
        DeviceType deviceType;
        Integer secondaryType;
        ConnectState connectState;
        Connection connection;
        UseState useState;
        /**
         * sourceType, supportFeature and linkageVersion are set before the DeviceInfo is built;
         * all three default to 0 until then.
         */
        int sourceType, supportFeature, linkageVersion;
        boolean relatedSupported, multiConnectSupported, available;
    }
}
