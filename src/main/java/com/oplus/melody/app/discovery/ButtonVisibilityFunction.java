/*
 * Function that switches a discovery ready view's title, summary and buttons between two
 * visibility states, passing the stored int through as the first argument to ViewAnimations.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.ui.widget.MelodyCompatButton;

import java.util.function.Function;

import app.view.ViewAnimations;

public final class ButtonVisibilityFunction implements Function {
    /**
     * 0 selects the branch that shows the title, summary, tertiary and primary buttons; any other
     * value hides those and the secondary button as well.
     */
    public final int mode;
    public final DiscoveryReadyStateView state;
    public final int colorId;

    public ButtonVisibilityFunction(DiscoveryReadyStateView discoveryReadyStateView, int i10, int i11) {
        this.mode = i11;
        this.state = discoveryReadyStateView;
        this.colorId = i10;
    }

    @Override
    public final Object apply(Object obj) {
        int i10 = this.colorId;
        DiscoveryReadyStateView discoveryReadyStateView = this.state;
        int i11 = this.mode;
        Integer num = (Integer) obj;
        switch (i11) {
            case 0:
                {
                    MelodyCompatButton melodyCompatButton = discoveryReadyStateView.tertiaryButton;
                    MelodyCompatButton melodyCompatButton2 = discoveryReadyStateView.primaryButton;
                    // 0 equals View.VISIBLE; the secondary button is not passed in this branch, so
                    // it keeps whatever visibility it had.
                    return ViewAnimations.setViewsVisibility(i10, 0, discoveryReadyStateView.titleView,
                            discoveryReadyStateView.summaryView, melodyCompatButton, melodyCompatButton2);
                }
            default:
                {
                    MelodyCompatButton melodyCompatButton = discoveryReadyStateView.tertiaryButton;
                    MelodyCompatButton melodyCompatButton2 = discoveryReadyStateView.primaryButton;
                    MelodyCompatButton melodyCompatButton3 = discoveryReadyStateView.secondaryButton;
                    // 8 equals View.GONE, so the hidden views also give up their layout space.
                    return ViewAnimations.setViewsVisibility(i10, 8, discoveryReadyStateView.titleView,
                            discoveryReadyStateView.summaryView, melodyCompatButton, melodyCompatButton2, melodyCompatButton3);
                }
        }
    }
}
