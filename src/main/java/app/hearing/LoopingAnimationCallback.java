/*
 * Animation callback that starts an animated vector drawable again each time it ends, so it loops
 * until its callbacks are cleared or removed.
 */
package app.hearing;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;

public final class LoopingAnimationCallback extends Animatable2.AnimationCallback {
    @Override
    public final void onAnimationEnd(Drawable drawable) {
        if (drawable instanceof AnimatedVectorDrawable) {
            ((AnimatedVectorDrawable) drawable).start();
        }
    }
}
