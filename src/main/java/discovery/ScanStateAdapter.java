/*
 * Bridges the base DiscoveryActionManager's scan-state calls to another process through
 * MessengerClientHelper. It uses message codes 20001 to 20004, with the single argument stored
 * under the key arg1. Setters and discovery reports are sent as one-way messages. The showing
 * check is a query whose Boolean result is mapped by ZenModeResultFunction(8).
 */
package discovery;

import android.os.Bundle;

import app.async.MessengerClientHelper;
import app.async.SerialExecutor;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import app.scan.ScanRepository;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.scan.ScanDevice;

public final class ScanStateAdapter extends com.oplus.melody.component.coveraction.DiscoveryActionManager {
    @Override
    public final boolean isDiscoveryShowing() {
        final SerialExecutor executor = MessengerClientHelper.logger;
        final int n = 20004;
        final HeyMelodyApplication context = AppContextHolder.application;
        final ZenModeResultFunction resultFunction = new ZenModeResultFunction(8);
        // A null reply counts as not showing, so unboxing never meets a null.
        final Boolean b = (Boolean) MessengerClientHelper.queryValue(context, n, null, resultFunction);
        return b != null && b;
    }
    
    @Override
    public final void setIsHeyScanFragmentShowing(final boolean b) {
        // The flag is sent without waiting for a reply, and the receiver reads it from arg1.
        final int n = 20003;
        final Bundle bundle = new Bundle();
        bundle.putBoolean("arg1", b);
        MessengerClientHelper.sendMessage(n, bundle, null);
    }
    
    @Override
    public final void setCount(final int n) {
        // The count goes out as message 20002 under arg1, also without a reply.
        final int n2 = 20002;
        final Bundle bundle = new Bundle();
        bundle.putInt("arg1", n);
        MessengerClientHelper.sendMessage(n2, bundle, null);
    }

    /** A device found in this process goes to the main process as message 20001 (JSON under "arg1"). */
    @Override
    public final void onNewDeviceDiscovery(final ScanDevice scanDevice) {
        final Bundle bundle = new Bundle();
        bundle.putString("arg1", JsonUtils.toJson(scanDevice));
        MessengerClientHelper.sendMessage(20001, bundle, null);
    }
}
