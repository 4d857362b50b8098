package callback;

import androidx.lifecycle.Observer;

import com.oplus.melody.BaseApplication;

/**
 * Hands each new Bluetooth permission state of the repository on to the application.
 */
public final class BluetoothPermissionCallback implements Observer<Boolean> {

    public final BaseApplication application;
    public final int kind;

    public BluetoothPermissionCallback(BaseApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void onChanged(Boolean granted) {
        BaseApplication.dispatchBluetoothPermissionChanged(application, granted);
    }
}
