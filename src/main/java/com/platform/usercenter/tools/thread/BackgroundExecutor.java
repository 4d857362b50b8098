package com.platform.usercenter.tools.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared background executor for small jobs (reads and writes of local state). */
public final class BackgroundExecutor {
    private static final ExecutorService WORK = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "uc-background");
        t.setDaemon(true);
        return t;
    });

    private BackgroundExecutor() {
    }

    public static Executor getWorkExecutor() {
        return WORK;
    }
}
