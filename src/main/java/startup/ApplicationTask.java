package startup;

import app.melody.PrivacyPreferences;

import com.oplus.melody.BaseApplication;

/**
 * The application's Bluetooth startup steps. 0 waits until the basic functions are accepted and
 * then has the application follow the Bluetooth permission; 1 (permission granted) registers the
 * RSSI detection.
 */
public final class ApplicationTask implements Runnable {

    public final BaseApplication application;
    public final int kind;

    public ApplicationTask(BaseApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            PrivacyPreferences.runWhenReady(() -> BaseApplication.dispatchBluetoothFunctionsAccepted(application));
            return;
        }
        BaseApplication.runRegisterRssiDetect(application);
    }
}
