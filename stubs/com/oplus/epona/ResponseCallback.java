package com.oplus.epona;

/**
 * Stand-in for the platform IPC framework's answer callback.
 */
public interface ResponseCallback {
    void onReceive(Response response);
}
