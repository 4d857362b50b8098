/*
 * Turns a function into a callback that, when invoked, hands the function's work to an executor
 * and returns Unit at once, so the result reaches the MediatorLiveData later. The constructor used
 * fixes the mode: mode 0 passes the function, argument, sink and flag to a TaskRunnable, while
 * mode 1 runs the work inline on the executor and then clears the shared flag.
 */
package app.async;

import functions.FunctionCallback;
import app.melvalio.TaskRunnable;
import androidx.lifecycle.MediatorLiveData;
import android.os.SystemClock;
import java.util.function.Function;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.Unit;

import java.util.concurrent.Executor;

public final class DispatchAction implements FunctionCallback {

    public final Executor executor;
    public final Function action;
    public final MediatorLiveData sink;
    public final BooleanRef state;
    public final int mode;

    public DispatchAction(Executor executor, Function action, MediatorLiveData sink, BooleanRef state) {
        this.mode = 0;
        this.executor = executor;
        this.action = action;
        this.sink = sink;
        this.state = state;
    }

    /**
     * Takes the same parameter types as the other constructor with the sink and flag swapped, and
     * that order alone selects mode 1.
     */
    public DispatchAction(Executor executor, Function action, BooleanRef state, MediatorLiveData sink) {
        this.mode = 1;
        this.executor = executor;
        this.action = action;
        this.state = state;
        this.sink = sink;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.mode) {
            case 0:
                TaskRunnable taskRunnable = new TaskRunnable(action, arg, sink, state);
                executor.execute(taskRunnable);
                return Unit.INSTANCE;

            default:
                // mapNotNull: a null result is not delivered, the flag is cleared all the same.
                executor.execute(() -> {
                    // Taken before apply, so logSlowDispatch times only the mapping.
                    long start = SystemClock.uptimeMillis();
                    Object mapped = action.apply(arg);
                    if (mapped != null) {
                        LiveDataHelper.setValueOnMain(sink, mapped);
                        LiveDataHelper.logSlowDispatch(start, "mapNotNull", arg, mapped);
                    }
                    state.element = false;
                });
                return Unit.INSTANCE;
        }
    }
}
