package com.oplus.melody.btsdk.protocol.commands;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;

import app.bluetooth.log.BtLog;

import bluetooth2.CachedBluetoothDevice;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Devices that the profile side (CachedBlueDeviceManager) adds wait here until the Bluetooth
 * adapter is on; then the core service is asked to open each one's data link. While the adapter
 * is off the task looks again every two seconds, as long as devices wait.
 */
public final class BluetoothAdapterRetryTask implements Runnable {
    private static final long RETRY_DELAY_MS = 2000L;
    public final HeadsetCoreService service;
    public final Handler handler;
    public final LinkedList<CachedBluetoothDevice> pending = new LinkedList<>();

    public BluetoothAdapterRetryTask(HeadsetCoreService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    public final void enqueue(CachedBluetoothDevice device) {
        synchronized (this.pending) {
            this.pending.add(device);
        }
        this.handler.removeCallbacks(this);
        this.handler.post(this);
    }

    @Override
    public final void run() {
        List<CachedBluetoothDevice> devices;
        synchronized (this.pending) {
            if (this.pending.isEmpty()) {
                return;
            }
            BluetoothAdapter adapter = this.service.bluetoothAdapter;
            if (adapter == null || !adapter.isEnabled()) {
                BtLog.logDebug("BluetoothAdapterRetryTask", "adapter is off, retry later, waiting: " + this.pending.size());
                this.handler.postDelayed(this, RETRY_DELAY_MS);
                return;
            }
            devices = new ArrayList<>(this.pending);
            this.pending.clear();
        }
        for (CachedBluetoothDevice device : devices) {
            if (device.device != null) {
                this.service.connectSpp(device.device.getAddress());
            }
        }
    }
}
