/*
 * Tracks the activities that are currently alive as a stack of weak references, pushing one when
 * an activity is created and removing it when that activity is destroyed. The work happens in
 * lifecycleCallbacks, which does nothing until a caller registers it with the Application. Both
 * updating callbacks lock on the tracker instance, so code that reads the stack under that same
 * lock never sees a half-finished push or removal. Weak references do not keep an activity
 * reachable on their own.
 */
package prinodor.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public final class ActivityTracker {
    /**
     * The top of the stack is the most recently created activity still tracked, and entries whose
     * references were cleared can remain anywhere in it.
     */
    public final Stack<WeakReference<Activity>> activities = new Stack<>();
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public final void onActivityCreated(Activity activity, Bundle bundle) {
            // Locks the outer tracker rather than the callbacks object, the same lock
            // onActivityDestroyed takes, so a push and a scan never interleave.
            synchronized (ActivityTracker.this) {
                if (activity != null) {
                    ActivityTracker.this.activities.push(new WeakReference<>(activity));
                }
            }
        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            synchronized (ActivityTracker.this) {
                if (activity != null) {
                    // Scanning from the top reaches the newest entries first, and the method
                    // returns after the first removal, so at most one entry goes per call.
                    for (int i = ActivityTracker.this.activities.size() - 1; i >= 0; i--) {
                        // An exception for one entry is swallowed and the scan moves on to the
                        // next lower index.
                        try {
                            WeakReference<Activity> weakReference = ActivityTracker.this.activities.get(i);
                            if (weakReference != null) {
                                Activity activity2 = weakReference.get();
                                // Entries match by identity, so only the destroyed instance's
                                // entry is removed. Cleared
                                // references are skipped and stay in the stack.
                                if (activity2 != null && activity2 == activity) {
                                    ActivityTracker.this.activities.remove(i);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // The remaining lifecycle events do not change the stack.
        @Override
        public final void onActivityStarted(Activity activity) {
        }

        @Override
        public final void onActivityResumed(Activity activity) {
        }

        @Override
        public final void onActivityPaused(Activity activity) {
        }

        @Override
        public final void onActivityStopped(Activity activity) {
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    };
}
