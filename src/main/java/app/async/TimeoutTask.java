/*
 * Fires once on the scheduler for a TimeoutFuture and fails it with a TimeoutException, unless the
 * future is already done, in which case it only logs.
 */
package app.async;

import com.oplus.melody.common.util.LogUtil;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TimeoutTask implements Runnable {
    public final TimeoutFuture future;
    public final TimeUnit unit;
    public final long timeoutMillis;

    public TimeoutTask(TimeoutFuture future, TimeUnit unit, long timeoutMillis) {
        this.future = future;
        this.unit = unit;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public final void run() {
        TimeoutFuture future = this.future;
        if (future.isDone()) {
            LogUtil.v("TimeoutCompletableFuture", "mTimeout isDone");
        } else {
            // The timeout is appended in milliseconds with no space, so 5 SECONDS gives
            // TimeoutCompletableFuture5000.
            future.completeExceptionally(
                    new TimeoutException("TimeoutCompletableFuture" + unit.toMillis(timeoutMillis)));
        }
    }
}
