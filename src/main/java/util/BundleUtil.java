package util;

import android.os.Bundle;

/**
 * Bundles of one string value, as the account storage's provider calls take them.
 */
public final class BundleUtil {
    private BundleUtil() {
    }

    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
