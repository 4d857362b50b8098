package task;

import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Hands one summary state change (state, type and the extras bundle) that the summary service
 * reported on a binder thread to the listener's callback; GlobalSummaryListener runs it on the
 * main thread.
 */
public final class SummaryStateTask implements Runnable {
    public final int state;
    public final int type;
    public final Function3<Integer, Integer, Bundle, Unit> callback;
    public final Bundle bundle;

    public SummaryStateTask(int state, int type, Function3<Integer, Integer, Bundle, Unit> callback, Bundle bundle) {
        this.state = state;
        this.type = type;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (callback != null) {
            callback.invoke(state, type, bundle);
        }
    }
}
