/*
 * Keeps one process-wide list, reached through the Holder singleton, of the screens that
 * registered with apply. The list holds weak references, so it never keeps a screen alive. Screens
 * that are lifecycle owners remove themselves on destroy, and getActivities returns a fresh list
 * of those still reachable. Every method locks the same instance.
 */
package ui;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The account module's screens that are open: a screen applies itself on creation and leaves on
 * destruction.
 */
public final class ActivityHelper {
    public static final String NAME = "ActivityHelper";
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityHelper() {
    }

    public synchronized void apply(Activity activity) {
        activities.add(new WeakReference<>(activity));
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                // Only destruction removes the entry; other lifecycle events leave it in place.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    remove(activity);
                }
            });
        }
    }

    private synchronized void remove(Activity activity) {
        // This also drops references the collector has already cleared, which is the only way
        // entries of screens that are not lifecycle owners leave the list.
        activities.removeIf(ref -> ref.get() == null || ref.get() == activity);
    }

    /** The open screens, oldest first. */
    public synchronized List<Activity> getActivities() {
        // A new list each call, so callers may change it without touching the registry.
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null) {
                list.add(activity);
            }
        }
        return list;
    }

    public static final class Holder {
        public static final ActivityHelper INSTANCE = new ActivityHelper();

        private Holder() {
        }
    }
}
