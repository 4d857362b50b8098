// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade.exception;

/** A failed upgrade check, with the SDK's error code. */
public class UpgradeException extends Exception {
    private final int errorCode;

    public UpgradeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
