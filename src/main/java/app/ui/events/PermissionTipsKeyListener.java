/*
 * Closes the permission tips on any key: it logs the key code, calls dismissTips on the runnable's
 * outer object and returns true to consume the event. It runs for both key down and key up.
 */
package app.ui.events;

import android.view.KeyEvent;
import android.view.View;

import com.oplus.melody.common.util.LogUtil;

public final class PermissionTipsKeyListener implements View.OnKeyListener {
    public final RuntimePermissionAlert.TipsRunnable callback;

    public PermissionTipsKeyListener(RuntimePermissionAlert.TipsRunnable callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        RuntimePermissionAlert.TipsRunnable runnable = callback;
        runnable.getClass();
        LogUtil.debug("RuntimePermissionHelper", "showPermissionTips keyCode " + keyCode);
        runnable.outer.dismissTips();
        return true;
    }
}
