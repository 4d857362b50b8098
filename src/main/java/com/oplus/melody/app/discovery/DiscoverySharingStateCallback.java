/*
 * Reacts to A2DP sharing events for the discovery dialog. A start event is logged with the
 * secondary device address masked. When a secondary device is present, its address gets a new
 * state in the view model, and it also gets an entry in mSharedDevices when status is 0. Stop
 * events are only logged.
 */
package com.oplus.melody.app.discovery;

import android.bluetooth.BluetoothDevice;

import app.connection.ActionDispatcher;
import text.LogText;
import com.oplus.bluetooth.OplusA2dpSharingStateCallback;
import com.oplus.melody.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public final class DiscoverySharingStateCallback extends OplusA2dpSharingStateCallback {
    public final DiscoveryDialogViewModel viewModel;

    public DiscoverySharingStateCallback(DiscoveryDialogViewModel discoveryDialogViewModel) {
        this.viewModel = discoveryDialogViewModel;
    }

    @Override
    public final void onSharingStarted(int i10, int i11, int i12, BluetoothDevice bluetoothDevice, BluetoothDevice bluetoothDevice2) {
        StringBuilder sb = LogText.build(i10, i11, "onSharingStarted status:", " errCode:", " sharingType:");
        sb.append(i12);
        sb.append(" secondary:");
        sb.append(LogUtil.maskAddress(bluetoothDevice2 != null ? bluetoothDevice2.getAddress() : "null"));
        LogUtil.log("DiscoveryDialogViewModel", sb.toString());
        // Without a secondary device there is no address to update, so only the log line is
        // written.
        if (bluetoothDevice2 == null) {
            return;
        }
        String address = bluetoothDevice2.getAddress();
        DiscoveryDialogViewModel discoveryDialogViewModel = this.viewModel;
        if (i10 == 0) {
            // mark the secondary device as shared so it is hidden from the discovery list
            Map<String, Boolean> current = discoveryDialogViewModel.mSharedDevices.getValue();
            // A fresh map is built and then set, so the previous LiveData value is never changed
            // in place. An existing entry, TRUE or FALSE, keeps its value.
            Map<String, Boolean> hashMap = current != null ? new HashMap<>(current) : new HashMap<>();
            if (!hashMap.containsKey(address)) {
                hashMap.put(address, Boolean.FALSE);
            }
            discoveryDialogViewModel.mSharedDevices.setValue(hashMap);
            discoveryDialogViewModel.setDeviceState(3, address);
            return;
        }
        // Any nonzero status leaves mSharedDevices alone and sets state 2 instead of 3.
        discoveryDialogViewModel.setDeviceState(2, address);
    }

    @Override
    public final void onSharingStopped(int i10, int i11, int i12, BluetoothDevice bluetoothDevice, BluetoothDevice bluetoothDevice2) {
        StringBuilder sb = LogText.build(i10, i11, "onSharingStopped status:", " errCode:", " sharingType:");
        ActionDispatcher.logWithIndex(sb, i12, "DiscoveryDialogViewModel");
    }
}
