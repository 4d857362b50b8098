/*
 * Hides whatever MelodyLottieAnimationView it receives; 8 is View.GONE, so the view also gives up
 * its layout space.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.ui.widget.MelodyLottieAnimationView;

import java.util.function.Consumer;

public final class LottieHideConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((MelodyLottieAnimationView) obj).setVisibility(8);
    }
}
