package com.platform.usercenter.sdk.verifysystembasic.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A handler that holds its callback weakly, so a pending message does not keep a finished screen
 * alive; a message that arrives after the callback is gone is dropped.
 */
public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        handler = new Handler(looper, msg -> {
            Handler.Callback target = ref.get();
            return target != null && target.handleMessage(msg);
        });
    }

    public Handler getHandler() {
        return handler;
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
