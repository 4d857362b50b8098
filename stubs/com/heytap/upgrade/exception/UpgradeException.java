// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade.exception;

public class UpgradeException extends Exception {
    public UpgradeException(String message) {
        super(message);
    }
}
