/*
 * Drives a progress value, where 10000 counts as full, with a spring created on demand, and maps
 * it to a color between 0 and targetColor, redrawing the drawable and the switch on each change.
 * animateTo either springs from the current progress or jumps straight to the target. setProgress,
 * which ProgressProperty also reaches on each spring frame, sends progress back to 0 once it
 * passes startThreshold.
 */
package app.view.animation;

import android.animation.ArgbEvaluator;
import android.graphics.drawable.Drawable;

import dynamicanimation.DynamicAnimation;
import dynamicanimation.SpringAnimation;
import dynamicanimation.SpringForce;

import com.garberex.appcompat.couiswitch.COUISwitch;

public final class SwitchSpringAnimator {
    public static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public int currentColor;
    public float currentProgress = 0.0f;
    public final Drawable drawable;
    /**
     * Runs when a spring that crossed startThreshold at 10000 or above ends: it springs back to 0
     * and detaches itself.
     */
    public final DynamicAnimation.OnAnimationEndListener endListener = new DynamicAnimation.OnAnimationEndListener() {
        @Override
        public final void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
            animateTo(0.0f, true);
            animation.removeEndListener(SwitchSpringAnimator.this.endListener);
        }
    };
    public final ProgressProperty progressProperty;
    public SpringAnimation springAnimation;
    /**
     * Float.MAX_VALUE disables the threshold check in setProgress, and every animateTo call resets
     * it to that value.
     */
    public float startThreshold = Float.MAX_VALUE;
    public final COUISwitch switchView;
    public int targetColor;

    public SwitchSpringAnimator(Drawable drawable, COUISwitch switchView, String tag, int targetColor) {
        this.drawable = drawable;
        this.switchView = switchView;
        this.progressProperty = new ProgressProperty();
        ensureSpring();
        this.targetColor = targetColor;
    }

    /**
     * Called by the constructor and before each use of the spring, so the spring is created once
     * and reused.
     */
    public void ensureSpring() {
        if (this.springAnimation != null) {
            return;
        }
        SpringAnimation springAnimation = new SpringAnimation(this, this.progressProperty);
        this.springAnimation = springAnimation;
        springAnimation.spring = new SpringForce();
    }

    public void animateTo(float target, boolean animate) {
        ensureSpring();
        this.springAnimation.removeEndListener(this.endListener);
        // The animated path starts the spring from the current progress; the immediate path below
        // ends any running spring at its target and then sets progress directly.
        if (animate) {
            this.springAnimation.setStartValue(this.currentProgress);
            this.springAnimation.setTarget(target);
        } else {
            SpringAnimation springAnimation = this.springAnimation;
            if (springAnimation.started) {
                springAnimation.setTarget(target);
                SpringAnimation runningAnimation = this.springAnimation;
                if (runningAnimation.canBeDamped()) {
                    // Jump straight to the end of the running spring.
                    runningAnimation.cancel();
                    // A queued end position replaces the spring's position before the value is
                    // snapped, and velocity is zeroed so nothing keeps moving.
                    float pendingPosition = runningAnimation.pendingEnd;
                    if (pendingPosition != Float.MAX_VALUE) {
                        runningAnimation.spring.position = pendingPosition;
                        runningAnimation.pendingEnd = Float.MAX_VALUE;
                    }
                    runningAnimation.value = (float) runningAnimation.spring.position;
                    runningAnimation.velocity = 0.0f;
                    runningAnimation.needsUpdate = false;
                } else {
                    throw new UnsupportedOperationException("Spring animations can only come to an end when there is damping");
                }
            }
            setProgress(target);
        }
        this.startThreshold = Float.MAX_VALUE;
    }

    public void setProgress(float progress) {
        this.currentProgress = progress;
        // Example: progress 5000 gives a fraction of 0.5, a blend halfway between 0 and
        // targetColor, and progress 10000 gives targetColor itself.
        this.currentColor = ((Integer) argbEvaluator.evaluate(progress / 10000.0f, 0, Integer.valueOf(this.targetColor))).intValue();
        Drawable drawable = this.drawable;
        if (drawable != null) {
            drawable.invalidateSelf();
        }
        COUISwitch switchView = this.switchView;
        if (switchView != null) {
            switchView.invalidate();
        }
        float updatedProgress = this.currentProgress;
        // Crossing the threshold below 10000 springs back to 0 at once; at or above 10000, the
        // return waits for the running spring to end.
        if (updatedProgress > this.startThreshold) {
            this.startThreshold = Float.MAX_VALUE;
            if (updatedProgress < 10000.0f) {
                animateTo(0.0f, true);
            } else {
                this.springAnimation.addEndListener(this.endListener);
            }
        }
    }

    /**
     * Only the spring's final position changes here; nothing is started.
     */
    public void reset() {
        ensureSpring();
        this.springAnimation.spring.setFinalPosition(0.0f);
    }

    public void startSettle() {
        ensureSpring();
        // A ratio below 1 lets the spring overshoot and bounce before settling.
        this.springAnimation.spring.setDampingRatio(0.3f);
    }
}
