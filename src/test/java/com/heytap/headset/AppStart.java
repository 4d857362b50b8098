package com.heytap.headset;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.oplus.melody.alive.service.MelodyAliveService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the phone's launcher does (the statement agreed on its first start), and
 * follows the screens that it opens. Job tests start here and go on with the intents that the
 * app's own callers send.
 */
public final class AppStart {
    private AppStart() {
    }

    /** The launcher activity, before the user answers the statement. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The system binds the app's own background service for it: the host here hands the
        // service's binder to bindService as the phone does.
        Intent alive = new Intent().setClassName(context, MelodyAliveService.class.getName());
        android.app.Service service = Robolectric.buildService(MelodyAliveService.class, alive).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                alive.getComponent(), service.onBind(alive));
        // The permissions that the user grants on the phone's permission dialog.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the app, agrees to the statement and returns the home screen that opens. */
    public static Activity home() throws Exception {
        Activity start = launch();
        Dialog statement = ShadowDialog.getLatestDialog();
        assertNotNull(statement);
        Button agree = first(statement.getWindow().getDecorView(), Button.class);
        assertNotNull(agree);
        agree.performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return follow(start);
    }

    /** Opens each activity that the shown one starts, in turn, and returns the last. */
    public static Activity follow(Activity from) throws Exception {
        Activity shown = from;
        Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
        while (next != null) {
            shown = open(next);
            next = Shadows.shadowOf(shown).getNextStartedActivity();
        }
        return shown;
    }

    /** Opens the activity of an intent that the app sent, as the system does. */
    public static Activity open(Intent intent) throws Exception {
        Intent resolved = intent;
        if (intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0);
            assertNotNull("no activity for " + intent, info);
            resolved = new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity activity = Robolectric.buildActivity(
                Class.forName(resolved.getComponent().getClassName()).asSubclass(Activity.class), resolved).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /** The visible texts of an activity's window. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first view of a type under a view, or null. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible view under a view whose text is the given one, or null. */
    public static TextView withText(View view, CharSequence text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
