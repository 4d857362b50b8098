package tracker;

import android.app.Activity;

/**
 * Tracks the web screens of the verification with the module's other open screens.
 */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public void track(Activity activity) {
        ui.ActivityHelper.Holder.INSTANCE.apply(activity);
    }

    public static final class Holder {
        public static final ActivityTracker INSTANCE = new ActivityTracker();

        private Holder() {
        }
    }
}
