/*
 * Reacts to the death of a remote keep-alive service binder by dropping the shared reference to
 * it.
 */
package keepalive;

import android.os.IBinder;

import com.heytap.headset.service.KeepAliveFgServiceManager;
import com.oplus.melody.common.util.LogUtil;

public final class KeepAliveDeathListener implements IBinder.DeathRecipient {
    @Override
    public final void binderDied() {
        LogUtil.v("KeepAliveFgServiceManager", "binderDied");
        // Clears the static field shared with KeepAliveFgServiceManager, so its readers see null
        // once the remote process has died.
        KeepAliveFgServiceManager.remoteBinder = null;
    }
}
