/*
 * Keeps Bluetooth device objects keyed by address and routes connections and commands through
 * them. Main devices live in devices: connect creates them by product type (101 → BrClientDevice,
 * 102 → GattDevice), and removeDevice releases them. SPP-over-GATT devices live separately in
 * sppDevices and are opened or released through setConnected. Every device created here is
 * subscribed to deviceListener, which posts connection events to the inherited handler and hands
 * received bytes straight to the DataReceiver. sendCommand chooses between the two maps for each
 * command.
 */
package app.interaction;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.bluetooth.log.BtLog;
import app.device.BaseDevice;
import app.device.DeviceCallback;
import app.protocol.packet.Packet;
import app.receiver.DataReceiver;
import bluetooth.device.BrClientDevice;
import bluetooth3.GattDevice;
import bluetooth4.BluetoothUtil;
import protocol.ids.CommandIdTable;
import transport.tlv.SendCallback;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.common.util.LogUtil;

import java.util.HashMap;

public final class DeviceInteractionImpl extends DeviceInteraction {
    private static final String TAG = "DeviceInteractionImpl";
    public final DataReceiver callback;
    public final Context context;
    public final HashMap devices = new HashMap();
    /**
     * Subscribed to every device this class creates. Connection callbacks become handler messages
     * (105 connected, 103 disconnected with the reason in arg1, 102 state change), so listeners
     * are called from the handler's looper rather than from inside this callback.
     */
    public final DeviceCallback deviceListener = new DeviceCallback() {
        @Override
        public final void onConnected(BaseDevice baseDevice) {
            DeviceInteraction deviceInteraction = DeviceInteractionImpl.this;
            Message obtain = Message.obtain();
            obtain.what = 105;
            obtain.obj = baseDevice;
            deviceInteraction.handler.sendMessage(obtain);
        }

        @Override
        public final void onDataReceived(BaseDevice baseDevice, byte[] bArr) {
            // Received data bypasses the handler and is delivered synchronously on the calling
            // thread; when no DataReceiver was given, the data is dropped.
            if (DeviceInteractionImpl.this.callback != null) {
                DeviceInfoManager manager = DeviceInfoManager.Holder.INSTANCE;
                BluetoothDevice device = baseDevice.device;
                DeviceInteractionImpl.this.callback.onDataReceived(manager.getDeviceInfo(device == null ? "" : device.getAddress()), bArr);
            }
        }

        @Override
        public final void onDisconnected(BaseDevice baseDevice, int i2) {
            DeviceInteraction deviceInteraction = DeviceInteractionImpl.this;
            Message obtain = Message.obtain();
            obtain.what = 103;
            obtain.obj = baseDevice;
            obtain.arg1 = i2;
            deviceInteraction.handler.sendMessage(obtain);
        }

        @Override
        public final void onStateChanged(BaseDevice baseDevice) {
            DeviceInteraction deviceInteraction = DeviceInteractionImpl.this;
            Message obtain = Message.obtain();
            obtain.what = 102;
            obtain.obj = baseDevice;
            deviceInteraction.handler.sendMessage(obtain);
        }
    };
    /**
     * SPP-over-GATT devices keyed by address, kept apart from devices so that one address can have
     * both a main device and an SPP device at once; sendCommand consults both maps.
     */
    public final HashMap sppDevices = new HashMap();
    /**
     * Runs on the main looper. A message 101 carrying an address triggers disconnectImmediately
     * with a callback; setConnected(false) posts it after 3000 ms, and setConnected cancels it for
     * the same address.
     */
    public final Handler sppReleaseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            if (message.what != 101) {
                BtLog.getTag(DeviceInteractionImpl.TAG);
                return;
            }
            String str = (String) message.obj;
            BtLog.logWarning(DeviceInteractionImpl.TAG, "m_spp_le.MSG_SPP_RELEASE, addr: " + str);
            if (!TextUtils.isEmpty(str)) {
                DeviceInteractionImpl.this.disconnectImmediately(str, true);
            }
        }
    };

    public DeviceInteractionImpl(HeyMelodyApplication heyMelodyApplication, DataReceiver dataReceiver) {
        this.context = heyMelodyApplication.getApplicationContext();
        this.callback = dataReceiver;
    }

    /**
     * Returns null for product types other than 101 and 102; connect then stores nothing and
     * returns without connecting.
     */
    public final BaseDevice createDevice(DeviceInfo deviceInfo) {
        BaseDevice baseDevice;
        int productType = deviceInfo.getProductType();
        if (productType == 101) {
            baseDevice = new BrClientDevice(this.context, deviceInfo);
        } else if (productType != 102) {
            baseDevice = null;
        } else {
            baseDevice = new GattDevice(this.context, deviceInfo);
        }
        String str = TAG;
        String deviceAddress = deviceInfo.getDeviceAddress();
        LogUtil.LogConfig logConfig = BtLog.logTag;
        BtLog.logVerbose(str, "m_bt_le.createDevice, addr: " + LogUtil.maskAddress(deviceAddress) + ", name: " + LogUtil.sanitizeName(deviceInfo.getDeviceName()) + ", infoType: " + deviceInfo.getProductType() + "\n device: " + baseDevice);
        return baseDevice;
    }

    /**
     * Releases the SPP device for the address, if there is one, after removing it from sppDevices
     * so later lookups no longer find it. Detaching deviceListener before release means callbacks
     * the device makes from then on no longer reach it. When z7 is true, a single event 103 with
     * reason 1002 is posted in their place.
     */
    public final void disconnectImmediately(String str, boolean z7) {
        BaseDevice baseDevice = (BaseDevice) this.sppDevices.get(str);
        String str2 = TAG;
        LogUtil.LogConfig logConfig = BtLog.logTag;
        BtLog.logVerbose(str2, "m_spp_le.disconnectImmediately, addr: " + LogUtil.maskAddress(str) + ", needCallback: " + z7 + ", overGattDevice: " + baseDevice);
        if (baseDevice != null) {
            this.sppDevices.remove(str);
            baseDevice.listeners.remove(this.deviceListener);
            baseDevice.release();
            if (z7) {
                Message obtain = Message.obtain();
                obtain.what = 103;
                obtain.obj = baseDevice;
                obtain.arg1 = 1002;
                this.handler.sendMessage(obtain);
            }
        }
    }

    @Override
    public final synchronized int getState(DeviceInfo deviceInfo) {
        BaseDevice baseDevice = (BaseDevice) this.devices.get(deviceInfo.getDeviceAddress());
        if (baseDevice == null || deviceInfo.getProductType() != baseDevice.getDeviceType()) {
            return 3;
        }
        synchronized (baseDevice.stateLock) {
            return baseDevice.connectionState;
        }
    }

    @Override
    public final void setConnected(DeviceInfo deviceInfo, boolean z7) {
        String deviceAddress = deviceInfo.getDeviceAddress();
        if (TextUtils.isEmpty(deviceAddress)) {
            BtLog.logError(TAG, "m_spp_le.directConnectSpp address is empty");
            return;
        }
        BaseDevice baseDevice = (BaseDevice) this.sppDevices.get(deviceAddress);
        StringBuilder f = new StringBuilder("m_spp_le.directConnectSpp, connect: ").append(z7).append(", addr: ");
        LogUtil.LogConfig logConfig = BtLog.logTag;
        f.append(LogUtil.maskAddress(deviceAddress));
        f.append(", connState: ");
        f.append(deviceInfo.getDeviceConnectState());
        f.append(", productType: ");
        f.append(deviceInfo.getProductType());
        f.append("\n oldOverGattDevice: ");
        f.append(baseDevice);
        BtLog.logDebug(TAG, f.toString());
        // Cancels a release queued by an earlier setConnected(false), so reconnecting within the
        // 3000 ms delay keeps the existing device.
        this.sppReleaseHandler.removeMessages(101, deviceAddress);
        if (z7) {
            boolean alreadyConnected = false;
            if (baseDevice != null) {
                if (baseDevice.supportsSpp()) {
                    alreadyConnected = true;
                } else {
                    int connectionState;
                    synchronized (baseDevice.stateLock) {
                        connectionState = baseDevice.connectionState;
                    }
                    alreadyConnected = connectionState == 1;
                }
            }
            if (!alreadyConnected) {
                // Releases any stale SPP device without posting an event, so listeners see no
                // disconnect for the device being replaced.
                disconnectImmediately(deviceAddress, false);
                BrClientDevice brClientDevice = new BrClientDevice(this.context, deviceInfo);
                brClientDevice.listeners.add(this.deviceListener);
                BtLog.logVerbose(TAG, "m_spp_le.directConnectSpp, addr: " + LogUtil.maskAddress(deviceAddress) + ", connState: " + deviceInfo.getDeviceConnectState() + ", productType: " + deviceInfo.getProductType() + "\n overGattDevice: " + brClientDevice);
                // The flag is set under the device's monitor before connect(), so events posted
                // from then on carry true as the last onDeviceEvent argument.
                synchronized (brClientDevice) {
                    brClientDevice.isSppOverGatt = true;
                }
                brClientDevice.connect();
                // Stored only after connect() is called; sendCommand routes to it only once
                // supportsSpp() returns true.
                this.sppDevices.put(deviceAddress, brClientDevice);
                return;
            }
            BtLog.logVerbose(TAG, "m_spp_le.directConnectSpp already connected, no need to create new, addr: " + LogUtil.maskAddress(deviceAddress) + ", connState: " + deviceInfo.getDeviceConnectState() + ", productType: " + deviceInfo.getProductType() + ", overGattDevice: " + baseDevice);
            // An existing device that passed only the connectionState check posts nothing. A
            // device whose supportsSpp() is true re-posts message 105, so listeners receive a
            // connected event again.
            if (baseDevice.supportsSpp()) {
                Message obtain = Message.obtain();
                obtain.what = 105;
                obtain.obj = baseDevice;
                this.handler.sendMessage(obtain);
            }
        } else {
            // release the SPP-over-GATT device after a grace period
            Handler handler = this.sppReleaseHandler;
            handler.sendMessageDelayed(handler.obtainMessage(101, deviceAddress), 3000L);
        }
    }

    /**
     * Calls disconnect() on the stored device before dropping it. The DeviceInfo is set to state 3
     * only when something was stored, matching what getState reports for an absent device.
     */
    public final synchronized void removeDevice(DeviceInfo deviceInfo) {
        // It is called from connect while the monitor is already held; Java monitors are
        // reentrant, so this does not deadlock.
        disconnect(deviceInfo);
        BaseDevice baseDevice = (BaseDevice) this.devices.get(deviceInfo.getDeviceAddress());
        if (baseDevice != null) {
            this.devices.remove(deviceInfo.getDeviceAddress());
            baseDevice.listeners.remove(this.deviceListener);
            baseDevice.release();
            deviceInfo.setDeviceConnectState(3);
        }
    }

    @Override
    public final synchronized int sendCommand(DeviceInfo deviceInfo, Packet packet, byte[] bArr, SendCallback sendCallback) {
        if (deviceInfo == null) {
            BtLog.logDebug(TAG, "sendMessage deviceInfo == null ");
            return -11;
        }
        BaseDevice baseDevice = (BaseDevice) this.devices.get(deviceInfo.getDeviceAddress());
        try {
            BaseDevice baseDevice2 = (BaseDevice) this.sppDevices.get(deviceInfo.getDeviceAddress());
            if (baseDevice instanceof GattDevice && baseDevice2 != null && baseDevice2.supportsSpp()) {
                int commandId = packet.key;
                int[][] commandGroups = CommandIdTable.idGroups;
                // commands of group 0x03xx or listed ones go over the SPP-over-GATT device
                if ((commandId & 0x7f00) == 768 || CommandIdTable.secondaryIds.contains(commandId & 0x7fff)) {
                    BtLog.logWarning(TAG, "m_spp_le.sendMessage.overGattDevice, mIsConnected: " + baseDevice2.supportsSpp() + ", overGattDevice " + baseDevice2 + ", dataLen " + (bArr != null ? bArr.length : 0));
                    return baseDevice2.sendCommand(bArr, sendCallback);
                }
            }
        } catch (Exception e) {
            BtLog.logException(TAG, "sendMessage, error: ", e);
        }
        if (baseDevice != null) {
            // The product-type check applies only to the main device; the SPP route above skips
            // it.
            if (deviceInfo.getProductType() != packet.productType) {
                BtLog.logVerbose(TAG, "m_bt_le.sendMessage productType not match, connected: " + baseDevice.supportsSpp() + ", productType " + packet.productType + ", cmd = 0x" + Integer.toHexString(packet.getKey()) + ", device " + baseDevice);
                return -11;
            }
            LogUtil.LogConfig logConfig = BtLog.logTag;
            if (LogUtil.isDebugEnabled()) {
                BtLog.logWarning(TAG, "m_bt_le.sendMessage, connected: " + baseDevice.supportsSpp() + ", productType " + packet.productType + ", cmd = 0x" + Integer.toHexString(packet.getKey()) + ", device " + baseDevice);
            }
            return baseDevice.sendCommand(bArr, sendCallback);
        }
        return -11;
    }

    @Override
    public final synchronized void disconnect(DeviceInfo deviceInfo) {
        BaseDevice baseDevice = (BaseDevice) this.devices.get(deviceInfo.getDeviceAddress());
        String str = TAG;
        StringBuilder g = new StringBuilder("m_bt_le.disconnectDevice, addr: ");
        String deviceAddress = deviceInfo.getDeviceAddress();
        LogUtil.LogConfig logConfig = BtLog.logTag;
        g.append(LogUtil.maskAddress(deviceAddress));
        g.append(", devType: ");
        g.append(baseDevice != null ? Integer.valueOf(baseDevice.getDeviceType()) : null);
        g.append(", infoType: ");
        g.append(deviceInfo.getProductType());
        g.append("\n device: ");
        g.append(baseDevice);
        BtLog.logVerbose(str, g.toString());
        if (baseDevice != null) {
            baseDevice.disconnect();
        }
    }

    @Override
    public final void connect(DeviceInfo deviceInfo) {
        BaseDevice baseDevice;
        BaseDevice baseDevice2;
        synchronized (this) {
            baseDevice2 = (BaseDevice) this.devices.get(deviceInfo.getDeviceAddress());
            if (baseDevice2 == null || baseDevice2.getDeviceType() != deviceInfo.getProductType()) {
                if (baseDevice2 != null) {
                    removeDevice(deviceInfo);
                }
                // This mutates the caller's DeviceInfo, so later getState and sendCommand
                // comparisons use the new product type.
                deviceInfo.setProductType(BluetoothUtil.getDeviceConnectionType(deviceInfo.getDeviceAddress()));
                BaseDevice createDevice = createDevice(deviceInfo);
                // For an unsupported type, the old device, if any, has already been removed and
                // nothing replaces it.
                if (createDevice == null) {
                    return;
                }
                this.devices.put(deviceInfo.getDeviceAddress(), createDevice);
                createDevice.listeners.add(this.deviceListener);
                baseDevice = createDevice;
            } else {
                String str = TAG;
                StringBuilder sb = new StringBuilder("m_bt_le.getDeviceOrCreateDevice, addr: ");
                String deviceAddress = deviceInfo.getDeviceAddress();
                LogUtil.LogConfig logConfig = BtLog.logTag;
                sb.append(LogUtil.maskAddress(deviceAddress));
                sb.append(", name: ");
                sb.append(LogUtil.sanitizeName(deviceInfo.getDeviceName()));
                sb.append(", devType: ");
                sb.append(baseDevice2.getDeviceType());
                sb.append(", infoType: ");
                sb.append(deviceInfo.getProductType());
                sb.append("\n device: ");
                sb.append(baseDevice2);
                BtLog.logVerbose(str, sb.toString());
                baseDevice = baseDevice2;
            }
        }
        StringBuilder sb2 = new StringBuilder("m_bt_le.connectDevice, addr: ");
        String deviceAddress2 = deviceInfo.getDeviceAddress();
        LogUtil.LogConfig logConfig2 = BtLog.logTag;
        sb2.append(LogUtil.maskAddress(deviceAddress2));
        sb2.append(", connectState: ");
        int connectionState;
        // connectionState is read only for this log line; the device may change state before
        // connect() runs.
        synchronized (baseDevice.stateLock) {
            connectionState = baseDevice.connectionState;
        }
        sb2.append(connectionState);
        sb2.append(", devType: ");
        sb2.append(baseDevice.getDeviceType());
        sb2.append(", infoType: ");
        sb2.append(deviceInfo.getProductType());
        sb2.append("\n device: ");
        sb2.append(baseDevice);
        BtLog.logVerbose(TAG, sb2.toString());
        baseDevice.connect();
    }
}
