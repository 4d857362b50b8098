/*
 * Broadcast receiver for EarDeviceCardRepository that keeps the MyDevices list, handled through
 * DeviceInfoManager2, in step with Bluetooth events. Adapter on and off events are turned into
 * repository tasks posted to the repository's handler. Bond-state and alias broadcasts for a
 * device edit, disconnect or remove that device's DeviceInfo. If LogHub.isLoggable() is false,
 * every broadcast is only logged and otherwise ignored.
 */
package app.devicecard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.async.BluetoothHelper;
import app.dispatch.DispatchTask2;
import app.dispatch.TaskDispatcher;
import app.log.LogHub;
import app.melody.DeviceUtils;


import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.mydevices.sdk.DeviceInfoManager2;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;

public final class EarDeviceReceiver extends BroadcastReceiver {
    public final EarDeviceCardRepository repository;

    public EarDeviceReceiver(EarDeviceCardRepository earDeviceCardRepository) {
        super();
        this.repository = earDeviceCardRepository;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!LogHub.isLoggable()) {
            LogUtil.d("EarDeviceCardRepository", "onReceive: IGNORE " + action);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing state extra reads as 0, which matches neither case below, so nothing is
            // posted.
            int state = IntentUtils.getIntExtra(intent, BluetoothAdapter.EXTRA_STATE, 0);
            LogUtil.d("EarDeviceCardRepository", "ACTION_STATE_CHANGED, blueState " + state);
            // 12 and 10 are BluetoothAdapter.STATE_ON and STATE_OFF. When the adapter turns on,
            // task 27 is posted after 1500 ms; when it turns off, task 24 is posted at once.
            if (state == 12) {
                this.repository.handler.postDelayed(new DispatchTask2(this.repository, 27), 1500L);
            } else if (state == 10) {
                this.repository.handler.post(new TaskDispatcher(this.repository, 24));
            }
        } else {
            // Every action other than the adapter state change needs a device extra; without one,
            // the receiver logs a warning and returns.
            BluetoothDevice bluetoothDevice = IntentUtils.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
            if (bluetoothDevice == null) {
                LogUtil.w("EarDeviceCardRepository", "Device is null when receive bond state change.");
                return;
            }
            LogUtil.i("EarDeviceCardRepository", "onReceive: " + action);
            if (action.equals("oplus.bluetooth.device.action.BOND_STATE_CHANGED")) {
                // A true result means the address is treated as an LE-only device, and the
                // broadcast is skipped.
                if (EarDeviceCardRepository.removeFromMyDevices(bluetoothDevice.getAddress())) {
                    LogUtil.i("EarDeviceCardRepository", "onReceive It is a LeOnly device, return.");
                    return;
                }
                // The address is dropped from removingDevices on every bond change, before the new
                // state is checked.
                this.repository.removingDevices.remove(bluetoothDevice.getAddress());
                // Only a change to BOND_NONE alters the list; any other bond state returns with
                // the entry untouched.
                if (BluetoothHelper.instance.getBondState(bluetoothDevice) == BluetoothDevice.BOND_NONE) {
                    String address = bluetoothDevice.getAddress();
                    DeviceInfo findDeviceByMac = DeviceInfoManager2.findDeviceByMac(address);
                    if (findDeviceByMac == null) {
                        LogUtil.w("EarDeviceCardRepository", "device info not exist, no need to remove " + LogUtil.redact(bluetoothDevice.getAddress()));
                        return;
                    }
                    // account-bound devices stay listed as disconnected instead of being removed
                    if (EarDeviceCardRepository.isInAccountBondDeviceList(findDeviceByMac)) {
                        // The device is marked DISCONNECTED with zero times, then written back
                        // with updateDevice.
                        findDeviceByMac.setConnection(new Connection(ConnectState.DISCONNECTED, 0L, 0L));
                        DeviceInfoManager2.updateDevice(findDeviceByMac);
                        return;
                    }
                    // Devices that are not account-bound are removed from the list entirely.
                    DeviceInfoManager2.removeDevice(findDeviceByMac);
                    LogUtil.i("EarDeviceCardRepository", "registerHeadsetBondStatus remove: " + LogUtil.redact(bluetoothDevice.getAddress()));
                    return;
                }
                return;
            } else if (action.equals("android.bluetooth.device.action.ALIAS_CHANGED")) {
                // Alias changes also skip devices that removeFromMyDevices reports as LE-only.
                if (EarDeviceCardRepository.removeFromMyDevices(bluetoothDevice.getAddress())) {
                    LogUtil.i("EarDeviceCardRepository", "onReceive It is a LeOnly device, return.");
                    return;
                }
                String deviceName = DeviceUtils.getDeviceName(bluetoothDevice);
                String aliasAddress = bluetoothDevice.getAddress();
                DeviceInfo aliasDeviceInfo = DeviceInfoManager2.findDeviceByMac(aliasAddress);
                if (aliasDeviceInfo != null) {
                    // An empty name keeps the stored name, but the secondary type is still
                    // refreshed and the device is still updated.
                    if (!TextUtils.isEmpty(deviceName)) {
                        aliasDeviceInfo.setName(deviceName);
                    }
                    EarDeviceCardRepository.updateDeviceSecondaryType(aliasDeviceInfo);
                    DeviceInfoManager2.updateDevice(aliasDeviceInfo);
                    LogUtil.d("EarDeviceCardRepository", "change name, update addr:" + LogUtil.redact(bluetoothDevice.getAddress()));
                }
            }
        }
    }
}
