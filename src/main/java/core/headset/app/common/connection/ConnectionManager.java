package core.headset.app.common.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Owns the worker thread on which the app's network jobs run (tasks are posted to its handler).
 */
public final class ConnectionManager {

    public static final class Holder {
        public static final ConnectionManager INSTANCE = new ConnectionManager();
    }

    public final Handler handler;
    public Context context;

    private ConnectionManager() {
        HandlerThread thread = new HandlerThread("headset-connection");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
