/*
 * Creates threads that all share one fixed name, with the daemon flag set from the constructor
 * argument, for any executor that accepts a ThreadFactory.
 */
package app.concurrent;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.ThreadFactory;

public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedDaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        final String threadName = this.name;
        // The Kotlin null check runs on every call, so a factory built with a null name throws
        // when a thread is requested rather than at construction.
        Intrinsics.checkNotNullParameter(threadName, "$name");
        Thread thread = new Thread(runnable, threadName);
        thread.setDaemon(this.daemon);
        return thread;
    }
}
