package discovery;

import android.os.Bundle;

import app.async.MessengerClientHelper;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.scan.ScanDevice;

import process.RepositoryUtils;

/**
 * The discovery repository in the processes other than the main one: found devices, the discovery
 * count and the hey-scan page's visibility go to the main process (messages 20001 to 20003, which
 * DiscoveryActionManager handles there).
 */
public final class DefaultDiscoveryActionManager extends com.oplus.melody.component.coveraction.DiscoveryActionManager {

    @Override
    public boolean isDiscoveryShowing() {
        RepositoryUtils.logUnsupported();
        return false;
    }

    @Override
    public void onNewDeviceDiscovery(ScanDevice scanDevice) {
        Bundle bundle = new Bundle();
        bundle.putString("arg1", JsonUtils.toJson(scanDevice));
        MessengerClientHelper.sendMessage(20001, bundle, null);
    }

    @Override
    public void setCount(int count) {
        super.setCount(count);
        Bundle bundle = new Bundle();
        bundle.putInt("arg1", count);
        MessengerClientHelper.sendMessage(20002, bundle, null);
    }

    @Override
    public void setIsHeyScanFragmentShowing(boolean showing) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("arg1", showing);
        MessengerClientHelper.sendMessage(20003, bundle, null);
    }
}
