package com.oplus.melody.common.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts and stops services without letting the platform's refusals (a background start, a
 * missing permission) reach the caller. The background service is the module's alive service,
 * which the activities also bind to.
 */
public final class ServiceUtils {

    private static final String TAG = "ServiceUtils";
    public static final String ALIVE_SERVICE = "com.oplus.melody.alive.service.MelodyAliveService";

    private static volatile Context appContext;

    private ServiceUtils() {
    }

    public static void setup(Application application) {
        appContext = application.getApplicationContext();
    }

    private static Intent aliveIntent(Context context) {
        return new Intent().setClassName(context.getPackageName(), ALIVE_SERVICE);
    }

    /**
     * The app's command to its background service: an explicit intent for the alive service with
     * the request code (1001..1098) as its action; the caller puts the arguments as param_* extras.
     */
    public static Intent commandIntent(int code, Context context) {
        return aliveIntent(context).setAction(String.valueOf(code));
    }

    /** Starts the background service, in the foreground when asked. */
    public static void start(Context context, boolean foreground) {
        Intent intent = aliveIntent(context);
        if (foreground) {
            startForegroundService(context, intent);
        } else {
            startService(context, intent);
        }
    }

    /** Starts the background service once a device link changed; connected asks for the foreground. */
    public static void startBackgroundService(Context context, boolean connected) {
        start(context, connected);
    }

    public static void stopBackgroundService(Context context) {
        stopService(context, aliveIntent(context));
    }

    /** Starts the background service again if the application is set up. */
    public static void ensureService() {
        Context context = appContext;
        if (context != null) {
            start(context, false);
        }
    }

    public static boolean startService(Context context, Intent intent) {
        try {
            return context.startService(intent) != null;
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "startService " + intent.getComponent(), e);
            return false;
        }
    }

    public static boolean startForegroundService(Context context, Intent intent) {
        try {
            return context.startForegroundService(intent) != null;
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "startForegroundService " + intent.getComponent(), e);
            return false;
        }
    }

    public static boolean stopService(Context context, Intent intent) {
        try {
            return context.stopService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "stopService " + intent.getComponent(), e);
            return false;
        }
    }
}
