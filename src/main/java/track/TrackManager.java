package track;

import android.content.Context;

import com.oplus.statistics.StatisticsExceptionHandler;

/**
 * The tracking (statistics) of the app: set up once with its config; debug turns on the debug log
 * and task; the exception handler reports crashes.
 */
public final class TrackManager {

    public static volatile boolean debug;
    public static volatile StatisticsExceptionHandler exceptionHandler;
    private static volatile Context context;
    private static volatile TrackConfig config;

    private TrackManager() {
    }

    public static synchronized void init(Context appContext, TrackConfig trackConfig) {
        context = appContext.getApplicationContext();
        config = trackConfig;
    }

    public static TrackConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }
}
