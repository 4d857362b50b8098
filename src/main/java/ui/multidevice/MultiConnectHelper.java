package ui.multidevice;

import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.async.ThreadUtils;
import app.dispatch.DispatchRunnable;

/**
 * The handheld connections that the multi-device page has asked for and not yet seen finish:
 * address → the pending timeout check (DispatchRunnable 20, posted on the main thread). While one
 * is pending, device clicks are ignored; the check reports a failed connection and runs the
 * caller's callback when the device is still not connected at the timeout.
 */
public final class MultiConnectHelper {
    /** How long a requested handheld connection may take before it counts as failed. */
    public static final long CONNECT_TIMEOUT_MS = 10_000L;
    /** Connection state of a connected handheld (MultiConnectStateDTO.Element). */
    private static final int STATE_CONNECTED = 2;

    public static final Map<String, WeakReference<Runnable>> connectingRunnableMap = new ConcurrentHashMap<>();

    private MultiConnectHelper() {
    }

    /** Drops the entries whose timeout check has already run or been collected. */
    public static void reset() {
        Iterator<Map.Entry<String, WeakReference<Runnable>>> iterator = connectingRunnableMap.entrySet().iterator();
        while (iterator.hasNext()) {
            WeakReference<Runnable> reference = iterator.next().getValue();
            if (reference == null || reference.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Whether another handheld can be connected without dropping one: with multi-connection on,
     * while fewer than two are connected; with it off, while none is.
     */
    public static boolean canConnectDirectly(boolean multiConnectEnabled, List<MultiConnectStateDTO.Element> elements) {
        int connected = 0;
        if (elements != null) {
            for (MultiConnectStateDTO.Element element : elements) {
                if (element != null && element.getConnectionState() == STATE_CONNECTED) {
                    connected++;
                }
            }
        }
        return connected < (multiConnectEnabled ? 2 : 1);
    }

    /**
     * Registers a connection request for the element's address and posts its timeout check;
     * callback runs if the connection has not come up by then.
     */
    public static void scheduleRunnable(MultiConnectStateDTO.Element element, Runnable callback) {
        String address = element.getAddress();
        if (address == null) {
            return;
        }
        Runnable check = new DispatchRunnable(20, element, new WeakReference<>(callback));
        WeakReference<Runnable> previous = connectingRunnableMap.put(address, new WeakReference<>(check));
        Runnable previousCheck = previous != null ? previous.get() : null;
        if (previousCheck != null) {
            ThreadUtils.MainHandlerHolder.handler.removeCallbacks(previousCheck);
        }
        ThreadUtils.MainHandlerHolder.handler.postDelayed(check, CONNECT_TIMEOUT_MS);
    }
}
