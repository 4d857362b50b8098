/*
 * Timer tick that counts ticks on the detecting fragment and, once the count reaches 120, posts
 * follow-up work to the main thread.
 */
package app.hearing;

import app.async.ThreadUtils;
import app.dispatch.TaskDispatcher;

import java.util.TimerTask;

public final class ElapsedTimerTask extends TimerTask {
    public final HearingEnhancementDetectingFragmentV2 fragment;

    public ElapsedTimerTask(HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2) {
        this.fragment = hearingEnhancementDetectingFragmentV2;
    }

    @Override
    public final void run() {
        // The counter goes up on every tick, including after 120, so the main-thread task is
        // posted again on each later tick.
        if (++this.fragment.elapsedCount >= 120) {
            ThreadUtils.runOnMainThread(new TaskDispatcher(this, 17));
        }
    }
}
