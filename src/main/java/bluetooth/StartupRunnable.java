package bluetooth;

import scheduler.TaskScheduler;

/**
 * Starts the task scheduler at the application's start (off the main thread).
 */
public final class StartupRunnable implements Runnable {

    public final TaskScheduler scheduler;
    public final int kind;

    public StartupRunnable(TaskScheduler scheduler, int kind) {
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public void run() {
        scheduler.start();
    }
}
