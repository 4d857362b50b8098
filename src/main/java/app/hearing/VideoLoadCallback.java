/*
 * Two-argument callback for the detection screen's video, with the branch chosen by type. Type 0
 * posts a fragment task to the main handler 200 ms later. Any other type moves the video to the
 * part that fits the current detecting task and ignores both arguments. Both branches return Unit.
 */
package app.hearing;

import androidx.fragment.app.Fragment;

import app.async.ThreadUtils;
import app.dispatch.DispatchTask2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VideoLoadCallback implements Function2 {
    public final int type;
    public final HearingDetectFragment fragment;

    public VideoLoadCallback(HearingDetectFragment hearingDetectFragment, int type) {
        this.type = type;
        this.fragment = hearingDetectFragment;
    }

    @Override
    public final Object invoke(Object value, Object error) {
        switch (this.type) {
            case 0: {
                ThreadUtils.ThreadHolder.mainHandler.postDelayed(new DispatchTask2(this.fragment, 13), 200L);
                return Unit.INSTANCE;
            }
            default: {
                // Moves the video to the segment that belongs to the current page
                HearingDetectFragment detectFragment = this.fragment;
                Fragment current = detectFragment.currentFragment;
                // Nothing happens unless the current page is the detecting fragment.
                HearingEnhancementDetectingFragmentV2 detectingFragment = current instanceof HearingEnhancementDetectingFragmentV2
                        ? (HearingEnhancementDetectingFragmentV2) current : null;
                if (detectingFragment != null) {
                    HearingEnhancementDetectingFragmentV2.DetectingTaskInfo task = detectingFragment.currentTask;
                    // A missing task reads as -1 and falls through to the last branch.
                    int taskType = task != null ? task.type : -1;
                    // Types 1 and 2 each loop a 2000 ms span, 14066–16066 and 17733–19733.
                    // Playback is forced on, and resumePending is set so that VideoEndRunnable
                    // seeks back instead of pausing.
                    if (taskType == 1) {
                        detectFragment.mAnimView.seekTo(14066);
                        if (!detectFragment.mAnimView.isPlaying()) {
                            detectFragment.mAnimView.play();
                        }
                        detectFragment.resumePending = true;
                        detectFragment.scheduleVideoEnd(14066L, 16066L, true);
                    } else if (taskType == 2) {
                        detectFragment.mAnimView.seekTo(17733);
                        if (!detectFragment.mAnimView.isPlaying()) {
                            detectFragment.mAnimView.play();
                        }
                        detectFragment.resumePending = true;
                        detectFragment.scheduleVideoEnd(17733L, 19733L, true);
                    } else {
                        // Any other task type only seeks; it neither starts playback nor schedules
                        // an end check.
                        detectFragment.mAnimView.seekTo(24534);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
