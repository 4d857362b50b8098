/*
 * Lazily creates one instance, without locking. Its constructor attaches a callback to a new
 * main-looper Handler that claims messages whose what is 0, each expected to carry a PendingEvent.
 */
package app.ui.events2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainHandler {
    public static MainHandler instance;
    public final Object lock;

    public MainHandler() {
        this.lock = new Object();
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override // android.os.Handler.Callback
            public final boolean handleMessage(Message message) {
                // Returning false for any other code lets the Handler fall back to its own
                // handleMessage.
                if (message.what != 0) {
                    return false;
                }
                PendingEvent pendingEvent = (PendingEvent) message.obj;
                synchronized (MainHandler.this.lock) {
                    if (pendingEvent == null) {
                        throw null;
                    }
                }
                return true;
            }
        });
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            instance = new MainHandler();
        }
        return instance;
    }

    public static final class PendingEvent {
    }
}
