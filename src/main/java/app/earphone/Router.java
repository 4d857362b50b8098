package app.earphone;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;

import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;

import java.io.Serializable;

import app.fragment2.FragmentHostActivity;
import functions.FunctionCallback;
import kotlin.Lazy;

/**
 * One route of the app: a path such as "/ui/zen_mode/scene", the extras and flags for the screen,
 * and the navigation to it. The path is turned into the screen's activity class by the route table
 * that Koin holds under the path's first segment ("ui", "app", "heymelody_app": a FunctionCallback
 * or a Function1 from path to class).
 */
public final class Router {
    private static final String TAG = "Router";

    /** The route table, asked for on first use. */
    public static final Lazy<FunctionCallback<String, Class<?>>> lazyInstance =
            KoinJavaComponent.inject(FunctionCallback.class, QualifierKt.named("ui"));
    public static final Lazy<FunctionCallback<String, Class<?>>> DEFAULT = lazyInstance;
    public static final Lazy<FunctionCallback<String, Class<?>>> sLazyInstance = lazyInstance;
    public static final Lazy<FunctionCallback<String, Class<?>>> instanceHolder = lazyInstance;

    /** Makes routes; the callers reach it under each of these names. */
    public static final Routes PrivacyRouteBuilder = new Routes();
    public static final Routes Builder = PrivacyRouteBuilder;
    public static final Routes Factory = PrivacyRouteBuilder;
    public static final Routes Companion = PrivacyRouteBuilder;
    public static final Routes navigator = PrivacyRouteBuilder;

    public static final class Routes {
        public Router build(String path) {
            return new Router(path);
        }

        public Router create(String path) {
            return new Router(path);
        }

        public Router of(String path) {
            return new Router(path);
        }

        public Router newRoute(String path) {
            return new Router(path);
        }
    }

    public static Routes getInstance() {
        return PrivacyRouteBuilder;
    }

    public static Router build(String path) {
        return new Router(path);
    }

    public final String path;
    /** Extras callers put straight into an intent; they go with the screen's intent. */
    public final Intent intent = new Intent();
    private final Bundle extras = new Bundle();
    /** Activity options that navigate() starts the screen with (null: none). */
    public Bundle options;
    private int flags;
    private int requestCode = -1;

    public Router(String path) {
        this.path = path;
    }

    public Router withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Router putString(String key, String value) {
        return withString(key, value);
    }

    public Router putExtra(String key, Object value) {
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, value.toString());
        }
        return this;
    }

    public Router withParam(String key, Object value) {
        return putExtra(key, value);
    }

    /** Intent flags for the screen's start. */
    public Router withFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Router withFlag(int flags) {
        return withFlags(flags);
    }

    public Router setFlags(int flags) {
        return withFlags(flags);
    }

    public Router addFlags(int flags) {
        return withFlags(flags);
    }

    /** A request code makes the start one for a result, when it is made from an activity. */
    public Router setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Router withRequestCode(int requestCode) {
        return setRequestCode(requestCode);
    }

    /** The intent for this route, or null when the route table knows no such path. */
    public Intent toIntent(Context context) {
        Class<?> target = resolve(path);
        if (target == null) {
            Log.w(TAG, "no screen for route " + path);
            return null;
        }
        Intent intent = new Intent(this.intent);
        // A route to a fragment (the table has some) opens it in the plain host page.
        if (Fragment.class.isAssignableFrom(target)) {
            intent.putExtra(FragmentHostActivity.EXTRA_FRAGMENT_NAME, target.getName());
            target = FragmentHostActivity.class;
        }
        intent.setClass(context, target);
        intent.putExtras(extras);
        intent.addFlags(flags);
        return intent;
    }

    /**
     * The screen of a path from the app's own table ("heymelody_app", asked first: its "/ui/lab"
     * and "/ui/about" stand in for the "ui" table's), else from the route table of its first
     * segment, else from the application's own route table (ConfigManager: "/discovery",
     * "/home/statement"...), or null.
     */
    @SuppressWarnings("unchecked")
    private static Class<?> resolve(String path) {
        Object own = KoinJavaComponent.getOrNull(Function1.class, QualifierKt.named("heymelody_app"));
        Object page = own instanceof Function1 ? ((Function1<String, ?>) own).invoke(path) : null;
        if (page != null) {
            return (Class<?>) page;
        }
        int end = path.indexOf('/', 1);
        String table = end > 1 ? path.substring(1, end) : "";
        if ("ui".equals(table)) {
            return lazyInstance.getValue().invoke(path);
        }
        Object routes = KoinJavaComponent.getOrNull(FunctionCallback.class, QualifierKt.named(table));
        if (routes instanceof FunctionCallback) {
            return ((FunctionCallback<String, Class<?>>) routes).invoke(path);
        }
        // A table may stand under the callback type as a Function1 ("app": SwitchFunction).
        routes = routes instanceof Function1 ? routes : KoinJavaComponent.getOrNull(Function1.class, QualifierKt.named(table));
        return routes instanceof Function1 ? (Class<?>) ((Function1<String, ?>) routes).invoke(path) : config.ConfigManager.getActivityClass(path);
    }

    public boolean navigate(Context context) {
        return navigateForResult(context, options, requestCode);
    }

    public boolean start(Context context) {
        return navigate(context);
    }

    public boolean navigate(Fragment fragment) {
        return navigateFrom(fragment);
    }

    public boolean navigateFrom(View view) {
        return navigate(view.getContext());
    }

    public boolean navigateFrom(Fragment fragment) {
        return navigate(fragment.requireActivity());
    }

    public boolean startFrom(Fragment fragment) {
        return navigateFrom(fragment);
    }

    public boolean navigateForResult(Context context, Bundle options, int requestCode) {
        Intent intent = toIntent(context);
        if (intent == null) {
            return false;
        }
        Activity activity = findActivity(context);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, options);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivity(intent, options);
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
