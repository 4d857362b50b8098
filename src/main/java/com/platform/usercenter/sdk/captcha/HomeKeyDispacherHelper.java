/*
 * Each instance owns one receiver for close-system-dialogs broadcasts, and it calls the listener
 * only when the reason extra is "homekey". The registered flag lets a screen call register or
 * unregister more than once. It never registers twice, and it never unregisters a receiver that is
 * not registered, which would throw.
 */
package com.platform.usercenter.sdk.captcha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a screen when the user presses the home key (the system's "close system dialogs" broadcast
 * with the reason "homekey").
 */
public class HomeKeyDispacherHelper {
    private final HomeKeyDispatcherListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                    && "homekey".equals(intent.getStringExtra("reason"))) {
                // Runs on the main thread of the app, where onReceive is delivered by default.
                listener.onHomeKeyPress();
            }
        }
    };
    private boolean registered;

    public HomeKeyDispacherHelper(HomeKeyDispatcherListener listener) {
        this.listener = listener;
    }

    public void registerHomeKeyPress(Context context) {
        if (!registered) {
            // Pass the same context to unRegisterHomeKeyPress, because a receiver can be
            // unregistered only on the context that registered it.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);
            registered = true;
        }
    }

    public void unRegisterHomeKeyPress(Context context) {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public interface HomeKeyDispatcherListener {
        void onHomeKeyPress();
    }
}
