package androidx.media3.session;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;

import com.oplus.melody.model.repository.earphone.BoxCoverActionDTO;
import app.quaverex.RenmeZoConnectSppManager;
import discovery.DiscoveryActionManager;

/**
 * App tasks merged under one name (kind, target, argument).
 * 13: a newly connected earphone's version has arrived; its "newly connected" mark is used up.
 * 21: a box-cover event held back for the my-device statement request runs again.
 * 22: the SPP-over-LE connection came up: the callback gets result 0 for the address.
 * 12: the onInactive task of the earphone client's per-address live data (3037).
 */
public final class l0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public l0_2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13:
                ((EarphoneRepository) target).newlyConnected.remove((String) argument);
                return;
            case 21:
                ((DiscoveryActionManager) target).onBoxCoverStateChange((BoxCoverActionDTO) argument);
                return;
            case 22: {
                RenmeZoConnectSppManager.ConnectCallback callback = (RenmeZoConnectSppManager.ConnectCallback) target;
                if (callback != null) {
                    callback.onResult(0, (String) argument);
                }
                return;
            }
            default:
                LogUtil.d("l0_2", "kind " + kind + " for " + argument);
        }
    }
}
