/*
 * Shows the discovery card's error state. On entry it turns the action button into a retry button
 * and fills the description from the loaded resource text, or uses a fallback string. It shakes
 * the description, vibrates on newer platform levels and records the fail reason before running
 * the base entry. The base class's enter and leave futures are chained with follow-up functions
 * that take this handler and the state id.
 */
package com.oplus.melody.app.discovery;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import report.FailReason;

import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.widget.MelodyCompatButton;

import java.util.concurrent.CompletableFuture;

public final class ErrorStateHandler extends DiscoveryViewState {
    /**
     * Refers to the same button as actionButton, assigned on each entry.
     */
    public MelodyCompatButton retryButton;
    public final StateClickListener retryListener = new StateClickListener(this, 0);

    @Override
    public final CardPageConfig selectPageConfig(ConnectionStateConfig connectionStateConfig) {
        return connectionStateConfig.getErrorState();
    }


    @Override
    public final CompletableFuture<Integer> enterState(int i10, BackgroundCallback backgroundCallback) {
        this.retryButton = this.actionButton;
        this.actionButton.setText(2131886481);
        this.retryButton.setOnClickListener(this.retryListener);
        this.contentView.setOnClickListener(new CardClickListener(this, 2));
        // getNow(null) gives null while the resource is still loading, so the fallback string is
        // used until it completes.
        MelodyResourceDO melodyResourceDO = this.loadResource().getNow(null);
        TextView melodyCompatTextView = this.descView;
        if (melodyResourceDO != null && !TextUtils.isEmpty(melodyResourceDO.getText())) {
            melodyCompatTextView.setText(melodyResourceDO.getText());
        } else {
            melodyCompatTextView.setText(2131886475);
        }
        // shake the description text
        ObjectAnimator objAnim = ObjectAnimator.ofPropertyValuesHolder(melodyCompatTextView, PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0.0f, 25.0f, 24.0f, -7.0f, 4.0f, -4.0f, 3.0f, 0.0f));
        // The shake runs through all eight keyframes in 230 ms and ends back at offset 0.
        objAnim.setDuration(230L);
        objAnim.start();
        // The guard limits the click vibration to platform level 26 and above; below that, no
        // vibration is made.
        if (Build.VERSION.SDK_INT >= 26) {
            ((Vibrator) this.activity.getSystemService("vibrator")).vibrate(MediaSessionController.createClickVibration());
        }
        // Set before super.enterState, so the base entry already sees a Bluetooth-connect failure.
        this.failReason = FailReason.FAIL_BY_BLUETOOTH_CONNECT;
        return super.enterState(i10, backgroundCallback).thenCompose(new DiscoveryResultFunction(this, 1));
    }


    @Override
    public final CompletableFuture<Integer> leaveState(int i10) {
        return super.leaveState(i10).thenCompose(new DiscoveryActionFunction(this, i10, 3));
    }


    public ErrorStateHandler(DiscoveryDialogActivity discoveryDialogActivity, int i10) {
        super(discoveryDialogActivity, i10);
    }
}
