package startup;

import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

import lib.headset.core.product.ProductIdResolver;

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
        // The config request that follows goes by the headset's product.
        ProductIdResolver.getInstance().resolve(device);
        HandlerUtils.getMainHandler().post(() -> callback.onChecked(device));
    }
}
