/*
 * Answers questions about Bluetooth devices for the RenmeZo feature. It reports whether a device
 * is LE-only, whether its RenmeZo mode is open or connected, which paired partner it has, and its
 * connection state counted across a pair. Many checks first consult
 * FeatureOptions.isRenmeZoEnabled or BluetoothAdapter.checkBluetoothAddress and return 0, false or
 * null when these fail. Pair data comes from the LeDevice record that RenmeZoDeviceManager holds
 * per address, with its main and sub addresses. getGroupConnectionState builds on
 * getGroupOtherDevice, getDeviceConnectionType on isLeOnlyDevice and isRenmeZoOpen, and
 * isRenmeZoOpen on isBrLeCoexistMode; methods that catch exceptions log them and fall back to
 * their default result.
 */
package bluetooth4;

import bluetooth2.BluetoothUuids;
import bluetooth2.CachedBluetoothDevice;
import bluetooth2.GattConnection;
import bluetooth2.RenmeZoDeviceManager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.async.FeatureOptions;
import app.bluetooth.log.BtLog;
import app.bluetooth2.BluetoothProfileStateManager;

import com.oplus.melody.btsdk.settinglib.LeDevice;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;

import config.SupportConfigProvider;

import zenmode.scene.ReflectiveAccessUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class BluetoothUtil {
    /**
     * Returns the device's own state on the given profile, but reports STATE_CONNECTED (2) when
     * the device itself is not connected and its pair partner is. For example, own state 0 with
     * partner state 2 gives 2, and own state 1 with no partner gives 1. A null device or profile
     * gives 0, and an exception after the own state was read returns that own state.
     */
    public static int getGroupConnectionState(BluetoothProfile bluetoothProfile, BluetoothDevice bluetoothDevice) {
        BluetoothDevice groupOtherDevice;
        int connectionState = 0;
        if (bluetoothDevice != null && bluetoothProfile != null) {
            try {
                int otherConnectionState;
                connectionState = bluetoothProfile.getConnectionState(bluetoothDevice);
                // The partner is only looked up when the device is not already connected; -1
                // stands for "no partner state", so it can never match 2 below.
                if (connectionState == 2 || (groupOtherDevice = getGroupOtherDevice(bluetoothDevice.getAddress())) == null) {
                    otherConnectionState = -1;
                } else {
                    otherConnectionState = bluetoothProfile.getConnectionState(groupOtherDevice);
                }
                LogUtil.LogConfig logConfig = BtLog.logTag;
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logDebug("BluetoothUtil", "m_bt_le.getGroupDeviceConnectionState, device: " + LogUtil.maskAddress(bluetoothDevice.getAddress()) + ", profileState: " + connectionState + ", otherProfileState: " + otherConnectionState);
                }
                if (otherConnectionState == 2) {
                    return 2;
                }
            } catch (Exception e) {
                BtLog.logException("BluetoothUtil", "m_bt_le.getGroupDeviceConnectionState", e);
            }
        }
        return connectionState;
    }

    /**
     * Looks up the pair record for the address and returns the device at the opposite slot: the
     * sub address when the input is the main one, the main address when the input is the sub one.
     * The partner address must itself be valid. Returns null when the feature is off, the address
     * is invalid, there is no record, neither slot matches, or the lookup throws.
     */
    public static BluetoothDevice getGroupOtherDevice(String address) {
        if (FeatureOptions.isRenmeZoEnabled()) {
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                BtLog.logErrorWithAddress("BluetoothUtil", "m_bt_le.getGroupOtherDevice addr invalid. ", address);
                return null;
            }
            try {
                LeDevice findDevice = RenmeZoDeviceManager.SingletonHolder.instance.findDevice(address);
                BtLog.logInfoWithAddress("BluetoothUtil", "m_bt_le.getGroupOtherDevice, " + findDevice, address);
                if (findDevice != null) {
                    if (TextUtils.equals(address, findDevice.getMainAddress()) && BluetoothAdapter.checkBluetoothAddress(findDevice.getSubAddress())) {
                        return BluetoothHelper.getDefaultRemoteDevice(findDevice.getSubAddress());
                    }
                    if (TextUtils.equals(address, findDevice.getSubAddress()) && BluetoothAdapter.checkBluetoothAddress(findDevice.getMainAddress())) {
                        return BluetoothHelper.getDefaultRemoteDevice(findDevice.getMainAddress());
                    }
                }
            } catch (Exception e) {
                BtLog.logException("BluetoothUtil", "m_bt_le.getGroupOtherDevice", e);
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the device's connection state on profile id 22 from BluetoothProfileStateManager, or
     * 0 when the feature is off or the profile is unavailable.
     */
    public static int getRenmeZoState(BluetoothDevice bluetoothDevice) {
        int i = 0;
        if (!FeatureOptions.isRenmeZoEnabled()) {
            return 0;
        }
        BluetoothProfile bluetoothProfile = null;
        // Below API 33 the profile stays null, so the result is 0 there.
        if (Build.VERSION.SDK_INT >= 33) {
            bluetoothProfile = BluetoothProfileStateManager.getInstance(AppContextHolder.appContext).getProfile(22);
        }
        if (bluetoothProfile != null) {
            i = bluetoothProfile.getConnectionState(bluetoothDevice);
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isVerboseEnabled()) {
            if (bluetoothDevice != null) {
                LogUtil.maskAddress(bluetoothDevice.getAddress());
            }
            BtLog.getTag("BluetoothUtil");
        }
        return i;
    }

    /**
     * Returns 102 for an LE-only device, or for one whose RenmeZo mode is open while the feature
     * is enabled; any other device gets 101. For example, a device whose UUIDs include only
     * LE_AUDIO returns 102.
     */
    public static int getDeviceConnectionType(String address) {
        if (!isLeOnlyDevice(address) && (!FeatureOptions.isRenmeZoEnabled() || !isRenmeZoOpen(address))) {
            return 101;
        }
        return 102;
    }

    /**
     * The result depends only on whether the intent's device-name extra equals
     * "fake_hfp_broadcast"; the verbose-logging branch returns the same true.
     */
    public static boolean isFakeHfpBroadcast(Intent intent) {
        if ("fake_hfp_broadcast".equals(IntentUtils.getStringExtra(intent, "android.bluetooth.device.extra.NAME"))) {
            LogUtil.LogConfig logConfig = BtLog.logTag;
            if (LogUtil.isVerboseEnabled()) {
                BtLog.getTag("BluetoothUtil");
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Both global flags and the per-address whitelist entry must agree: the entry's function must
     * report brLeCoexist == 1. An invalid address, a missing config or a missing function block
     * gives false.
     */
    public static boolean isBrLeCoexistMode(String address) {
        boolean z;
        if (BluetoothAdapter.checkBluetoothAddress(address)) {
            if (FeatureOptions.renmeZoWhiteListEnable && FeatureOptions.brLeCoexist) {
                z = true;
            } else {
                z = false;
            }
            WhitelistConfigDTO whitelistConfig = SupportConfigProvider.getInstance().getWhitelistConfig(address);
            boolean coexistSupported = false;
            if (whitelistConfig != null && whitelistConfig.getFunction() != null && whitelistConfig.getFunction().getBrLeCoexist() == 1) {
                coexistSupported = true;
            }
            if (z && coexistSupported) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Compares against every bonded address without regard to case, so "aa:bb:…" matches
     * "AA:BB:…". A null or empty bonded set means no match, and an empty or null address returns
     * false before the adapter is queried.
     */
    public static boolean isInBondedDevices(String address) {
        if (TextUtils.isEmpty(address)) {
            BtLog.logDebug("BluetoothUtil", "isInBondedDevices, deviceAddress is empty");
            return false;
        }
        Set<BluetoothDevice> bondedDevices = BluetoothHelper.INSTANCE.getBondedDevices(BluetoothAdapter.getDefaultAdapter());
        for (BluetoothDevice bluetoothDevice : (bondedDevices == null || bondedDevices.isEmpty() ? Collections.<BluetoothDevice>emptySet() : bondedDevices)) {
            if (address.equalsIgnoreCase(bluetoothDevice.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the feature is enabled, the API level is 33 or higher, profile id 22 is
     * available, and the device's state on it is 2.
     */
    public static boolean isRenmeZoConnected(BluetoothDevice bluetoothDevice) {
        BluetoothProfile bluetoothProfile;
        if (!FeatureOptions.isRenmeZoEnabled()) {
            return false;
        }
        boolean z = false;
        if (Build.VERSION.SDK_INT >= 33) {
            bluetoothProfile = BluetoothProfileStateManager.getInstance(AppContextHolder.appContext).getProfile(22);
        } else {
            bluetoothProfile = null;
        }
        if (bluetoothProfile != null && bluetoothProfile.getConnectionState(bluetoothDevice) == 2) {
            z = true;
        }
        LogUtil.LogConfig logConfig = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logWarning("BluetoothUtil", "m_bt_le.isRenmeZoConnected, isConnected: " + z + ", device: " + bluetoothDevice);
        }
        return z;
    }

    /**
     * Takes the BluetoothClass from the cached GattConnection entry first and falls back to
     * BluetoothHelper when there is no entry or it has no class. True only when that class has
     * service bit 16384. Below API 33 it logs an error and returns false.
     */
    public static boolean isRenmeZoDevice(BluetoothDevice bluetoothDevice) {
        if (!FeatureOptions.isRenmeZoEnabled()) {
            return false;
        }
        if (bluetoothDevice == null) {
            BtLog.logVerbose("BluetoothUtil", "m_bt_le.isRenmeZoDevice, device is null");
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                CachedBluetoothDevice cachedDevice = GattConnection.Holder.INSTANCE.findDevice(bluetoothDevice);
                BluetoothClass bluetoothClass = null;
                if (cachedDevice != null) {
                    bluetoothClass = cachedDevice.bluetoothClass;
                }
                if (bluetoothClass == null) {
                    bluetoothClass = BluetoothHelper.INSTANCE.getBluetoothClass(bluetoothDevice);
                }
                if (bluetoothClass != null && bluetoothClass.hasService(16384)) {
                    return true;
                }
                return false;
            }
            BtLog.logError("BluetoothUtil", "m_bt_le.isRenmeZoDevice build version not match.");
            return false;
        } catch (Exception e) {
            BtLog.logException("BluetoothUtil", "m_bt_le.isRenmeZoDevice", e);
            return false;
        }
    }

    /**
     * False whenever coexist mode applies to the address, even if the LE side is open. Otherwise
     * it is true when the pair record reports isLeOpen, or when a record exists and the profile
     * manager shows the device connected on the RenmeZo path with neither headset nor A2DP
     * connected. With no record the result is false.
     */
    public static boolean isRenmeZoOpen(String address) {
        if (FeatureOptions.isRenmeZoEnabled()) {
            if (!BluetoothAdapter.checkBluetoothAddress(address)) {
                BtLog.logErrorWithAddress("BluetoothUtil", "m_bt_le.isRenmeZoOpen addr invalid. ", address);
                return false;
            }
            try {
                if (isBrLeCoexistMode(address)) {
                    BtLog.logWarnWithAddress("BluetoothUtil", "m_bt_le.isRenmeZoOpen isBrLeCoexistMode=true", address);
                    return false;
                }
                LeDevice findDevice = RenmeZoDeviceManager.SingletonHolder.instance.findDevice(address);
                if (findDevice != null && findDevice.isLeOpen()) {
                    BtLog.logInfoWithAddress("BluetoothUtil", "m_bt_le.isRenmeZoOpen true, " + findDevice, address);
                    return true;
                } else if (findDevice != null) {
                    BluetoothDevice mainDevice = BluetoothHelper.getDefaultRemoteDevice(address);
                    BluetoothProfileStateManager bluetoothProfileStateManager = BluetoothProfileStateManager.getInstance(AppContextHolder.appContext);
                    // For example, a device with headset and A2DP disconnected but RenmeZo
                    // connected yields true, while a connected A2DP link makes it false whatever
                    // the RenmeZo state.
                    if (!bluetoothProfileStateManager.isHeadsetConnected(mainDevice) && !bluetoothProfileStateManager.isA2dpConnected(mainDevice) && bluetoothProfileStateManager.isRenmeZoConnected(mainDevice)) {
                        BtLog.logInfoWithAddress("BluetoothUtil", "m_bt_le.isRenmeZoOpen true, isRenmeZoConnected = true, ", address);
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            } catch (Exception e) {
                BtLog.logException("BluetoothUtil", "m_bt_le.isRenmeZoOpen", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Tries three sources in order and returns true at the first that agrees. First, the device
     * UUIDs include LE_AUDIO but neither A2DP_SINK nor HFP. Second, the device's "isLeOnlyDevice"
     * field, read by reflection, is true. Third, the address is the sub address of a pair record.
     * An invalid address returns false before any lookup.
     */
    public static boolean isLeOnlyDevice(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            BtLog.sanitizeLog("BluetoothUtil", address);
            return false;
        }
        BluetoothHelper bluetoothHelper = BluetoothHelper.INSTANCE;
        BluetoothDevice defaultRemoteDevice = BluetoothHelper.getDefaultRemoteDevice(address);
        ParcelUuid[] uuids = bluetoothHelper.getUuids(defaultRemoteDevice);
        if (uuids != null) {
            List<ParcelUuid> asList = Arrays.asList(uuids);
            if (asList.contains(BluetoothUuids.LE_AUDIO) && !asList.contains(BluetoothUuids.A2DP_SINK) && !asList.contains(BluetoothUuids.HFP)) {
                LogUtil.LogConfig logConfig = BtLog.logTag;
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logInfoWithAddress("BluetoothUtil", "m_bt_le.isLeOnlyDevice = true, from BluetoothDevice.uuids ", address);
                }
                return true;
            }
        }
        if (defaultRemoteDevice != null) {
            // A missing field or a non-Boolean value falls through to the pair-record check.
            Object fieldValue = ReflectiveAccessUtils.getFieldValue(defaultRemoteDevice, "isLeOnlyDevice");
            if ((fieldValue instanceof Boolean) && ((Boolean) fieldValue).booleanValue()) {
                BtLog.logInfoWithAddress("BluetoothUtil", "m_bt_le.isLeOnlyDevice = true, from BluetoothDevice.isLeOnlyDevice ", address);
                return true;
            }
        }
        LeDevice findDevice = RenmeZoDeviceManager.SingletonHolder.instance.findDevice(address);
        LogUtil.LogConfig logConfig2 = BtLog.logTag;
        if (LogUtil.isVerboseEnabled()) {
            Objects.toString(findDevice);
            BtLog.sanitizeLog("BluetoothUtil", address);
        }
        if (findDevice != null && TextUtils.equals(findDevice.getSubAddress(), address)) {
            return true;
        }
        return false;
    }
}
