/*
 * Serves as a thenCompose step for AccountBindingPresenter, turning the result of the base state
 * future into a visibility change of its text views at the given position.
 */
package com.oplus.melody.app.discovery;

import app.view.ViewAnimations;

import java.util.function.Function;

public final class BindingStateFunction implements Function {
    public final int mode;
    public final AccountBindingPresenter owner;
    public final int position;

    public BindingStateFunction(AccountBindingPresenter owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final Object apply(Object o) {
        int position = this.position;
        DiscoveryViewState state = this.owner;
        int mode = this.mode;
        // Mode 0, passed by loadState, applies 8, the value of View.GONE. Any other mode
        // (applyDialogState passes 1) applies 0, the value of View.VISIBLE, to both text views.
        switch (mode) {
            case 0:
                {
                    // A bound account keeps the text views out of the hide animation
                    DiscoveryDialogDeviceInfo deviceInfo = state.getDeviceInfo();
                    return deviceInfo != null && deviceInfo.getAccountBindingState() == 1 ? ViewAnimations.setViewsVisibility(position, 8) : ViewAnimations.setViewsVisibility(position, 8, state.primaryTextView, state.secondaryTextView);
                }
            default:
                return ViewAnimations.setViewsVisibility(position, 0, state.primaryTextView, state.secondaryTextView);
        }
    }
}
