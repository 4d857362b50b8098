/*
 * Gives central access to the app's threads: the main-thread handler and executor, named serial
 * executors, a cached background pool and a two-thread scheduler. Each is created in a nested
 * holder class, so the JVM builds it on the first use of that holder, and the other holders'
 * fields only alias the same objects. The helpers either run work inline when already on the main
 * thread, post it to the main queue, or hand it to the pool.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import app.dispatch.ThreadPoolHandle;
import app.media.util.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {

    /** A token is a serial executor on a thread of its own, with its looper and handler. */
    public static SerialExecutor createToken(String name) {
        // Each call builds a new executor with the melody_ prefix, so two calls with one name give
        // two separate executors.
        return new SerialExecutor("melody_".concat(name));
    }

    public static SerialExecutor btBroadcastToken() {
        // First use creates all three broadcast tokens together.
        return BroadcastTokens.btBroadcast;
    }

    public static SerialExecutor serialThread() {
        return ThreadHolder.serialToken;
    }

    public static SerialExecutor notifyDataSerialThread() {
        return ThreadHolder.notifyDataToken;
    }

    public static Handler getMainHandler() {
        return ThreadHolder.mainHandler;
    }

    public static Executor getMainExecutor() {
        return ThreadHolder.mainExecutor;
    }

    /** Posts the command to the main thread; it runs later even when called there. */
    public static void post(Runnable command) {
        ThreadHolder.mainHandler.post(command);
    }

    public static void execute(Runnable command) {
        // execute, runOnUiThread and runOnMain all defer to runOnMainThread.
        runOnMainThread(command);
    }

    public static void runOnUiThread(Runnable command) {
        runOnMainThread(command);
    }

    public static void runOnMain(Runnable command) {
        runOnMainThread(command);
    }

    /** Runs the command on the background pool. */
    public static void dispatch(Runnable command) {
        Pool.executor.execute(command);
    }

    public static boolean isMainThread() {
        // A thread without a looper gets null from myLooper, so this is false there.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnMainThread(Runnable command) {
        // On the main thread the command runs at once, before this returns; elsewhere it is
        // queued, unlike post, which always queues.
        if (isMainThread()) {
            command.run();
        } else {
            ThreadHolder.mainHandler.post(command);
        }
    }

    /**
     * A scheduled pool usable in try-with-resources; close blocks until the pool has terminated.
     */
    public static final class ScheduledExecutor extends ScheduledThreadPoolExecutor implements AutoCloseable {
        public ScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
            super(corePoolSize, threadFactory);
        }

        @Override
        public final void close() {
            // Shuts down, then waits in one-day slices until terminated. The first interrupt
            // triggers shutdownNow and waiting continues, and the interrupt status is restored at
            // the end so the caller still sees it.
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

    public static final class BroadcastTokens {
        public static final SerialExecutor btBroadcast = createToken("bt_broadcast");
        public static final SerialExecutor btSppGatt = createToken("bt_spp_gatt");
        public static final SerialExecutor bleBroadcast = createToken("ble_broadcast");
    }

    public static final class SchedulerHolder {
        public static final ScheduledExecutor executor;

        static {
            ScheduledExecutor executor2 = new ScheduledExecutor(2, new NamedThreadFactory("melody_scheduler"));
            // Cancelled tasks leave the queue at once, so a TimeoutFuture completed early does not
            // keep its timer queued until the delay ends.
            executor2.setRemoveOnCancelPolicy(true);
            executor = executor2;
        }

        public static final ScheduledExecutor SCHEDULER = executor;
        public static final ScheduledExecutor sSchedulerExecutor = executor;
        public static final ScheduledExecutor EXECUTOR = executor;
    }

    public static final class ThreadHolder {
        /**
         * Bound to the main looper, so it can be built from any thread and always delivers on the
         * main thread.
         */
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
        public static final ThreadPoolHandle mainExecutor = new ThreadPoolHandle(mainHandler, 3);
        /**
         * Initializing ThreadHolder creates all three of these serial tokens, even when only the
         * main handler is wanted.
         */
        public static final SerialExecutor notifyDataToken = createToken("notify_data");
        public static final SerialExecutor serialToken = createToken("serial");
        public static final SerialExecutor backgroundExecutor = createToken("background");
        public static final Handler mHandler = mainHandler;
        public static final Handler handler = mainHandler;
        public static final ThreadPoolHandle MAIN_EXECUTOR = mainExecutor;
        /**
         * Worker and IO work share the one cached pool.
         */
        public static final Executor workerExecutor = Pool.executor;
        public static final Executor ioExecutor = Pool.executor;
        /**
         * Kept last because, if ThreadHolder initializes first, MainThread's initializer reads
         * mainHandler and mainExecutor from it midway; placed earlier, this line would make it
         * read them as null.
         */
        public static final MainThread mainThread = MainThread.INSTANCE;

        public static ThreadPoolHandle getMainExecutor() {
            return mainExecutor;
        }

        public static SerialExecutor getSerialToken() {
            return serialToken;
        }
    }

    /** The pool for work off the main thread that needs no order. */
    public static final class Pool {
        /**
         * A cached pool grows without bound, makes threads on demand and reuses idle ones, so
         * tasks run in no set order.
         */
        public static final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory("melody_pool"));
    }

    public static final class Background {
        public static final Executor EXECUTOR = Pool.executor;
    }

    public static final class ExecutorHolder {
        public static final SerialExecutor executor = ThreadHolder.serialToken;
        public static final ThreadPoolHandle mainExecutor = ThreadHolder.mainExecutor;
        public static final Executor backgroundExecutor = Pool.executor;
        public static final Executor EXECUTOR = Pool.executor;
    }

    public static final class MainExecutorHolder {
        public static final ThreadPoolHandle executor = ThreadHolder.mainExecutor;
    }

    public static final class Pools {
        public static final SerialExecutor serial = ThreadHolder.serialToken;
        public static final SerialExecutor serialToken = ThreadHolder.serialToken;
        public static final ThreadPoolHandle ui = ThreadHolder.mainExecutor;
        public static final ThreadPoolHandle MAIN = ThreadHolder.mainExecutor;
    }

    public static final class MainHolder {
        public static final Handler handler = ThreadHolder.mainHandler;
    }

    public static final class MainHandlerHolder {
        public static final Handler handler = ThreadHolder.mainHandler;
    }

    /** The main thread: its handler and executor. */
    public static final class MainThread {
        public static final MainThread INSTANCE = new MainThread();
        /**
         * Reads ThreadHolder, so the first use of MainThread initializes ThreadHolder and its
         * serial tokens.
         */
        public static final Handler handler = ThreadHolder.mainHandler;
        public static final ThreadPoolHandle EXECUTOR = ThreadHolder.mainExecutor;
        public static final ThreadPoolHandle executor = ThreadHolder.mainExecutor;

        public Handler getHandler() {
            return ThreadHolder.mainHandler;
        }
    }

    /** The handler of the serial thread, shared by the Bluetooth event code. */
    public static final class HandlerHolder {
        public static final SerialExecutor instance = ThreadHolder.serialToken;
    }

    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        public static final Handler handler = ThreadHolder.mainHandler;
        public static final Handler mainHandler = ThreadHolder.mainHandler;
        public static final ThreadPoolHandle mainExecutor = ThreadHolder.mainExecutor;
        public static final ThreadPoolHandle MAIN_EXECUTOR = ThreadHolder.mainExecutor;
        public static final SerialExecutor serialExecutor = ThreadHolder.serialToken;
        public static final Executor executor = Pool.executor;
        public static final Executor backgroundExecutor = Pool.executor;

        public Handler getHandler() {
            return ThreadHolder.mainHandler;
        }

        public android.os.Looper getBtSppGattLooper() {
            // Touching BroadcastTokens here creates all three of its tokens.
            return BroadcastTokens.btSppGatt.getLooper();
        }
    }
}
