package app.dispatch;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * An executor over a handler: each command is posted to the handler's thread. ThreadUtils keeps
 * the main thread's one (kind 3).
 */
public final class ThreadPoolHandle implements Executor {
    public final int kind;
    public final Object target;

    public ThreadPoolHandle(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable command) {
        ((Handler) this.target).post(command);
    }
}
