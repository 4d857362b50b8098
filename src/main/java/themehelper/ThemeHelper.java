package themehelper;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

/**
 * Gives an account page the app's theme when the page has no theme of its own.
 */
public final class ThemeHelper {
    public static final String TAG = "ThemeHelper";

    public static final class Holder {
        public static final ThemeHelper INSTANCE = new ThemeHelper();

        private Holder() {
        }
    }

    private ThemeHelper() {
    }

    public void applyTheme(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
            if (info.theme == 0 && activity.getApplicationInfo().theme != 0) {
                activity.setTheme(activity.getApplicationInfo().theme);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // an activity that is not declared keeps the theme it has
        }
    }
}
