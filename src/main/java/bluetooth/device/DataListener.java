/*
 * Callback through which a connection hands over the raw bytes it has read.
 */
package bluetooth.device;

import app.bluetooth.spp.Connection;

public interface DataListener {
    void onDataReceived(Connection connection, byte[] data);
}
