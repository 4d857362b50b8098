/*
 * Listens for keys on a dialog and finishes the owning StartupActivity when key code 4 arrives
 * with action 0. The action value picks a switch case, but both cases run the same steps.
 */
package startup;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.heytap.headset.activity.StartupActivity;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final int action;

    public final StartupActivity activity;

    public BackKeyListener(StartupActivity startupActivity, int action) {
        this.action = action;
        this.activity = startupActivity;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Any action other than 0 falls to the default case. Both cases return false, so the event
        // is reported as not consumed even after finish() has been called.
        switch (this.action) {
            case 0:
                StartupActivity startupActivity = this.activity;
                int flag = StartupActivity.sFlag;
                // Throws if the event is null, before the key code is checked.
                Intrinsics.checkNotNullParameter(keyEvent, "event");
                if (keyCode == 4 && keyEvent.getAction() == 0) {
                    startupActivity.finish();
                    return false;
                }
                return false;
            default:
                StartupActivity startupActivity2 = this.activity;
                int flag2 = StartupActivity.sFlag;
                Intrinsics.checkNotNullParameter(keyEvent, "event");
                if (keyCode == 4 && keyEvent.getAction() == 0) {
                    startupActivity2.finish();
                    return false;
                }
                return false;
        }
    }
}
