package custom;

import android.app.Activity;

import com.oplus.melody.common.util.LogUtil;

/**
 * The features of the phone maker's own OS layer (DeviceFeatureUtils.getCustomVersion() above 0):
 * the activities attach to it. Plain Android has no such layer, so nothing attaches there.
 */
public final class CustomFeatureManager {
    public static final class Holder {
        public static final CustomFeatureManager INSTANCE = new CustomFeatureManager();

        private Holder() {
        }
    }

    /** Notes the activity that now shows. */
    public void attach(Activity activity) {
        LogUtil.debug("CustomFeatureManager", "attach " + activity.getClass().getSimpleName());
    }
}
