/*
 * Ties one device's connection to a TlvDataProcessor that frames outgoing packets and reassembles
 * incoming data. onDeviceEvent copies the packet's productType and the device's upgrade MTU into
 * the shared parser, then hands the packet to the processor. Bytes from onDataReceived go to the
 * processor, and the reassembled data comes back through ReceiveCallback to dataListener. Frames
 * go out through SendCallback to the connection. A status callback registered on the connection
 * clears the processor's pending work when the same device reports event 3.
 */
package transport.tlv;

import app.bluetooth.log.BtLog;
import app.bluetooth.spp.WriteResultListener;
import app.device.DeviceCommandHandler;
import app.devicecallback.DeviceDataListener;
import app.devicecallback.DeviceStatusCallback;
import app.gamemode.callback.GameModeDataListener;
import app.protocol.packet.Packet;

import com.oplus.melody.btsdk.api.data.DeviceInfo;


import opo.OpoPacketParser;

/**
 * Sends and receives messages for one device.
 */
public final class MessageTransceiver implements GameModeDataListener {
    /**
     * Receiver of the data coming from the device
     */
    public DeviceDataListener dataListener;
    /**
     * The target device
     */
    public final DeviceInfo deviceInfo;
    /**
     * Connection the frames are written to
     */
    public final DeviceCommandHandler connection;
    /**
     * Packet wrapper with specific message protocol
     */
    public final OpoPacketParser messageWrapper;
    /**
     * Processor that splits outgoing packets into frames and reassembles incoming data
     */
    public final TlvDataProcessor processor;

    public MessageTransceiver(DeviceInfo deviceInfo, DeviceCommandHandler connection, OpoPacketParser messageWrapper) {
        // Only event 3 for a device whose address matches this transceiver's clears the queues.
        // Other events, null devices and null addresses are ignored.
        DeviceStatusCallback statusCallback = new DeviceStatusCallback() {
            @Override
            public void onDeviceEvent(DeviceInfo deviceInfo, int eventId, int status, boolean value2) {
                if (eventId != 3 || deviceInfo == null) {
                    return;
                }
                DeviceInfo currentDevice = MessageTransceiver.this.deviceInfo;
                if (currentDevice == null || currentDevice.getDeviceAddress() == null || !currentDevice.getDeviceAddress().equals(deviceInfo.getDeviceAddress())) {
                    return;
                }
                cleanMessageQueue();
            }

            /**
             * Cancel all message waiting for sending or processing
             */
            private void cleanMessageQueue() {
                BtLog.logDebug("MessageTransceiver", "cleanMessageQueue");
                TlvDataProcessor processor = MessageTransceiver.this.processor;
                if (processor != null) {
                    if (processor.receiverHandler != null) {
                        // Pending send and receive messages are dropped first. The queue is then
                        // cleared under the same lock receiveData uses, and the parser's
                        // totalDataLen and leftDataLen are zeroed.
                        processor.receiverHandler.removeCallbacksAndMessages(null);
                    }
                    if (processor.senderHandler != null) {
                        processor.senderHandler.removeCallbacksAndMessages(null);
                    }
                    synchronized (processor.receivedQueue) {
                        processor.receivedQueue.clear();
                    }
                    OpoPacketParser opoPacketParser = processor.messageWrapper;
                    opoPacketParser.totalDataLen = 0;
                    opoPacketParser.leftDataLen = 0;
                }
            }
        };
        // Both inner callbacks compare the calling processor with the final processor field, so
        // only the processor built here reaches the connection or the listener.
        SendCallback callback = new SendCallback();
        ReceiveCallback pendingTag = new ReceiveCallback();
        this.deviceInfo = deviceInfo;
        this.connection = connection;
        this.messageWrapper = messageWrapper;

        processor = new TlvDataProcessor(deviceInfo, callback, messageWrapper);
        // pendingTag is set right after construction, and until then reassembled data is dropped.
        // The status callback is registered last, once processor exists.
        processor.pendingTag = pendingTag;

        // listen for connection state changes of the device
        connection.onReceive(statusCallback);
    }

    @Override
    public void onDeviceEvent(DeviceInfo deviceInfo, Packet packet) {
        if (messageWrapper != null) {
            // lastSeq and index feed sendWrapData's frame-size choice: lastSeq 102 selects the
            // smaller sizes, and index becomes the size for key 770 when it lies between 1 and
            // 659.
            messageWrapper.lastSeq = packet.productType;
            messageWrapper.index = deviceInfo.getUpgradeMTU();
        }
        // Returns at once; framing and writing happen later on the processor's sender thread.
        processor.sendData(packet);
    }

    @Override
    public void onDataReceived(byte[] data) {
        processor.receiveData(data);
    }

    /**
     * Writes frames to the connection while the calling processor is still this transceiver's.
     */
    public final class SendCallback {
        /**
         * The listener parameter is the package-level SendCallback, not this class. Calls from any
         * other processor get -11 without touching the connection. Otherwise the connection's
         * result is returned, and 10 makes sendInChunks wait for the listener.
         */
        public int sendCommand(TlvDataProcessor source, DeviceInfo device, Packet packet, byte[] data, transport.tlv.SendCallback listener) {
            if (source == processor) {
                return connection.sendCommand(device, packet, data, listener);
            }
            return -11;
        }
    }

    /**
     * Hands received data to the listener while the calling processor is still this transceiver's.
     */
    public final class ReceiveCallback {
        public void deliver(TlvDataProcessor source, DeviceInfo device, byte[] data) {
            // Data is dropped with an error log when the device is null, and silently when it
            // comes from another processor or no dataListener is set.
            if (device == null) {
                BtLog.logError("MessageTransceiver", "The device info is null when receive data.");
                return;
            }
            if (source == processor) {
                DeviceDataListener listener = dataListener;
                if (listener != null) {
                    listener.onDeviceData(device, data);
                }
            }
        }
    }
}
