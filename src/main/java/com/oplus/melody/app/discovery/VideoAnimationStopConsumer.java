/*
 * Completion callback that stops a video animation view and then tells DiscoveryDialogActivity
 * that the animation stopped. It passes along the stored callback, card page config and state id
 * given at construction.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.util.function.BiConsumer;

import app.cardconfig.CardPageConfig;

public final class VideoAnimationStopConsumer implements BiConsumer {
    public final DiscoveryDialogActivity activity;
    public final BackgroundCallback state;
    public final int stateId;
    public final CardPageConfig target;
    public final MelodyVideoAnimationView videoView;

    public VideoAnimationStopConsumer(DiscoveryDialogActivity discoveryDialogActivity, MelodyVideoAnimationView melodyVideoAnimationView, BackgroundCallback backgroundCallback, CardPageConfig cardPageConfig, int stateId) {
        this.activity = discoveryDialogActivity;
        this.videoView = melodyVideoAnimationView;
        this.state = backgroundCallback;
        this.target = cardPageConfig;
        this.stateId = stateId;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        // Neither argument is inspected, so the same stop and notify steps run whether the stage
        // finished normally or with a throwable.
        Throwable th = (Throwable) obj2;
        int initMarker = DiscoveryDialogActivity.INIT_MARKER;
        DiscoveryDialogActivity discoveryDialogActivity = this.activity;
        // The video is stopped before onAnimationStopped runs, so the activity's handler sees the
        // animation already halted.
        this.videoView.stopAnimation();
        discoveryDialogActivity.onAnimationStopped(this.state, this.target, this.stateId);
    }
}
