package com.oplus.melody.btsdk.protocol.commands;

import android.os.Handler;
import android.os.Looper;

import app.bluetooth.log.BtLog;
import app.protocol.packet.Packet;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands each packet that comes from the earphones to the handler of its command group (the high
 * byte of its key, answer bit included, e.g. 0x81 for the answers to the get commands), on the
 * core service's looper. BtsdkInitializer sets looper, service and commandMap; the service
 * registers the handlers when it starts.
 */
public final class CommandRouter {
    public Looper looper;
    public HeadsetCoreService service;
    public ConcurrentHashMap<Integer, PacketHandler> commandMap;
    private Handler handler;

    public interface PacketHandler {
        void onPacket(String address, Packet packet);
    }

    public final void register(int group, PacketHandler packetHandler) {
        this.commandMap.put(group, packetHandler);
    }

    /** Returns false when no handler takes the packet's group; the packet is then dropped. */
    public final boolean route(final String address, final Packet packet) {
        final PacketHandler packetHandler = this.commandMap.get((packet.key >> 8) & 0xFF);
        if (packetHandler == null) {
            BtLog.logDebug("CommandRouter", "route: no handler for cmd=0x" + Integer.toHexString(packet.key));
            return false;
        }
        if (Looper.myLooper() == this.looper) {
            packetHandler.onPacket(address, packet);
        } else {
            synchronized (this) {
                if (this.handler == null) {
                    this.handler = new Handler(this.looper);
                }
            }
            this.handler.post(() -> packetHandler.onPacket(address, packet));
        }
        return true;
    }
}
