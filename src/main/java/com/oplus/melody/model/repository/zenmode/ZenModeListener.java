/*
 * Base listener for zen-mode operations; every event method is empty, so subclasses override only
 * what they need.
 */
package com.oplus.melody.model.repository.zenmode;

import android.os.Handler;

import app.async.MessengerClientCallback;

public abstract class ZenModeListener {
    /**
     * A null listener gets an AliveMessageCallback(0); any other listener is wrapped in a
     * MessengerClientCallback with 2.
     */
    public static Handler.Callback toHandlerCallback(ZenModeListener zenModeListener) {
        return zenModeListener == null ? new AliveMessageCallback(0) : new MessengerClientCallback(zenModeListener, 2);
    }

    public void onBegin(String key) {
    }

    public void onComplete(String key, String result) {
    }

    public void onError(String key, int code, String message) {
    }

    public void onProgress(int progress) {
    }

    public void onStart(String key) {
    }

    public void onStatus(int status, String key) {
    }
}
