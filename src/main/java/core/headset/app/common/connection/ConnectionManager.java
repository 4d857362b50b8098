package core.headset.app.common.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Owns the worker thread on which the app's network jobs run (tasks are posted to its handler), and
 * the config server's address: the system property "headset.server", else this machine.
 */
public final class ConnectionManager {

    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8090";
    public static final String PATH_WHITELIST_CONFIG = "/headset/whitelist/config";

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

    public String getServerUrl() {
        String url = System.getProperty("headset.server");
        return url == null || url.isEmpty() ? DEFAULT_SERVER_URL : url;
    }
}
