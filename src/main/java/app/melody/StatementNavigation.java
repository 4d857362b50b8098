/*
 * Runs a stored action when the statement screen is left. The app-switch observer logs activity
 * enter and exit events, ignores app-level events, and, when an exiting activity's target name is
 * the statement activity's class name, runs pendingAction if one is set.
 */
package app.melody;

import android.text.TextUtils;

import com.oplus.melody.common.addon.MelodyAppEnterInfo;
import com.oplus.melody.common.addon.MelodyAppExitInfo;
import com.oplus.melody.common.addon.MelodyOnAppSwitchObserver;
import com.oplus.melody.common.util.LogUtil;

public final class StatementNavigation {
    /**
     * Nothing in this class clears it after running, so while it stays set it runs again on each
     * exit from the statement activity.
     */
    public static Runnable pendingAction;
    public static final MelodyOnAppSwitchObserver switchObserver = new MelodyOnAppSwitchObserver() {
        @Override
        public final void onAppEnter(MelodyAppEnterInfo info) {
        }

        @Override
        public final void onActivityEnter(MelodyAppEnterInfo info) {
            LogUtil.debug("StatementNavigationUtils", "onActivityEnter , info = " + info);
        }

        @Override
        public final void onAppExit(MelodyAppExitInfo info) {
        }

        @Override
        public final void onActivityExit(MelodyAppExitInfo info) {
            LogUtil.debug("StatementNavigationUtils", "onActivityExit , info = " + info);
            // TextUtils.equals is null-safe, and the match must be the exact full class name.
            if (TextUtils.equals(info.getTargetName(), "com.oplus.melody.component.statement.StatementActivity")) {
                // Copied to a local so that a null assignment made between the check and the call
                // cannot cause a NullPointerException.
                Runnable action = StatementNavigation.pendingAction;
                if (action != null) {
                    action.run();
                }
            }
        }
    };

}
