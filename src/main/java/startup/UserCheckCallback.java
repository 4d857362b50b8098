package startup;

import com.heytap.headset.activity.StartupActivity;

import core.headset.sdk.device.data.model.DeviceInfo;

/**
 * Answer of the start's user check: a connected headset goes on to its product config, none goes
 * straight on to the next step.
 */
public final class UserCheckCallback {

    public final StartupActivity activity;

    public UserCheckCallback(StartupActivity activity) {
        this.activity = activity;
    }

    public void onChecked(DeviceInfo deviceInfo) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (deviceInfo != null) {
            StartupActivity.requestCheckUser(activity, deviceInfo);
        } else {
            StartupActivity.postNext(activity);
        }
    }
}
