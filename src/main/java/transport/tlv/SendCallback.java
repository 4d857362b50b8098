package transport.tlv;

import app.bluetooth.spp.WriteResultListener;

/**
 * Told how sending one command to the device ended: onSuccess once it went out, onFailure with
 * the error and a code (2001 not connected, 2004 the write failed). A connection keeps it as the
 * write result listener of the command's request id.
 */
public interface SendCallback extends WriteResultListener<Void> {
}
