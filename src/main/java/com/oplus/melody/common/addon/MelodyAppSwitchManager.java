/*
 * Reports screens and apps coming to the front or leaving it by registering one set of activity
 * lifecycle callbacks on the application per observer, kept in a static map. The map lets a second
 * registration for the same observer replace the first, and lets unregister find the callbacks
 * again. Screen changes follow resume and pause; app changes follow a count of started activities.
 * Only unregisterAppSwitchObserver removes an observer.
 */
package com.oplus.melody.common.addon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells observers when the given screens, or the given apps, come to the front or leave it. On
 * plain Android an app sees its own screens only: the screens of this app, and this app itself.
 */
public final class MelodyAppSwitchManager {
    public static final MelodyAppSwitchManager INSTANCE = new MelodyAppSwitchManager();

    private MelodyAppSwitchManager() {
    }

    /**
     * The null check is needed because ConcurrentHashMap.containsKey throws on a null key.
     */
    public static boolean isAppSwitchObserverRegistered(MelodyOnAppSwitchObserver observer) {
        return observer != null && CALLBACKS.containsKey(observer);
    }

    private static final Map<MelodyOnAppSwitchObserver, Application.ActivityLifecycleCallbacks> CALLBACKS =
            new ConcurrentHashMap<>();

    /**
     * activityNames: the class names of the screens to follow; packageNames: the apps to follow.
     */
    public static void registerAppSwitchObserver(Context context, MelodyOnAppSwitchObserver observer,
            List<String> activityNames, List<String> packageNames) {
        // Throws ClassCastException if the application context is not an Application.
        Application app = (Application) context.getApplicationContext();
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            // Started minus stopped activities since this registration; activities started before
            // registering are not counted.
            private int started;

            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getName();
                if (activityNames != null && activityNames.contains(name)) {
                    observer.onActivityEnter(new MelodyAppEnterInfo(name, SystemClock.uptimeMillis()));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                String name = activity.getClass().getName();
                if (activityNames != null && activityNames.contains(name)) {
                    observer.onActivityExit(new MelodyAppExitInfo(name, SystemClock.uptimeMillis()));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment compares the old count: A starts (0→1, enter reported), B starts
                // (1→2), A stops (2→1), B stops (1→0, exit reported).
                if (started++ == 0 && followsApp(activity)) {
                    observer.onAppEnter(new MelodyAppEnterInfo(activity.getPackageName(), SystemClock.uptimeMillis()));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The started > 0 check keeps the count from going below zero when an activity
                // that started before registration stops.
                if (started > 0 && --started == 0 && followsApp(activity)) {
                    observer.onAppExit(new MelodyAppExitInfo(activity.getPackageName(), SystemClock.uptimeMillis()));
                }
            }

            private boolean followsApp(Activity activity) {
                return packageNames != null && packageNames.contains(activity.getPackageName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        // put returns the earlier callbacks of this observer; they are unregistered so events are
        // not delivered twice. The new callbacks start their count at zero.
        Application.ActivityLifecycleCallbacks old = CALLBACKS.put(observer, callbacks);
        if (old != null) {
            app.unregisterActivityLifecycleCallbacks(old);
        }
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void unregisterAppSwitchObserver(Context context, MelodyOnAppSwitchObserver observer) {
        // Removing first makes a repeated unregister find nothing and do nothing.
        Application.ActivityLifecycleCallbacks callbacks = CALLBACKS.remove(observer);
        if (callbacks != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
