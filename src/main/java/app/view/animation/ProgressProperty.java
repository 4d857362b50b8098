/*
 * Connects the spring to SwitchSpringAnimator: it reads currentProgress and writes through
 * setProgress, so the color and redraws follow every frame.
 */
package app.view.animation;

import property.FloatProperty;

public final class ProgressProperty extends FloatProperty<SwitchSpringAnimator> {
    @Override
    public float getValue(SwitchSpringAnimator animator) {
        return animator.currentProgress;
    }

    @Override
    public void setValue(SwitchSpringAnimator animator, float value) {
        animator.setProgress(value);
    }
}
