package app.compat;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** CompletableFuture steps that older Android versions lack. */
public final class FutureCompat {
    /** How long a request to another process may take before its fallback answer is used. */
    private static final long TIMEOUT_MS = 3000L;

    private FutureCompat() {
    }

    /** The future, or the fallback value once it has not completed within the timeout. */
    public static <T> CompletableFuture<T> completeOnTimeout(CompletableFuture<T> future, T fallback) {
        return future.completeOnTimeout(fallback, TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
