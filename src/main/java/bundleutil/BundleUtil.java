package bundleutil;

import android.os.Bundle;

/** A bundle of one string value. */
public final class BundleUtil {
    private BundleUtil() {
    }

    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
