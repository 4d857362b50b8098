package com.oplus.melody.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

import app.ApplicationHelper;

/**
 * Whether some screen of the app is on: counts the started activities. It listens from its first
 * use on; until it has seen a screen start or stop, the process state tells.
 */
public final class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {
    /** Activities whose start was seen and that have not stopped since. */
    private final Set<Activity> startedActivities = new HashSet<>();
    /** Set once a start or stop was seen: from then on the count alone tells. */
    private boolean counting;

    private ForegroundMonitor(Application application) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public static final class Holder {
        public static final ForegroundMonitor INSTANCE = new ForegroundMonitor(ApplicationHelper.getApplication());

        private Holder() {
        }
    }

    public synchronized boolean isForeground() {
        return counting ? !startedActivities.isEmpty() : DeviceFeatureUtils.isProcessForeground();
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        counting = true;
        startedActivities.add(activity);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        counting = true;
        startedActivities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
