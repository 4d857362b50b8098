package com.oplus.melody.btsdk.protocol.commands;

import android.os.Handler;

import com.oplus.melody.btsdk.api.data.BluetoothReceiveData;
import com.oplus.melody.btsdk.api.data.SetCommandStateInfo;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import app.bluetooth.log.BtLog;
import app.protocol.packet.Packet;
import app.protocol.packet.PacketFactory;
import bluetooth.multidevice.FeatureSupportCache;

/**
 * The set commands' side of the core service: the command senders (HeadsetCommandFacade,
 * HelperDispatcher) check the earphones' support in featureSupport, build the packet with
 * packetFactory and send it through coreService. Every answer of the set group carries the
 * command's status in its first byte; it goes to the app as a set-command result (event 1048576),
 * which completes the command's future.
 */
public final class SetCommandManager {
    private static final String TAG = "SetCommandManager";
    /** The event of a set command's answer (EarphoneRepository.onSetCommandResult). */
    private static final int EVENT_SET_COMMAND_RESULT = 1048576;

    public final HeadsetCoreService coreService;
    public final FeatureSupportCache featureSupport;
    public final PacketFactory packetFactory;
    public final Handler handler;

    public SetCommandManager(HeadsetCoreService coreService, Handler handler) {
        this.coreService = coreService;
        this.handler = handler;
        this.packetFactory = PacketFactory.InstanceHolder.INSTANCE;
        this.featureSupport = FeatureSupportCache.Holder.INSTANCE;
    }

    /**
     * Listening mode on (1) or off (0). No command id for it is known in this app (nothing starts
     * it: HeadsetCommandFacade's enable/disableListeningMode have no callers), so nothing is sent.
     */
    public final void setListeningMode(int mode, String address) {
        BtLog.logInfo(TAG, "setListeningMode UNSUPPORTED, mode=" + mode);
    }

    /** An answer of the set group; its key is the request command with bit 0x8000 set. */
    public final void handleRecvPacket(String address, Packet packet) {
        byte[] data = packet.payload;
        int status = data == null || data.length == 0 ? -1 : data[0];
        BtLog.logInfo(TAG, "handleRecvPacket cmd=0x" + Integer.toHexString(packet.key) + ", status=" + status);
        SetCommandStateInfo info = new SetCommandStateInfo(address, packet.key, status);
        info.mTransferId = packet.type;
        HeadsetCoreService.dispatchData(new BluetoothReceiveData<>(EVENT_SET_COMMAND_RESULT, info));
    }
}
