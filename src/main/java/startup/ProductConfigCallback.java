package startup;

import com.heytap.headset.activity.StartupActivity;
import com.heytap.headset.libraries.bean.WhiteListInfo;

import core.headset.sdk.device.data.model.DeviceInfo;

/**
 * Answer of the product config request for the user's headset; the start goes on either way.
 */
public final class ProductConfigCallback {

    public final StartupActivity activity;
    public final DeviceInfo deviceInfo;

    public ProductConfigCallback(StartupActivity activity, DeviceInfo deviceInfo) {
        this.activity = activity;
        this.deviceInfo = deviceInfo;
    }

    public void onResult(WhiteListInfo.WhiteListBean config) {
        StartupActivity.postNext(activity);
    }
}
