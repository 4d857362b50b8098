/*
 * Timer tick that increments the fragment's counting field and, from the 120th tick on, posts a
 * dispatch task to the main thread.
 */
package app.hearing;

import app.async.ThreadUtils;
import app.dispatch.DispatchTask2;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {
    public final HearingEnhancementDetectingFragment fragment;

    public CountdownTask(HearingEnhancementDetectingFragment hearingEnhancementDetectingFragment) {
        this.fragment = hearingEnhancementDetectingFragment;
    }

    @Override
    public final void run() {
        this.fragment.counting++;
        // After 120 ticks, hand off to the main thread
        if (this.fragment.counting >= 120) {
            // The check uses >=, so every tick after the 120th posts another task until the timer
            // stops.
            ThreadUtils.runOnMainThread(new DispatchTask2(this, 18));
        }
    }
}
