/*
 * Drives the dialog's ready screen. bindEarphone starts status and config loads in parallel, plus
 * an optional share-audio availability check, and each delivers its result on the UI pool.
 * refreshState wires the close button, the primary button and, when share audio is off, a
 * secondary button. It then chains the base refresh with a button visibility step and a completion
 * callback. animateEnter plays the device view's entrance once per activity, with a short fade
 * when the activity asks for simple animation and a delayed scale-and-fade otherwise.
 */
package com.oplus.melody.app.discovery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.view.ViewAnimations;
import com.oplus.melody.R;
import com.oplus.melody.ui.widget.MelodyCompatButton;
import app.dispatch.ThreadPoolHandle;
import app.ui2.AnimatorFuture;
import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import app.async.ShareAudioHelper;
import app.async.ThreadUtils;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

public final class DiscoveryReadyStateView extends DiscoveryViewState {
    public final DiscoveryActionRunnable closeRunnable;
    /**
     * primaryButton and secondaryButton alias the inherited positive and negative buttons and are
     * assigned in refreshState; this class leaves secondaryButton unset when the share feature is
     * enabled.
     */
    public MelodyCompatButton primaryButton;
    public MelodyCompatButton secondaryButton;
    public MelodyCompatButton tertiaryButton;
    public DiscoveryClickListener actionListener;
    public boolean autoCloseEnabled = true;
    public boolean pendingClose = false;

    public DiscoveryReadyStateView(DiscoveryDialogActivity discoveryDialogActivity, int state) {
        super(discoveryDialogActivity, state);
        this.closeRunnable = new DiscoveryActionRunnable(discoveryDialogActivity, 1);
    }

    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final CardPageConfig getStateConfig(ConnectionStateConfig buttonStateSource) {
        return buttonStateSource.getReadyState();
    }

    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final void bindEarphone(DiscoveryDialogDeviceInfo earphone) {
        super.bindEarphone(earphone);
        // Status and config load in parallel (status on the serial pool); the combined result is
        // applied on the UI pool, and any failure from either side goes to DiscoveryErrorHandler(7).
        CompletableFuture supplyAsync = CompletableFuture.supplyAsync(new DiscoveryStatusSupplier(this, earphone), ThreadUtils.Pools.serial);
        CompletableFuture configFuture = loadConfig();
        CombineFunction combineFunction = new CombineFunction(this, earphone, 1);
        ThreadPoolHandle threadPoolHandle = ThreadUtils.Pools.ui;
        supplyAsync.thenCombineAsync(configFuture, combineFunction, threadPoolHandle).exceptionally(new DiscoveryErrorHandler(7));
        // Share-audio availability is queried only when the feature is supported; its result is
        // delivered on the UI pool, with failures going to DiscoveryErrorHandler(8).
        if (ShareAudioHelper.isShareFeatureEnabled()) {
            // supplyAsync without an executor runs the check on the common ForkJoinPool; the
            // Boolean it returns goes to EarphoneConsumer type 2.
            CompletableFuture.supplyAsync(new ShareAudioAvailabilitySupplier()).thenAcceptAsync(new EarphoneConsumer(this, earphone, 2), threadPoolHandle).exceptionally(new DiscoveryErrorHandler(8));
        }
    }

    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final CompletableFuture<Integer> refreshState(int state, BackgroundCallback backgroundCallback) {
        closeButton.setOnClickListener(new ClickListener(this, 1));
        MelodyCompatButton melodyCompatButton = this.positiveButton;
        this.primaryButton = melodyCompatButton;
        this.actionListener = new DiscoveryClickListener(this, 4);
        melodyCompatButton.setOnClickListener(this.actionListener);
        if (!ShareAudioHelper.isShareFeatureEnabled()) {
            MelodyCompatButton melodyCompatButton2 = this.negativeButton;
            this.secondaryButton = melodyCompatButton2;
            melodyCompatButton2.setText(R.string.melody_ui_share_audio_cancel);
            this.secondaryButton.setOnClickListener(new ClickListener(this, 0));
        }
        layoutButtons(this.secondaryButton, this.primaryButton);
        // whenComplete runs DiscoveryResultConsumer type 0 on success or failure and passes the
        // same result or exception on to the caller.
        return super.refreshState(state, backgroundCallback).thenCompose(new ButtonVisibilityFunction(this, state, 0)).whenComplete(new DiscoveryResultConsumer(this, 0));
    }

    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final CompletableFuture<Integer> prepareViews(int state) {
        // The same base step as refreshState, but with ButtonVisibilityFunction type 1 and no
        // completion callback.
        return super.prepareViews(state).thenCompose(new ButtonVisibilityFunction(this, state, 1));
    }

    @Override // com.oplus.melody.app.discovery.DiscoveryViewState
    public final void animateEnter(boolean shouldAnimate, BackgroundCallback backgroundCallback) {
        super.animateEnter(shouldAnimate, backgroundCallback);
        if (shouldAnimate) {
            DiscoveryDialogActivity discoveryDialogActivity = this.activity;
            // enterState acts as a once-only latch: setting it to 1 makes later calls skip the
            // entrance even when shouldAnimate is true.
            if (discoveryDialogActivity.enterState == 0) {
                discoveryDialogActivity.enterState = 1;
                View view = discoveryDialogActivity.deviceView;
                view.setVisibility(0);
                // Simple mode fades the view in over 267 ms with no start delay and returns,
                // skipping the scale animation.
                if (discoveryDialogActivity.simpleAnimation) {
                    ViewAnimations.fadeInViews(267, Collections.singletonList(view)).whenComplete(new DiscoveryResultConsumer(this, 1));
                    return;
                }
                long duration = 267;
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1.0f);
                // The second control point's y of 1.01 lets the scale pass 1.0 slightly before
                // settling at 1.0.
                scaleXAnimator.setInterpolator(new PathInterpolator(0.4f, 0.01f, 0.2f, 1.01f));
                scaleXAnimator.setDuration(duration);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1.0f);
                scaleYAnimator.setInterpolator(new PathInterpolator(0.4f, 0.01f, 0.2f, 1.01f));
                scaleYAnimator.setDuration(duration);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
                alphaAnimator.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.0f, 1.0f));
                alphaAnimator.setDuration(duration);
                // Hidden again, overriding the VISIBLE set above, so the view stays hidden during
                // the start delay; with 267 ms of delay and 267 ms of animation, the entrance ends
                // about 534 ms after start.
                view.setVisibility(4);
                AnimatorSet animatorSet = new AnimatorSet();
                AnimatorFuture animatorFuture = new AnimatorFuture(animatorSet);
                alphaAnimator.addListener(new AnimatorCompletionListener(view, animatorFuture));
                animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                animatorSet.setStartDelay(duration);
                animatorSet.start();
                // StateSetConsumer runs when animatorFuture completes, which depends on the
                // listener attached to the alpha animator.
                animatorFuture.whenComplete(new StateSetConsumer(this));
            }
        }
    }
}
