/*
 * Each reader wraps one Intent or Bundle getter in a catch of RuntimeException, logs a warning
 * with the key through LogUtil and falls back to null or the caller's default. A null intent or
 * bundle gives the same fallback without a log line. The typed Parcelable readers use the
 * class-checked getters from API 33 on; before that they use the untyped getter and check the
 * class themselves. The Bundle and typed readers first set the requested class's loader, so values
 * of app classes can be unparcelled. The two start methods hand over to ActivityUtils.
 */
package com.oplus.melody.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads extras from intents and bundles without throwing: a bundle that can't be read (a
 * bad parcel, a class it can't load) gives the default.
 */
public final class IntentUtils {
    /**
     * Prefix of every warning this class writes, followed by the method name and the key.
     */
    private static final String TAG = "IntentUtils";

    private IntentUtils() {
    }

    /**
     * A null intent returns null with no log line. A read that throws is logged with its key and
     * also gives null, so callers can't tell a missing extra from an unreadable one.
     */
    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getStringExtra " + key, e);
            return null;
        }
    }

    public static String getString(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    public static String getExtra(Intent intent, String key) {
        return getStringExtra(intent, key);
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringArrayListExtra(key);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getStringArrayListExtra " + key, e);
            return null;
        }
    }

    /**
     * The default is returned in three cases: a null intent, a missing key, or a read that throws.
     */
    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getIntExtra " + key, e);
            return defaultValue;
        }
    }

    public static int getInt(Intent intent, String key, int defaultValue) {
        return getIntExtra(intent, key, defaultValue);
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getBooleanExtra " + key, e);
            return defaultValue;
        }
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        return getBooleanExtra(intent, key, defaultValue);
    }

    @SuppressWarnings("deprecation")
    public static <T extends Parcelable> T getParcelableExtra(Intent intent, String key, Class<T> cls) {
        if (intent == null) {
            return null;
        }
        try {
            // From API 33 the typed getter does the class check itself.
            if (Build.VERSION.SDK_INT >= 33) {
                return intent.getParcelableExtra(key, cls);
            }
            Parcelable p = intent.getParcelableExtra(key);
            // Before API 33 the untyped value is checked here, so a value of another class gives
            // null rather than a ClassCastException in the caller.
            return cls.isInstance(p) ? cls.cast(p) : null;
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getParcelableExtra " + key, e);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static Parcelable getParcelableExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getParcelableExtra(key);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getParcelableExtra " + key, e);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key, Class<T> cls) {
        if (bundle == null) {
            return null;
        }
        try {
            // The loader is set before the first get, because a bundle unparcels its values lazily
            // on the first read and needs the loader then.
            bundle.setClassLoader(cls.getClassLoader());
            if (Build.VERSION.SDK_INT >= 33) {
                return bundle.getParcelable(key, cls);
            }
            Parcelable p = bundle.getParcelable(key);
            return cls.isInstance(p) ? cls.cast(p) : null;
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getParcelable " + key, e);
            return null;
        }
    }

    /**
     * A value of any kind (Parcelable or Serializable) from a bundle, when it has that class; a
     * value that the messenger server sent as JSON text is read back into that class.
     */
    @SuppressWarnings("deprecation")
    public static <T> T get(Bundle bundle, String key, Class<T> cls) {
        if (bundle == null) {
            return null;
        }
        try {
            bundle.setClassLoader(cls.getClassLoader());
            Object value = bundle.get(key);
            // A String value is decoded as JSON only when cls is not a text type. For cls Foo and
            // value "{\"a\":1}", JsonUtils.fromJson builds a Foo. For cls String, the text itself
            // is returned by the isInstance branch. An empty string or bad JSON gives null.
            if (value instanceof String && cls != String.class && !CharSequence.class.isAssignableFrom(cls)) {
                return JsonUtils.fromJson(cls, (String) value);
            }
            // Any other value is returned only if it is an instance of cls; a missing key also
            // gives null.
            return cls.isInstance(value) ? cls.cast(value) : null;
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "get " + key, e);
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static <T extends Parcelable> ArrayList<T> getParcelableArrayList(Intent intent, String key, Class<T> cls) {
        if (intent == null) {
            return null;
        }
        try {
            // cls supplies the loader for the extras in both branches.
            intent.setExtrasClassLoader(cls.getClassLoader());
            if (Build.VERSION.SDK_INT >= 33) {
                return intent.getParcelableArrayListExtra(key, cls);
            }
            // Before API 33 the raw list getter is used, and cls serves only as the class loader.
            return intent.getParcelableArrayListExtra(key);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getParcelableArrayList " + key, e);
            return null;
        }
    }

    /** An extra put as Parcelable or Serializable, when it has the class. */
    @SuppressWarnings("deprecation")
    public static <T> T getTypedExtra(Intent intent, String key, Class<T> cls) {
        if (intent == null) {
            return null;
        }
        try {
            intent.setExtrasClassLoader(cls.getClassLoader());
            Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
            // A missing key reads as null, fails both instanceof tests and gives null.
            if (value instanceof Serializable || value instanceof Parcelable) {
                return cls.isInstance(value) ? cls.cast(value) : null;
            }
            return null;
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "getTypedExtra " + key, e);
            return null;
        }
    }

    public static boolean startActivity(Context context, Intent intent) {
        return ActivityUtils.startActivity(context, intent);
    }

    /** Starts an activity of this app (the intent is limited to this package). */
    public static boolean internalStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // This sets the package on the caller's own intent. Resolution is then limited to this
        // app's activities, and the change stays on the intent after the call.
        intent.setPackage(context.getPackageName());
        return ActivityUtils.startActivity(context, intent);
    }
}
