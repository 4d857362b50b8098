package app.compat;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** CompletableFuture steps that older Android versions lack. */
public final class FutureCompat {
    /** How long a request to another process may take before its fallback answer is used. */
    private static final long TIMEOUT_MS = 3000L;

    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "FutureCompat");
                t.setDaemon(true);
                return t;
            });

    private FutureCompat() {
    }

    /** The future, or the fallback value once it has not completed within the timeout. */
    public static <T> CompletableFuture<T> completeOnTimeout(CompletableFuture<T> future, T fallback) {
        return onTimeout(future, () -> future.complete(fallback), TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /** The future, failed with a TimeoutException once it has not completed within the timeout. */
    public static <T> CompletableFuture<T> orTimeout(CompletableFuture<T> future, long timeout, TimeUnit unit) {
        return onTimeout(future, () -> future.completeExceptionally(new TimeoutException()), timeout, unit);
    }

    /** Runs the action after the timeout unless the future has completed by then. */
    private static <T> CompletableFuture<T> onTimeout(CompletableFuture<T> future, Runnable action, long timeout, TimeUnit unit) {
        ScheduledFuture<?> timer = SCHEDULER.schedule(action, timeout, unit);
        future.whenComplete((result, error) -> timer.cancel(false));
        return future;
    }
}
