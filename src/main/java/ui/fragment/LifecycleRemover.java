/*
 * On an ON_DESTROY event, removes every pending post of its task from the handler, then passes
 * itself to the source lifecycle's c method; any other event is ignored.
 */
package ui.fragment;

import Z.m_2;
import Z.o_2;

import android.os.Handler;

public final class LifecycleRemover implements m_2 {
    public final Handler handler;
    public final TaskRunnable task;

    public LifecycleRemover(Handler handler, TaskRunnable task) {
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void a(o_2 source, Z.i_2.a_2 event) {
        if (event == Z.i_2.a_2.ON_DESTROY) {
            this.handler.removeCallbacks(this.task);
            source.getLifecycle().c(this);
        }
    }
}
