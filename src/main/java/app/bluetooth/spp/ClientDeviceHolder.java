/*
 * Immutable wrapper that carries one BrClientDevice to the connection code that reports to it.
 */
package app.bluetooth.spp;

import bluetooth.device.BrClientDevice;

public final class ClientDeviceHolder {
    public final BrClientDevice clientDevice;

    public ClientDeviceHolder(BrClientDevice brClientDevice) {
        this.clientDevice = brClientDevice;
    }
}
