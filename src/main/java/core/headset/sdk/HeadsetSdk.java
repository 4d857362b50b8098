package core.headset.sdk;

import android.content.Context;

import core.headset.sdk.manager.DeviceRepository;

/**
 * Entry of the headset layer: started once the app is set up, it has the device repository follow
 * the headsets' links.
 */
public final class HeadsetSdk {

    public static final class Holder {
        public static final HeadsetSdk INSTANCE = new HeadsetSdk();
    }

    public Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
        DeviceRepository.getInstance().start(this.context);
    }
}
