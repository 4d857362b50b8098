package core.headset.app.init;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.headset.HeadsetApplication;

import process.RepositoryUtils;

/**
 * Decides whether the app's own setup may run in this process: only the main process (the one
 * named like the package) sets up the network state, the connections and the headset SDK.
 */
public final class InitChecker {

    private static final InitChecker INSTANCE = new InitChecker();

    public static InitChecker getInstance() {
        return INSTANCE;
    }

    public boolean canInit() {
        Context context = HeadsetApplication.appContext;
        return context != null && TextUtils.equals(context.getPackageName(), RepositoryUtils.getProcessName(context));
    }
}
