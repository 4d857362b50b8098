/*
 * Runs tracking tasks one at a time, in the order they were submitted, on a single shared thread
 * named track-worker.
 */
package worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tracking's own worker thread.
 */
public final class TrackExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "track-worker");
        // The thread is a daemon, so a pending task does not keep the JVM from exiting.
        thread.setDaemon(true);
        return thread;
    });

    private TrackExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
