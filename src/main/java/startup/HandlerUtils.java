package startup;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, for steps that must run on the UI thread.
 */
public final class HandlerUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HandlerUtils() {
    }

    public static Handler getMainHandler() {
        return MAIN_HANDLER;
    }
}
