package bluetooth2;

import android.bluetooth.BluetoothDevice;

import com.oplus.melody.common.util.LogUtil;

import app.autoswitch.BleScanManager;

/**
 * Follow-up of a scanned device. Kind 1 runs when the device's auto bond task has ended: the task
 * is dropped from the pending bond tasks, and the scan stops if nothing else waits for it.
 */
public final class ScanResultRunnable implements Runnable {
    public final int kind;
    public final BluetoothDevice device;

    public ScanResultRunnable(int kind, BluetoothDevice device) {
        this.kind = kind;
        this.device = device;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            String address = this.device.getAddress();
            LogUtil.debug("AutoBTBondHelper", "bond task finished address = " + LogUtil.maskAddress(address));
            BleScanManager.INSTANCE.getBondTasks().remove(address);
            BleScanManager.INSTANCE.traceScan("onBondTaskFinished");
        }
    }
}
