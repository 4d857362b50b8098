package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.text.TextUtils;

import app.bluetooth.log.BtLog;
import app.bluetooth2.BluetoothProfileStateManager;
import app.devicecallback.DeviceDataListener;
import app.devicecallback.DeviceStatusCallback;
import app.interaction.DeviceInteractionImpl;
import app.protocol.packet.Packet;
import app.receiver.DataReceiver;

import bluetooth.multidevice.SDKException;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.btsdk.protocol.commands.BluetoothAdapterRetryTask;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

import opo.OpoPacketParser;
import transport.tlv.MessageTransceiver;

/**
 * The data links (SPP) of the earphones, one per address: DeviceInteractionImpl owns the link
 * devices, a MessageTransceiver per earphone cuts the command packets into the link's frames and
 * joins the frames that come back. Link events go to the core service's DeviceConfig listeners and
 * whole packets to HeadsetCoreService.onPacketReceived.
 */
public final class DeviceManager implements DataReceiver, DeviceDataListener {
    private static final String TAG = "DeviceManager";
    public final HeadsetCoreService service;
    public final Handler handler;
    /** The queue of profile-level devices waiting for the adapter (CachedBlueDeviceManager adds). */
    public final BluetoothAdapterRetryTask retryTask;
    public final DeviceInteractionImpl interaction;
    public final ConcurrentHashMap<String, MessageTransceiver> transceivers = new ConcurrentHashMap<>();

    public DeviceManager(HeadsetCoreService service, Handler handler) {
        this.service = service;
        this.handler = handler;
        this.retryTask = service.retryTask;
        this.interaction = new DeviceInteractionImpl(AppContextHolder.application, this);
        this.interaction.onReceive(new DeviceStatusCallback() {
            @Override
            public void onDeviceEvent(DeviceInfo deviceInfo, int event, int value, boolean flag) {
                if (deviceInfo == null) {
                    return;
                }
                // 2: the link is up, 3: the link is down (value holds the reason).
                if (event == 2) {
                    DeviceManager.this.service.deviceConfig.notifyConnected(deviceInfo.getDeviceAddress());
                } else if (event == 3) {
                    DeviceManager.this.service.deviceConfig.notifyDisconnected(deviceInfo.getDeviceAddress());
                }
            }
        });
    }

    private MessageTransceiver transceiverOf(DeviceInfo deviceInfo) {
        return this.transceivers.computeIfAbsent(deviceInfo.getDeviceAddress(), address -> {
            MessageTransceiver transceiver = new MessageTransceiver(deviceInfo, this.interaction, new OpoPacketParser());
            transceiver.dataListener = this;
            return transceiver;
        });
    }

    /** Opens the data link of a known earphone; an address without DeviceInfo is ignored. */
    public final void connect(String address) {
        DeviceInfo deviceInfo = this.service.deviceInfoManager.getDeviceInfo(address);
        if (deviceInfo == null) {
            BtLog.logWarnWithAddress(TAG, "connect: no device info", address);
            return;
        }
        transceiverOf(deviceInfo);
        this.interaction.connect(deviceInfo);
    }

    public final void disconnect(String address) {
        DeviceInfo deviceInfo = this.service.deviceInfoManager.getDeviceInfo(address);
        if (deviceInfo != null) {
            this.interaction.disconnect(deviceInfo);
        }
    }

    /** The link state of the address: 2 connected, 3 not connected. */
    public final int getState(String address) {
        DeviceInfo deviceInfo = this.service.deviceInfoManager.getDeviceInfo(address);
        return deviceInfo == null ? 3 : this.interaction.getState(deviceInfo);
    }

    /** Returns false when the address has no link to send on. */
    public final boolean send(String address, Packet packet) {
        DeviceInfo deviceInfo = this.service.deviceInfoManager.getDeviceInfo(address);
        if (deviceInfo == null || getState(address) != 2) {
            BtLog.logWarnWithAddress(TAG, "send: not connected, cmd=0x" + Integer.toHexString(packet.key), address);
            return false;
        }
        transceiverOf(deviceInfo).onDeviceEvent(deviceInfo, packet);
        return true;
    }

    /**
     * Brings the link of one earphone in line with its audio profiles: opened while a profile is
     * connected, closed once none is.
     */
    public final void handleDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (BluetoothProfileStateManager.getInstance(this.service.context).isDeviceConnectedByAddress(address)) {
            this.service.connectSpp(address);
        } else {
            disconnect(address);
        }
    }

    /** Asks for the links of all bonded earphones whose audio profiles are connected. */
    public final void refresh() {
        BluetoothAdapter adapter = this.service.bluetoothAdapter;
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothProfileStateManager profiles = BluetoothProfileStateManager.getInstance(this.service.context);
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (profiles.isDeviceConnected(device)) {
                this.service.connectSpp(device.getAddress());
            }
        }
    }

    /** Frames from a link go to that earphone's transceiver, which joins them into packets. */
    @Override
    public final void onDataReceived(DeviceInfo deviceInfo, byte[] data) {
        if (deviceInfo == null) {
            return;
        }
        transceiverOf(deviceInfo).onDataReceived(data);
    }

    /** One whole packet (5-byte header and payload) from the earphone. */
    @Override
    public final void onDeviceData(DeviceInfo deviceInfo, byte[] data) {
        try {
            this.service.onPacketReceived(deviceInfo.getDeviceAddress(), new Packet(data));
        } catch (SDKException e) {
            BtLog.logError(TAG, "onDeviceData: not a packet, length " + data.length + " " + LogUtil.maskAddress(deviceInfo.getDeviceAddress()));
        }
    }
}
