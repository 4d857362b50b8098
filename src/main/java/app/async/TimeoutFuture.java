/*
 * A CompletableFuture that fails with a TimeoutException from TimeoutTask on the shared scheduler
 * unless it is completed, failed or cancelled first, each of which cancels that timer.
 * Constructors given another future register a CallbackConsumer on its completion, and the
 * one-argument form waits 5 seconds.
 */
package app.async;

import app.about.CallbackConsumer;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TimeoutFuture<T> extends CompletableFuture<T> {

    public final ScheduledFuture<?> timeoutTask;

    public static CompletableFuture failedFuture(Throwable errorFactory) {
        // Already failed and plain, so no timer is scheduled.
        CompletableFuture c = new CompletableFuture();
        c.completeExceptionally(errorFactory);
        return c;
    }

    public TimeoutFuture(long timeout, TimeUnit unit) {
        // The timer starts here, so the timeout counts from construction.
        this.timeoutTask = ThreadUtils.SchedulerHolder.executor.schedule(new TimeoutTask(this, unit, timeout), timeout, unit);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.timeoutTask.cancel(mayInterruptIfRunning);
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public final boolean complete(T t) {
        // The timer is cancelled even when super.complete returns false because the future was
        // already done.
        this.timeoutTask.cancel(true);
        return super.complete(t);
    }

    @Override
    public final boolean completeExceptionally(Throwable th) {
        this.timeoutTask.cancel(true);
        return super.completeExceptionally(th);
    }

    public TimeoutFuture(CompletableFuture<T> completableFuture, long timeout, TimeUnit unit) {
        this(timeout, unit);
        completableFuture.whenComplete(
                new CallbackConsumer(this, 2));
    }

    public TimeoutFuture(CompletableFuture<T> completableFuture) {
        this(completableFuture, 5L, TimeUnit.SECONDS);
    }
}
