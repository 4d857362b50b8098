/*
 * Holds DeviceStatusCallback listeners in a copy-on-write set and owns the DeviceEventHandler that
 * delivers device events to them on the serial looper.
 */
package app.interaction;

import app.async.ThreadUtils;
import app.device.DeviceCommandHandler;
import app.devicecallback.DeviceStatusCallback;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class DeviceInteraction implements DeviceCommandHandler {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public final DeviceEventHandler handler = new DeviceEventHandler(this, ThreadUtils.ThreadHolder.serialToken.getLooper());

    @Override
    public final void onReceive(DeviceStatusCallback listener) {
        this.listeners.add(listener);
    }
}
