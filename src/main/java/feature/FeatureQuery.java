package feature;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Whether the system has a feature switched on (a global setting of that name, 1 = on).
 */
public final class FeatureQuery {
    private FeatureQuery() {
    }

    public static boolean hasFeature(ContentResolver resolver, String name) {
        return Settings.Global.getInt(resolver, name, 0) == 1;
    }
}
