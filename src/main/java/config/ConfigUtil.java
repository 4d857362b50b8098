/*
 * Answers questions about an Android Configuration.
 */
package config;

import android.content.res.Configuration;

/** Facts of a configuration. */
public final class ConfigUtil {
    private ConfigUtil() {
    }

    public static boolean isNightMode(Configuration configuration) {
        // Masks uiMode down to its night bits, so an undefined night mode counts as false.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
