package core.headset.sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import core.headset.app.common.event.EventMessage;
import core.headset.sdk.device.data.model.DeviceInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The headsets seen by this process, by address. It takes the devices connected when it starts
 * (the phone's bonded devices that report a link), follows the Bluetooth link broadcasts from then
 * on and posts each change of a device's state as an EventMessage (id 4115, the DeviceInfo as
 * data).
 */
public final class DeviceRepository {

    public static final int EVENT_ID_BT_CONNECTION_STATE = 4115;

    private static final DeviceRepository INSTANCE = new DeviceRepository();

    private final Map<String, DeviceInfo> devices = new ConcurrentHashMap<>();
    /** The application whose broadcasts it follows (one a process; a new one under test). */
    private Context started;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String name;
            try {
                name = device.getName();
            } catch (SecurityException e) {
                name = null;
            }
            boolean connected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction());
            update(device.getAddress(), name, connected ? DeviceInfo.STATE_CONNECTED : DeviceInfo.STATE_DISCONNECTED);
        }
    };

    public static DeviceRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        if (started == context.getApplicationContext()) {
            return;
        }
        started = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(receiver, filter);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null && adapter.getBondedDevices() != null) {
                for (BluetoothDevice device : adapter.getBondedDevices()) {
                    if (device.isConnected()) {
                        update(device.getAddress(), device.getName(), DeviceInfo.STATE_CONNECTED);
                    }
                }
            }
        } catch (SecurityException e) {
            // without the permission to read them it follows the broadcasts only
        }
    }

    /** Records the device's new state and posts it when it changed. */
    public DeviceInfo update(String address, String name, int state) {
        DeviceInfo info = devices.get(address);
        if (info == null) {
            info = new DeviceInfo(address, name);
            devices.put(address, info);
        } else if (name != null) {
            info.setName(name);
        }
        if (info.getState() != state) {
            info.setState(state);
            EventBus.getDefault().post(new EventMessage(EVENT_ID_BT_CONNECTION_STATE, info));
        }
        return info;
    }

    public DeviceInfo findByAddress(String address) {
        return address == null ? null : devices.get(address);
    }

    public List<DeviceInfo> getConnectedDevices() {
        List<DeviceInfo> connected = new ArrayList<>();
        for (DeviceInfo info : devices.values()) {
            if (info.isConnected()) {
                connected.add(info);
            }
        }
        return connected;
    }
}
