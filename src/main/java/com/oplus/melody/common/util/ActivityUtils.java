package com.oplus.melody.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

/** Starting activities, opening the app store and (un)registering receivers and observers safely. */
public final class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    private ActivityUtils() {
    }

    /** The activity behind a context, unwrapping ContextWrappers; null when there is none. */
    public static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Starts an activity from any context; a context that is no activity starts a new task. */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.w(TAG, "startActivity " + intent, e);
            return false;
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivity(context, intent);
    }

    public static boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        if (activity == null || intent == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            LogUtil.w(TAG, "startActivityForResult " + intent, e);
            return false;
        }
    }

    public static boolean startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        return startActivityForResult(activity, intent, requestCode);
    }

    /** True when some activity answers the intent. */
    public static boolean isTargetInstalled(Context context, Intent intent) {
        return context != null && intent != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /** Opens the store page of a package, in the given store app when it is there, else in any. */
    public static boolean openMarket(Context context, String packageName, String storePackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (storePackage != null) {
            intent.setPackage(storePackage);
            if (isTargetInstalled(context, intent) && startActivity(context, intent)) {
                return true;
            }
            intent.setPackage(null);
        }
        return startActivity(context, intent);
    }

    public static boolean openAppStore(Context context, String packageName, String storePackage) {
        return openMarket(context, packageName, storePackage);
    }

    public static boolean openPackage(Context context, String packageName, String storePackage) {
        return openMarket(context, packageName, storePackage);
    }

    public static void registerObserver(Context context, Uri uri, ContentObserver observer) {
        try {
            context.getContentResolver().registerContentObserver(uri, false, observer);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "registerObserver " + uri, e);
        }
    }

    public static void unregisterObserver(Context context, ContentObserver observer) {
        try {
            context.getContentResolver().unregisterContentObserver(observer);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "unregisterObserver", e);
        }
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(context, receiver, filter, null, null, true);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        return registerReceiver(context, receiver, filter, null, null, exported);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            String permission, Handler handler) {
        return registerReceiver(context, receiver, filter, permission, handler, true);
    }

    /** Registers a receiver, exported or not (Android 13 and later want it said). */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            String permission, Handler handler, boolean exported) {
        if (context == null || receiver == null || filter == null) {
            return null;
        }
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                return context.registerReceiver(receiver, filter, permission, handler,
                        exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
            }
            return context.registerReceiver(receiver, filter, permission, handler);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "registerReceiver", e);
            return null;
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtil.w(TAG, "unregisterReceiver: not registered");
        }
    }

    public static void sendBroadcast(Context context, Intent intent, String permission) {
        if (context != null && intent != null) {
            context.sendBroadcast(intent, permission);
        }
    }
}
