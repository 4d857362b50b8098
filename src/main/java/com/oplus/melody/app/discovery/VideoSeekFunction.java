/*
 * Provides the two timed steps of a video seek with animation. Kind 0 seeks the activity's video
 * controller, and kind 1 fades in a list of views. The constructor that is used fixes the kind and
 * the target.
 */
package com.oplus.melody.app.discovery;

import app.view.ViewAnimations;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class VideoSeekFunction implements Function {
    public final int kind;
    public final int seekPosition;
    public final long startNanos;
    public final Object target;

    public VideoSeekFunction(DiscoveryDialogActivity target, int seekPosition, long startNanos) {
        this.kind = 0;
        this.target = target;
        this.seekPosition = seekPosition;
        this.startNanos = startNanos;
    }

    public VideoSeekFunction(long startNanos, List target, int seekPosition) {
        this.kind = 1;
        this.seekPosition = seekPosition;
        this.startNanos = startNanos;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        Object target = this.target;
        long startNanos = this.startNanos;
        int seekPosition = this.seekPosition;
        int kind = this.kind;
        // Each branch logs the time since startNanos in milliseconds; for example, a start
        // 150,000,000 ns ago logs delay=150.
        switch (kind) {
            case 0:
                {
                    DiscoveryDialogActivity activity = (DiscoveryDialogActivity) target;
                    LogUtil.log("DiscoveryDialogActivity", "seekVideoWithAnimation fadeOut seek=" + seekPosition + " delay=" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos));
                    // The seekTo result becomes this step's value.
                    return activity.videoController.seekTo(seekPosition);
                }
            default:
                LogUtil.log("DiscoveryDialogActivity", "seekVideoWithAnimation fadeIn seek=" + seekPosition + " delay=" + TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos));
                // Fades in the stored views with a duration argument of 200. The target is cast to
                // List, and only the second constructor stores a List.
                return ViewAnimations.fadeInViews(200, (List) target);
        }
    }
}
