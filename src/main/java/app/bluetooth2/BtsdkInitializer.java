/*
 * Starts the headset SDK once per process. init, guarded by double-checked locking on the volatile
 * sdkState, builds and starts HeadsetCoreService, registers the Bluetooth broadcast receiver,
 * initializes the device registry and the profile state manager, and only then publishes sdkState.
 * startHeadsetService assembles the service by assigning its fields directly. A dedicated
 * HandlerThread supplies the looper shared by the handler, the command managers, the timeout
 * processor and the command router. The connect and disconnect listeners are added to the device
 * config before the GATT connection and the service are started.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.HandlerThread;

import app.async.FeatureOptions;
import app.bluetooth.event.BtStateReceiver;
import app.bluetooth.log.BtLog;
import app.protocol.packet.PacketFactory;
import app.tasks2.HeadsetCommandFacade;

import bluetooth.multidevice.FeatureSupportCache;
import bluetooth.multidevice.PacketTimeoutProcessor;

import bluetooth2.DeviceManager;
import bluetooth2.DeviceRegistry;
import bluetooth2.GattConnection;

import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.btsdk.protocol.commands.BluetoothAdapterRetryTask;
import com.oplus.melody.btsdk.protocol.commands.CommandRouter;
import com.oplus.melody.btsdk.protocol.commands.PollCommandManager;
import com.oplus.melody.btsdk.protocol.commands.SetCommandManager;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.DeviceFeatureUtils;

import deviceconfig.DeviceConfig;

import headset.state.HeadsetSessionState;

import java.util.concurrent.ConcurrentHashMap;

public final class BtsdkInitializer {
    /**
     * Created on the first registerReceiver call and reused by later calls.
     */
    public BtStateReceiver receiver;
    /**
     * A non-null value marks init as finished; volatile so the unlocked first check in init sees
     * the write made inside the lock.
     */
    public volatile HeadsetCommandFacade sdkState;

    public static final class Holder {
        public static final BtsdkInitializer INSTANCE = new BtsdkInitializer();
    }

    public static void startHeadsetService(Context context) {
        BtLog.logDebug("BtsdkInitManager", "startHeadsetDeviceService");
        HeadsetCoreService headsetCoreService = HeadsetCoreService.Holder.INSTANCE;
        headsetCoreService.getClass();
        BtLog.logDebug("HeadsetCoreService", "on create");
        headsetCoreService.context = context;
        headsetCoreService.deviceConfig = DeviceConfig.Holder.INSTANCE;
        headsetCoreService.deviceInfoManager = DeviceInfoManager.DeviceInfoManagerHolder.DeviceInfoManagerInstance;
        headsetCoreService.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Priority 10 is the platform's background thread priority.
        HandlerThread handlerThread = new HandlerThread("HeadsetCoreService", 10);
        headsetCoreService.handlerThread = handlerThread;
        // The thread must be started before getLooper, which returns null for a thread that is not
        // yet alive. Every component below that takes the handler or the looper depends on this
        // order.
        handlerThread.start();
        headsetCoreService.handler = new HeadsetCoreService.EventHandler(headsetCoreService, headsetCoreService.handlerThread.getLooper());
        headsetCoreService.packetFactory = PacketFactory.InstanceHolder.INSTANCE;
        headsetCoreService.gattConnection = new GattConnection(context, headsetCoreService);
        headsetCoreService.pollCommandManager = new PollCommandManager(headsetCoreService, headsetCoreService.handler);
        headsetCoreService.retryTask = new BluetoothAdapterRetryTask(headsetCoreService, headsetCoreService.handler);
        headsetCoreService.deviceManager = new DeviceManager(headsetCoreService, headsetCoreService.handler);
        headsetCoreService.setCommandManager = new SetCommandManager(headsetCoreService, headsetCoreService.handler);
        headsetCoreService.debugSessionState = new HeadsetSessionState(headsetCoreService, headsetCoreService.handler);
        headsetCoreService.featureCache = FeatureSupportCache.Holder.INSTANCE;
        // Runs on the same looper as the handler, so timeouts and handler events are processed one
        // at a time on that thread.
        PacketTimeoutProcessor packetTimeoutProcessor = new PacketTimeoutProcessor(headsetCoreService, headsetCoreService.packetFactory, headsetCoreService.handlerThread.getLooper());
        headsetCoreService.timeoutProcessor = packetTimeoutProcessor;
        CommandRouter commandRouter = new CommandRouter();
        commandRouter.looper = headsetCoreService.handler.getLooper();
        commandRouter.service = headsetCoreService;
        // A fresh concurrent map, so the router starts with no commands registered.
        commandRouter.commandMap = new ConcurrentHashMap<>();
        headsetCoreService.commandRouter = commandRouter;
        // Both listeners are in place before the GATT connection and the service are started
        // below.
        headsetCoreService.deviceConfig.connectListeners.add(headsetCoreService.connectListener);
        headsetCoreService.deviceConfig.disconnectListeners.add(headsetCoreService.disconnectListener);
        headsetCoreService.gattConnection.start();
        headsetCoreService.start();
    }

    public final void init(Context context) {
        if (this.sdkState == null) {
            synchronized (this) {
                if (this.sdkState == null) {
                    // The application context is what reaches every long-lived singleton built
                    // below, never the caller's own context.
                    Context applicationContext = context.getApplicationContext();
                    startHeadsetService(applicationContext);
                    registerReceiver(applicationContext);
                    DeviceRegistry.Holder.INSTANCE.init();
                    BluetoothProfileStateManager.getInstance(applicationContext);
                    // Assigned last, so the fast path in init skips setup only after every step
                    // above has run.
                    this.sdkState = HeadsetCommandFacade.SingletonHolder.INSTANCE;
                }
            }
        }
    }

    /**
     * The actions depend on the caller. A system app hears A2DP, headset and LE audio connection
     * changes, plus adapter state and ACL connect and disconnect. The app whose package name
     * matches the fixed value instead hears binaural-record connection changes, an extra notify
     * action when RenmeZo is enabled, ACL disconnect, and the A2DP, headset and LE audio changes.
     * Any other caller gets only the three common actions added at the end. The LE audio action is
     * added only on API 31 and later.
     */
    public final void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        if (DeviceFeatureUtils.isSystemApp(context)) {
            intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            if (Build.VERSION.SDK_INT >= 31) {
                intentFilter.addAction("android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED");
            }
            intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
            intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        } else if ("com.oplus.melody".equals(context.getPackageName())) {
            intentFilter.addAction("android.bluetooth.binauralrecord.profile.action.CONNECTION_STATE_CHANGED");
            if (FeatureOptions.isRenmeZoEnabled()) {
                intentFilter.addAction("oplus.bluetooth.device.action.NOTIFY_ERA_APP_CONNECT_SHOW");
            }
            intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
            intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            if (Build.VERSION.SDK_INT >= 31) {
                intentFilter.addAction("android.bluetooth.action.LE_AUDIO_CONNECTION_STATE_CHANGED");
            }
        }
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.BATTERY_LEVEL_CHANGED");
        intentFilter.addAction("android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT");
        if (this.receiver == null) {
            this.receiver = new BtStateReceiver();
        }
        ActivityUtils.registerReceiver(context, this.receiver, intentFilter);
    }
}
