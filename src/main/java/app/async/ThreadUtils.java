package app.async;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.ThreadPoolHandle;

import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {

    public static DispatchToken createToken(String name) {
        // Token names are prefixed with "melody_", so createToken("serial") yields a token named
        // "melody_serial".
        return new DispatchToken("melody_".concat(name));
    }

    public static DispatchToken btBroadcastToken() {
        return BroadcastTokens.btBroadcast;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * On the main thread the command runs synchronously before this returns; from any other thread
     * it is posted and runs later.
     */
    public static void runOnMainThread(Runnable command) {
        if (isMainThread()) {
            command.run();
        } else {
            ThreadHolder.mainHandler.post(command);
        }
    }

    public static final class ScheduledExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {
        public ScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
            super(corePoolSize, threadFactory);
        }

        /**
         * Blocks until the executor terminates. The first interrupt escalates to shutdownNow;
         * later interrupts are ignored, and the thread's interrupt status is restored before
         * returning.
         */
        @Override
        public final void close() {
            if ((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
                boolean terminated = isTerminated();
                if (!terminated) {
                    shutdown();
                    boolean interrupted = false;
                    while (!terminated) {
                        try {
                            terminated = awaitTermination(1L, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    /**
     * Each nested holder class initializes its fields on the first access to that class, not when
     * ThreadUtils loads.
     */
    public static final class BroadcastTokens {
        public static final DispatchToken btBroadcast = createToken("bt_broadcast");
        public static final DispatchToken btSppGatt = createToken("bt_spp_gatt");
        public static final DispatchToken bleBroadcast = createToken("ble_broadcast");
    }

    public static final class SchedulerHolder {
        public static final ScheduledExecutor executor;

        static {
            // There are two core threads, shared by every TimeoutFuture timer.
            ScheduledExecutor executor2 = new ScheduledExecutor(2, new NamedThreadFactory());
            // TimeoutFuture cancels its timer on every completion, so cancelled tasks are removed
            // from the queue at once instead of waiting there until their delay expires.
            executor2.setRemoveOnCancelPolicy(true);
            executor = executor2;
        }
    }

    public static final class ThreadHolder {
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
        public static final ThreadPoolHandle mainExecutor = new ThreadPoolHandle(mainHandler, 3);
        public static final DispatchToken notifyDataToken = createToken("notify_data");
        public static final DispatchToken serialToken = createToken("serial");
    }
}
