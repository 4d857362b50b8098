package com.oplus.melody.model.repository.zenmode;

import java.util.List;

/**
 * Hands a download's events to every listener in the list; listeners that join later (added to
 * the same list) hear the rest of the download.
 */
public final class ListenerProgressCallback extends ZenModeListener {
    private final List<ZenModeListener> listeners;

    public ListenerProgressCallback(List<ZenModeListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onStart(String key) {
        for (ZenModeListener listener : listeners) {
            listener.onStart(key);
        }
    }

    @Override
    public void onProgress(int progress) {
        for (ZenModeListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void onComplete(String key, String result) {
        for (ZenModeListener listener : listeners) {
            listener.onComplete(key, result);
        }
    }

    @Override
    public void onError(String key, int code, String message) {
        for (ZenModeListener listener : listeners) {
            listener.onError(key, code, message);
        }
    }
}
