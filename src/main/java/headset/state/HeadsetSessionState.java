/*
 * Groups what one headset session works with. That is the core service and handler it is built
 * with, the shared packet factory and feature-support cache singletons, and three public counters
 * that start at zero and that callers read and update directly.
 */
package headset.state;

import app.protocol.packet.PacketFactory;

import android.os.Handler;

import bluetooth.multidevice.FeatureSupportCache;

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;

public final class HeadsetSessionState {
    public int attemptCount = 0;
    public int errorCount = 0;
    public final Handler handler;
    public final PacketFactory protocolManager;
    public final HeadsetCoreService service;
    public final FeatureSupportCache sessionConfig;
    public int retryCount = 0;

    public HeadsetSessionState(HeadsetCoreService headsetCoreService, Handler handler) {
        this.service = headsetCoreService;
        this.handler = handler;
        this.protocolManager = PacketFactory.InstanceHolder.INSTANCE;
        this.sessionConfig = FeatureSupportCache.Holder.INSTANCE;
    }
}
