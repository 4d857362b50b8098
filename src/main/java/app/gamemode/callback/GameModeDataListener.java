/*
 * Callback for raw game-mode bytes and for device events that carry a parsed packet.
 */
package app.gamemode.callback;

import app.protocol.packet.Packet;

import com.oplus.melody.btsdk.api.data.DeviceInfo;

public interface GameModeDataListener {
    void onDataReceived(byte[] data);

    void onDeviceEvent(DeviceInfo deviceInfo, Packet packet);
}
