package b.d.b.g.d.b;

import b.d.b.a.UserCheckCallback;

import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

import java.util.List;

/**
 * The start's user check: looks for the headset that the user has connected now and hands it (or
 * null, when none is) to the callback on the main thread.
 */
public final class UserCheckHelper {

    private UserCheckHelper() {
    }

    public static void checkUser(UserCheckCallback callback) {
        List<DeviceInfo> connected = DeviceRepository.getInstance().getConnectedDevices();
        DeviceInfo device = connected.isEmpty() ? null : connected.get(0);
        HandlerUtils.getMainHandler().post(() -> callback.onChecked(device));
    }
}
