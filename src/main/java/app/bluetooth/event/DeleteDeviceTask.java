/*
 * Runnable that performs one of four actions for a Bluetooth address, chosen by actionType:
 * handing the address to the headset service's device manager, showing a toast the first time an
 * address is seen, reporting a usage event for the earphone, or deleting the device. Deletion goes
 * through a content provider call when the device-card data flag is set. Otherwise it removes the
 * bond of the system Bluetooth device. Both fields are fixed at construction, so an instance
 * performs the same action every time it runs.
 */
package app.bluetooth.event;

import app.earbuds.AppTrackHelper;
import feature.FeatureType;

import android.bluetooth.BluetoothDevice;
import android.content.ContentProviderClient;
import android.content.Context;

import app.async.BluetoothHelper;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import device.DevicesCardRepository;

import zenmode.scene.ReflectiveAccessUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import logging.LogHelper;

public final class DeleteDeviceTask implements Runnable {
    /**
     * Values 0, 1 and 2 pick fixed actions; any other value, including negatives, falls through to
     * device deletion.
     */
    public final int actionType;
    public final String address;

    /**
     * Arguments come address first, then action type, the reverse of the field order.
     */
    public DeleteDeviceTask(String str, int i) {
        this.actionType = i;
        this.address = str;
    }

    @Override
    public final void run() {
        int i = this.actionType;
        String str = this.address;
        switch (i) {
            case 0:
                HeadsetCoreService.Holder.INSTANCE.deviceManager.handleDevice(str);
                return;
            case 1:
                if (LogUtil.handledAddresses == null) {
                    LogUtil.handledAddresses = new androidx.collection.ArraySet(0);
                }
                // add returns false for an address already in the shared set, so the toast appears
                // only on the first run for each address.
                if (LogUtil.handledAddresses.add(str)) {
                    com.oplus.melody.common.util.ToastUtil.show(AppContextHolder.context, str);
                    return;
                }
                return;
            case 2:
                EarphoneDTO findEarphone = EarphoneRepository2.getInstance().findEarphone(str);
                // findEarphone may return null; productId then stays null, and the null record is
                // still passed to getReportInfo.
                String productId = findEarphone != null ? findEarphone.getProductId() : null;
                String reportInfo = EarphoneUtils.getReportInfo(findEarphone);
                FeatureType featureType = FeatureType.NOISE_REDUCE;
                AppTrackHelper.reportFunction(89, productId, str, reportInfo, "11");
                return;
            default:
                AtomicBoolean atomicBoolean = DevicesCardRepository.isDataFromMelody;
                // A null flag is treated the same as false, which sends deletion to the local bond
                // removal path instead.
                if (atomicBoolean != null && atomicBoolean.get()) {
                    ContentProviderClient contentProviderClient = null;
                    try {
                        try {
                            Context context = AppContextHolder.context;
                            if (context != null) {
                                // An unstable client is used so that the provider process dying
                                // does not also kill this process.
                                contentProviderClient = context.getContentResolver().acquireUnstableContentProviderClient(DevicesCardRepository.providerUri);
                                if (contentProviderClient != null) {
                                    contentProviderClient.call("melody_method_delete_device", str, null);
                                }
                            } else {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                        } catch (Throwable th) {
                            // Any failure while acquiring or calling the provider is logged and
                            // swallowed, so this path never falls through to bond removal.
                            LogUtil.logThrowable("DevicesCardRepository", "deleteDevice", th);
                        }
                        // The client is closed on both the success and logged-failure paths; the
                        // outer catch closes it only if something escapes the inner handler, then
                        // rethrows.
                        if (contentProviderClient != null) {
                            contentProviderClient.close();
                            return;
                        }
                        return;
                    } catch (Throwable th2) {
                        if (contentProviderClient != null) {
                            contentProviderClient.close();
                        }
                        throw th2;
                    }
                }
                BluetoothHelper.instance.getClass();
                // A null device means the address could not be resolved, and nothing further
                // happens.
                BluetoothDevice defaultRemoteDevice = BluetoothHelper.getDefaultRemoteDevice(str);
                if (defaultRemoteDevice != null) {
                    // Reading the bond state and removing a bond need BLUETOOTH_CONNECT; without
                    // it the task only logs a warning.
                    if (!NotificationPermissionChecker.hasPermission("android.permission.BLUETOOTH_CONNECT")) {
                        LogUtil.warn("DevicesCardRepository", "deleteDevice: has no permission BLUETOOTH_CONNECT!");
                        return;
                    }
                    int bondState = defaultRemoteDevice.getBondState();
                    LogHelper.logValue(bondState, "deleteDevice: bondState = ", "DevicesCardRepository");
                    // 10 is BluetoothDevice.BOND_NONE, so removal is skipped for an unbonded
                    // device and attempted for the bonding (11) and bonded (12) states.
                    if (bondState != 10) {
                        // BluetoothDevice.removeBond is hidden, so it is called by reflection.
                        ReflectiveAccessUtils.invokeMethod(defaultRemoteDevice, "removeBond", new Class[0], new Object[0]);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
