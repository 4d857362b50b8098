package bluetooth3;

/**
 * Told when a GATT link of a device drops, with the reason code.
 */
public interface GattDisconnectListener {
    void onDisconnected(int reason);
}
