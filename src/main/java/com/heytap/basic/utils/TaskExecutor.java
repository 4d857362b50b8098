package com.heytap.basic.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs short background tasks, one at a time, off the calling thread. */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "webpro-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
