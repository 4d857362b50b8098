package platform;

import app.async.ThreadUtils;

/**
 * The app's executors as the application brings them up: startup() in the main process before any
 * work is queued (the RSSI registration waits for it), launch() when the resident switch is on
 * past the first run.
 */
public final class MelodyExecutors {

    private static volatile boolean ready;
    private static volatile boolean started;

    private MelodyExecutors() {
    }

    public static void startup() {
        ThreadUtils.SchedulerHolder.executor.prestartAllCoreThreads();
        ready = true;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void launch() {
        if (!ready) {
            startup();
        }
        started = true;
    }
}
