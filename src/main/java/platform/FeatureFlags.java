package platform;

import android.app.Application;

import app.ApplicationHelper;

import com.oplus.melody.common.util.DeviceFeatureUtils;

/**
 * Whether this app offers the resident mode that SwitchManager turns on and off: the headset app
 * does.
 */
public final class FeatureFlags {

    private FeatureFlags() {
    }

    public static boolean isSupport() {
        Application application = ApplicationHelper.getApplication();
        return application != null && DeviceFeatureUtils.isHeyMelodyApp(application);
    }
}
