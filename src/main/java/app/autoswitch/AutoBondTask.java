package app.autoswitch;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import app.async.ThreadUtils;
import app.bluetooth.scan.ScanFilterConfig;
import discovery.DiscoveryActionUtils;

/**
 * One automatic bond of a scanned earphone: connects to it over GATT, reads the account-key filter
 * that the earphone offers and checks it against the signed-in account, then drops the link and
 * runs the pending task (the bond's next step). The task ends on every failure and after a timeout.
 * <p>
 * The service is the one the auto-bond scan filters on; its account-key characteristics are not in
 * the tree, so their UUIDs are not known: with them unset, setupService finds no characteristic and
 * the task ends there.
 */
@SuppressLint("MissingPermission")
public final class AutoBondTask extends BluetoothGattCallback {
    private static final String TAG = "AutoBTBondTask";
    private static final long TASK_TIMEOUT_MS = 30_000L;
    /** The service the auto-bond scan filters on. */
    public static final UUID UUID_SERVICE = ScanFilterConfig.SERVICE_UUID;
    public static final UUID UUID_CHARACTERISTIC_READ = null;
    public static final UUID UUID_CHARACTERISTIC_WRITE = null;

    public final String address;
    public final String maskedAddress;
    public BluetoothGatt gatt;
    /** Runs once the GATT link has been dropped at the end of the task. */
    public Runnable pendingTask;
    /** Set by setupService: the filter is read once notifications are on. */
    public boolean shouldReadAccountKeyFilter;
    private final Handler handler = ThreadUtils.Holder.INSTANCE.getHandler();
    private final Runnable timeoutRunnable = new BondTaskRunnable(this, 0);
    private boolean readRetried;
    private String accountKeyFilter;
    private boolean finished;

    public AutoBondTask(String address) {
        this.address = address;
        this.maskedAddress = LogUtil.maskAddress(address);
    }

    public void connectGatt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            LogUtil.logError(TAG, "connectGatt no adapter! address = " + this.maskedAddress);
            finishTask();
            return;
        }
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.handler.postDelayed(this.timeoutRunnable, TASK_TIMEOUT_MS);
        BluetoothDevice device = adapter.getRemoteDevice(this.address);
        this.gatt = device.connectGatt(AppContextHolder.context, false, this, BluetoothDevice.TRANSPORT_LE);
    }

    public void disconnectGatt() {
        BluetoothGatt current = this.gatt;
        this.gatt = null;
        if (current != null) {
            current.disconnect();
            current.close();
        }
    }

    /** Ends the task once: the link is dropped and the pending task runs. */
    public void finishTask() {
        if (this.finished) {
            return;
        }
        this.finished = true;
        this.handler.removeCallbacks(this.timeoutRunnable);
        this.handler.post(new BondCleanupRunnable(this, 0));
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        BluetoothGatt current = this.gatt;
        BluetoothGattService gattService = current != null ? current.getService(service) : null;
        return gattService != null ? gattService.getCharacteristic(characteristic) : null;
    }

    public void enableNotification() {
        BluetoothGattCharacteristic read = getCharacteristic(UUID_SERVICE, UUID_CHARACTERISTIC_READ);
        if (read == null || !this.gatt.setCharacteristicNotification(read, true)) {
            LogUtil.logError(TAG, "enableNotification failed! address = " + this.maskedAddress);
            finishTask();
            return;
        }
        if (this.shouldReadAccountKeyFilter) {
            this.shouldReadAccountKeyFilter = false;
            this.handler.post(new BondCleanupRunnable(this, 1));
        }
    }

    public static void readAccountKeyFilter(AutoBondTask task) {
        BluetoothGattCharacteristic read = task.getCharacteristic(UUID_SERVICE, UUID_CHARACTERISTIC_READ);
        if (read == null || !task.gatt.readCharacteristic(read)) {
            task.onReadFailed();
        }
    }

    /** A failed read is tried once more over a new link; a second failure ends the task. */
    public void onReadFailed() {
        if (this.readRetried) {
            LogUtil.logWarning(TAG, "readAccountKeyFilter failed again, address = " + this.maskedAddress);
            finishTask();
            return;
        }
        this.readRetried = true;
        this.shouldReadAccountKeyFilter = true;
        this.handler.post(new BondCleanupRunnable(this, 2));
    }

    /**
     * Checks the read filter against the signed-in account. How the earphone wants the result
     * written back is not in the tree, so the result is logged and the task ends.
     */
    public static void writeAccountKeyMatchResult(AutoBondTask task) {
        String ssoid = DiscoveryActionUtils.getSsoid();
        boolean matches = task.accountKeyFilter != null && ssoid != null
                && AccountKeyManager.getInstance().checkAccountMatch(task.address, task.accountKeyFilter, ssoid);
        LogUtil.debug(TAG, "writeAccountKeyMatchResult match = " + matches + ", address = " + task.maskedAddress);
        task.finishTask();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED && gatt == this.gatt) {
            finishTask();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            this.handler.post(new BondTaskRunnable(this, 2));
        } else {
            finishTask();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            this.handler.post(this::onReadFailed);
            return;
        }
        byte[] value = characteristic.getValue();
        this.accountKeyFilter = value != null ? new String(value, StandardCharsets.UTF_8) : null;
        this.handler.post(new BondCleanupRunnable(this, 3));
    }
}
