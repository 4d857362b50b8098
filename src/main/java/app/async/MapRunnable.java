/*
 * Runs the first mapping of a mapped LiveData on whatever thread executes it; mode 0 pushes every
 * result, null included, and any other mode pushes only non-null results. Both read the source,
 * map it, send the result through LiveDataHelper.setValueOnMain, log the time taken and then clear
 * the shared flag.
 */
package app.async;

import android.os.SystemClock;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.LiveData;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * A one-shot initial mapping: it maps the source's current value and pushes the result to the sink
 * only while state.element is true.
 */
public final class MapRunnable implements Runnable {

    public final BooleanRef state;
    public final LiveData source;
    public final Function1 mapper;
    public final MediatorLiveData sink;
    public final int mode;

    /**
     * Unlike DispatchAction, the mode is passed in, and every value but 0 takes the non-null path.
     */
    public MapRunnable(BooleanRef state, LiveData source, Function1 mapper, MediatorLiveData sink, int mode) {
        this.mode = mode;
        this.state = state;
        this.source = source;
        this.mapper = mapper;
        this.sink = sink;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                BooleanRef state = this.state;
                // state.element is cleared after the first delivery, so later runs do nothing.
                if (state.element) {
                    // The source is read when the task runs, not when it is built, and is null if
                    // it was never set.
                    Object oldValue = source.getValue();
                    long start = SystemClock.uptimeMillis();
                    Object newValue = mapper.invoke(oldValue);
                    MediatorLiveData sink = this.sink;
                    LiveDataHelper.setValueOnMain(sink, newValue);
                    LiveDataHelper.logSlowDispatch(start, "map first", oldValue, newValue);
                    state.element = false;
                }
                return;
            }

            default: {
                BooleanRef mapState = this.state;
                if (mapState.element) {
                    Object oldValue = source.getValue();
                    long start = SystemClock.uptimeMillis();
                    Object newValue = mapper.invoke(oldValue);
                    if (newValue != null) {
                        MediatorLiveData sink = this.sink;
                        LiveDataHelper.setValueOnMain(sink, newValue);
                        LiveDataHelper.logSlowDispatch(start, "mapNotNull first", oldValue, newValue);
                    }
                    // Cleared even when the result was null, so a null first mapping is dropped
                    // and this task does not retry it.
                    mapState.element = false;
                }
                return;
            }
        }
    }
}
