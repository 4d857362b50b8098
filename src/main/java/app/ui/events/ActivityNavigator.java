package app.ui.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.oplus.melody.common.util.LogUtil;

import app.earphone.Router;

/**
 * Sends the user to the screens where permissions are granted: the app's permission screen
 * ("/app/permission", which asks for the permission types listed under "key_permissions"), or the
 * app's page in the system settings.
 */
public final class ActivityNavigator {
    private static final String TAG = "ActivityNavigator";

    private ActivityNavigator() {
    }

    /** Opens the permission screen for the types in bundle; its result comes back with requestCode. */
    public static void open(Activity activity, Bundle bundle, int requestCode) {
        Router router = Router.build("/app/permission");
        router.putExtra("route_value", bundle);
        router.setRequestCode(requestCode);
        router.navigate(activity);
    }

    public static void navigateForResult(Activity activity, Bundle bundle, int requestCode) {
        open(activity, bundle, requestCode);
    }

    /** Opens the app's page in the system settings, where its permissions are turned on by hand. */
    public static void open(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "open settings", e);
        }
    }
}
