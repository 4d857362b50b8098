package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.util.AppContextHolder;

import app.async.FeatureOptions;
import app.bluetooth.log.BtLog;

/**
 * The earphones' Bluetooth connections (the settings library's manager): the local adapter, the
 * cached devices and the A2DP, headset and LE audio profiles, set up when the core service starts
 * (their proxies come later, and a connect needs them). connectDevice connects a device on its
 * profiles (its data link follows through the retry task); findDevice gives the cached device.
 */
public final class GattConnection {
    private LocalBluetoothAdapter localAdapter;
    private CachedBlueDeviceManager deviceCache;
    private ProfileCallback callback;
    private final HeadsetCoreService service;

    public static final class Holder {
        /** The core service's (made at its start), or one of its own before that start. */
        public static final GattConnection INSTANCE = HeadsetCoreService.Holder.INSTANCE.gattConnection != null
                ? HeadsetCoreService.Holder.INSTANCE.gattConnection : new GattConnection(AppContextHolder.context, HeadsetCoreService.Holder.INSTANCE);
    }

    public static final class GattConnectionHolder {
        public static final GattConnection instance = Holder.INSTANCE;
    }

    /** Made at the core service's start (BtsdkInitializer), which starts it once the service's parts are all there. */
    public GattConnection(Context context, HeadsetCoreService service) {
        this.service = service;
    }

    public synchronized boolean start() {
        if (callback != null) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        DeviceManager deviceManager = service.deviceManager;
        if (adapter == null || deviceManager == null) {
            BtLog.logError("BluetoothSettingLibManager", "start: no adapter or core service");
            return false;
        }
        Context context = AppContextHolder.context;
        localAdapter = new LocalBluetoothAdapter(adapter);
        LocalBluetoothAdapter.instance = localAdapter;
        deviceCache = new CachedBlueDeviceManager(context, deviceManager);
        callback = new ProfileCallback(localAdapter, deviceManager);
        localAdapter.callback = callback;
        new A2dpProfile(context, localAdapter, deviceCache, callback);
        new HeadsetProfile(context, localAdapter, deviceCache, callback);
        if (FeatureOptions.isRenmeZoEnabled()) {
            new RenmeZoProfile(context, localAdapter, deviceCache, callback);
        }
        localAdapter.refreshState();
        return true;
    }

    public CachedBluetoothDevice findDevice(BluetoothDevice device) {
        return start() ? deviceCache.findDevice(device) : null;
    }

    public void connectDevice(BluetoothDevice device) {
        if (device == null || !start()) {
            return;
        }
        CachedBluetoothDevice cached = deviceCache.findDevice(device);
        if (cached == null) {
            cached = deviceCache.addDevice(localAdapter, callback, device);
        }
        if (cached != null) {
            cached.connect();
        }
    }
}
