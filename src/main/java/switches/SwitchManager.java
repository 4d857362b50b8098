package switches;

import app.melody.PrivacyPreferences;

/**
 * The user's switch for the app staying resident (the lab's keep-alive switch).
 */
public final class SwitchManager {

    private SwitchManager() {
    }

    public static boolean isEnabled() {
        return PrivacyPreferences.isDiscoveryDialogEnabled();
    }
}
