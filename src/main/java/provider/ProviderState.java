package provider;

import android.content.Context;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.WhitelistUtils;

/** Whether the main process's whitelist provider can be reached from this process. */
public final class ProviderState {
    private static volatile boolean ready;

    private ProviderState() {
    }

    /** True once the whitelist provider resolves; checked again on each call until it does. */
    public static boolean isReady() {
        if (!ready) {
            Context context = AppContextHolder.context;
            ready = context != null && context.getPackageManager()
                    .resolveContentProvider(WhitelistUtils.getAuthority(context), 0) != null;
        }
        return ready;
    }
}
