package startup;

import com.heytap.headset.activity.StartupActivity;

/**
 * The start's last step: opens the main page unless the start screen is gone already.
 */
public final class NextStepRunnable implements Runnable {

    public final StartupActivity activity;

    public NextStepRunnable(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.goToMainPage();
    }
}
