/*
 * Runs a deferred action once basic functions are allowed, handing it to
 * PrivacyPreferences.flushPendingTasks and then dropping itself from the shared pendingTasks list.
 */
package app.melody;

import java.util.LinkedList;

public final class PendingTask implements Runnable {
    public final Runnable action;

    public PendingTask(Runnable action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // When not allowed, nothing runs and the task stays in the list.
        if (PrivacyPreferences.isBasicFunctionsAllowed()) {
            PrivacyPreferences.flushPendingTasks(this.action);
            LinkedList list = PrivacyPreferences.pendingTasks;
            // The list's own monitor guards every change to pendingTasks.
            synchronized (list) {
                list.remove(this);
            }
        }
    }
}
