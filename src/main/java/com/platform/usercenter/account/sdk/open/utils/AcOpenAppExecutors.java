/*
 * Eagerly created singleton whose only executor runs disk tasks one at a time, in submission
 * order, on a single thread started on first use.
 */
package com.platform.usercenter.account.sdk.open.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The account SDK's executors: one thread for its database work. */
public final class AcOpenAppExecutors {
    private static final AcOpenAppExecutors INSTANCE = new AcOpenAppExecutors();

    /**
     * A daemon thread, so it never keeps the VM from exiting; the executor is never shut down.
     */
    private final ExecutorService diskIO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ac-open-disk-io");
        t.setDaemon(true);
        return t;
    });

    private AcOpenAppExecutors() {
    }

    public static AcOpenAppExecutors getInstance() {
        return INSTANCE;
    }

    /**
     * Typed as Executor, so callers see execute but not shutdown.
     */
    public Executor diskIO() {
        return diskIO;
    }
}
