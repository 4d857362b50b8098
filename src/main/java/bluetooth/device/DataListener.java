package bluetooth.device;

import app.bluetooth.spp.Connection2;

/**
 * Receives raw bytes together with the connection they arrived on, so receivers can filter by
 * source.
 */
public interface DataListener {
    void onDataReceived(Connection2 connection, byte[] data);
}
