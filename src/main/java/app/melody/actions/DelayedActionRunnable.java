/*
 * Carries an action code, a target object and a timestamp, so the work can run later as a
 * Runnable. That work either pushes a remaining-time value to a media session controller or closes
 * a discovery dialog. run switches on the code and reads only the final fields set by the
 * constructor.
 */
package app.melody.actions;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;

import com.oplus.melody.app.discovery.DiscoveryDialogActivity;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.soundplay.SoundPlaySession;

/**
 * Runs one of two deferred actions chosen by action; target must have the type that action casts
 * to, or run throws ClassCastException.
 */
public final class DelayedActionRunnable implements Runnable {
    public final int action;
    public final Object target;
    /**
     * For action 0 this is the remaining time that gets stored and sent; for action 1 it is only
     * used to log the elapsed uptime.
     */
    public final long timestamp;

    public DelayedActionRunnable(int action, long timestamp, Object target) {
        this.action = action;
        this.target = target;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object target = this.target;
        long timestamp = this.timestamp;
        // Codes other than 0 and 1 match no case, so run does nothing for them.
        switch (action) {
            case 0:
                SoundPlaySession soundPlaySession = (SoundPlaySession) target;
                // The value is stored on the session even when no controller or session is set, so
                // it is kept though nothing is sent.
                soundPlaySession.remainingTime = timestamp;
                Bundle bundle = new Bundle();
                bundle.putLong("remaining_time_change", timestamp);
                MediaSession.ControllerInfo controller = soundPlaySession.controller;
                if (controller != null) {
                    MediaSession session = soundPlaySession.session;
                    if (session != null) {
                        session.sendCustomCommand(controller, new SessionCommand("remaining_time_change", Bundle.EMPTY), bundle);
                        break;
                    }
                }
                break;
            case 1:
                DiscoveryDialogActivity activity = (DiscoveryDialogActivity) target;
                LogUtil.v("DiscoveryDialogActivity", "noDataDismissRunnable after " + (SystemClock.uptimeMillis() - timestamp));
                activity.dismissDialog();
                activity.updateState(1);
                break;
        }
    }
}
