/*
 * Binds the generic PlayToneStateMachine to the Wi-Fi system service, typed as IWifiManager.
 * loadService looks up the WifiManager, and onServiceLoaded receives the loaded object as an
 * IWifiManager.
 */
package wifi.service;

import statemachine.PlayToneStateMachine;

import platform.PlatformFlags;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiManager;

public final class WifiServiceStateMachine extends PlayToneStateMachine<IWifiManager> {

    @Override
    public final void loadService(Context context) {
        // Uses the application context, because a WifiManager taken from an Activity context can
        // keep that Activity alive.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        int flag = PlatformFlags.value;
        // Always fails with a NullPointerException.
        throw null;
    }

    @Override
    public final void onServiceLoaded(Context context, Object o) {
        int flag = PlatformFlags.value;
        IWifiManager manager = (IWifiManager) o;
        // Always fails with a NullPointerException.
        throw null;
    }
}
