package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Parcelable;

import androidx.lifecycle.LiveData;

import app.feature.BaseRepository;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;

import process.ProcessUtils;
import zenmode.scene.ReflectiveAccessUtils;

/**
 * The app's view of Bluetooth (repository code 8000): the main process keeps the values itself
 * (BluetoothLocalRepository), every other process asks it through the messenger
 * (BluetoothRemoteRepository).
 */
public abstract class BluetoothRepository extends BaseRepository {
    private static volatile BluetoothRepository instance;

    public BluetoothRepository() {
        super(8000);
    }

    /** Made once per process; which kind is fixed by the first call's process. */
    public static BluetoothRepository getInstance() {
        if (instance == null) {
            synchronized (BluetoothRepository.class) {
                if (instance == null) {
                    instance = ProcessUtils.isMainProcess(AppContextHolder.context)
                            ? new BluetoothLocalRepository()
                            : new BluetoothRemoteRepository();
                }
            }
        }
        return instance;
    }

    public static final class Companion {
        public static BluetoothRepository getInstance() {
            return BluetoothRepository.getInstance();
        }
    }

    public static final class BluetoothManagerProvider {
        public static BluetoothRepository get() {
            return BluetoothRepository.getInstance();
        }

        /** The same instance as get(); EarDeviceCardRepository names it getInstance(). */
        public static BluetoothRepository getInstance() {
            return BluetoothRepository.getInstance();
        }
    }

    /**
     * Unbonds the device. BluetoothDevice.removeBond is hidden, so it is called by reflection,
     * as DeleteDeviceTask does; a null device is ignored. The caller checks BLUETOOTH_CONNECT.
     */
    public void removeBond(BluetoothDevice device) {
        if (device != null) {
            ReflectiveAccessUtils.invokeMethod(device, "removeBond", new Class[0], new Object[0]);
        }
    }

    /**
     * Gives the device the name the user typed: its alias on this phone (BluetoothDevice.setAlias);
     * a null device is ignored. The caller checks BLUETOOTH_CONNECT.
     */
    public void renameDevice(BluetoothDevice device, String name) {
        if (device != null) {
            device.setAlias(name);
        }
    }

    /** The earphones' updates as the Bluetooth layer keeps them (EarDeviceCardRepository's cards). */
    public LiveData<DeviceInfo> observeDevices() {
        return DeviceInfoManager.getInstance().getDeviceUpdates();
    }

    public abstract LiveData<BluetoothReceiveDTO<? extends Parcelable>> getReceiveData();

    /** What the earphones send, as getReceiveData. */
    public final LiveData<BluetoothReceiveDTO<? extends Parcelable>> getLiveData() {
        return getReceiveData();
    }

    public abstract LiveData<Boolean> getBluetoothPermission();

    public abstract void setBluetoothPermission(boolean granted);

    public abstract LiveData<Integer> getBluetoothState();

    public abstract void setBluetoothState(int state);

    /** The adapter state, Integer.MIN_VALUE while unknown. */
    public abstract int getState();

    public abstract int getConnectionState(int profile, BluetoothDevice bluetoothDevice);

    public abstract boolean isA2dpConnected(BluetoothDevice bluetoothDevice);

    public abstract boolean isHeadsetConnected(BluetoothDevice bluetoothDevice);

    public abstract boolean isRenmeZoConnected(BluetoothDevice bluetoothDevice);

    public abstract boolean isProfileActive(int profile, BluetoothDevice bluetoothDevice);

    public abstract void reportDevice(BluetoothDevice bluetoothDevice);

    public abstract void reportDeviceAction(BluetoothDevice bluetoothDevice, String action);
}
