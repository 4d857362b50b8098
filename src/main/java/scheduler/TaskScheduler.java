/*
 * Holds one lazily created single-thread scheduled pool whose daemon thread, named
 * melody-scheduler, runs delayed tasks one after another without keeping the process alive.
 */
package scheduler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The application's scheduler of delayed background tasks. It is started once per process at the
 * application's start.
 */
public final class TaskScheduler {

    public static final TaskScheduler INSTANCE = new TaskScheduler();

    private volatile ScheduledExecutorService executor;

    private TaskScheduler() {
    }

    public synchronized void start() {
        if (executor == null) {
            ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, runnable -> {
                Thread thread = new Thread(runnable, "melody-scheduler");
                thread.setDaemon(true);
                return thread;
            });
            // Cancelled tasks leave the queue at once instead of staying until their delay ends.
            pool.setRemoveOnCancelPolicy(true);
            executor = pool;
        }
    }

    public void schedule(Runnable task, long delayMillis) {
        // Calling start here lets schedule work even before the application started the scheduler;
        // once the pool exists, start does nothing more.
        start();
        executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
