package base;

import android.app.Activity;

/**
 * Loads an activity class by name, for activities of optional modules that may not be there.
 */
public final class ClassLoaderUtils {

    public static final class LoadResult {
        /** The activity class, or null when it is not in the app. */
        public final Class<? extends Activity> activityClass;

        LoadResult(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }
    }

    private ClassLoaderUtils() {
    }

    public static LoadResult load(String className) {
        try {
            return new LoadResult(Class.forName(className).asSubclass(Activity.class));
        } catch (ClassNotFoundException | ClassCastException e) {
            return new LoadResult(null);
        }
    }
}
