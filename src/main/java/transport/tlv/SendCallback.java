package transport.tlv;

/**
 * Told how sending one command to the device ended: onSuccess once it went out, onFailure with
 * the error and a code (2001 not connected, 2004 the write failed).
 */
public interface SendCallback {
    void onSuccess();

    void onFailure(RuntimeException error, int code);
}
