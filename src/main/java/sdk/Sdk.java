package sdk;

import android.content.Context;

import com.oplus.mydevices.sdk.DeviceSdkContext;

/**
 * Sets up the device-card SDK with the application's context (once).
 */
public final class Sdk {

    public static final class Holder {
        public static final Sdk INSTANCE = new Sdk();
    }

    private boolean initialized;

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        DeviceSdkContext.context = context.getApplicationContext();
    }
}
