package androidx.media3.session;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;

/**
 * App tasks merged under one name (kind, target, argument).
 * 16: an earphone's capabilities are initialised (event 1048649): a little later the repository
 * refreshes the earphone from its DeviceInfo.
 */
public final class s_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public s_2(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 16) {
            ((EarphoneRepository) target).refreshEarphoneInfo((DeviceInfo) argument, "onCapabilityInitComplete");
            return;
        }
        LogUtil.d("s_2", "kind " + kind + " for " + argument);
    }
}
