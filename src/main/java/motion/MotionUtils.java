/*
 * Provides shared interpolator instances, created once at class load, and helpers that map a
 * progress fraction onto a value range.
 */
package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.detail4.EarphoneMapper;

public final class MotionUtils {
    public static final Y.a_2 accelerateCurve = new Y.a_2(0);
    public static final Y.a_2 decelerateCurve;
    public static final DecelerateInterpolator decelerateInterpolator;
    public static final LinearInterpolator linearInterpolator;
    public static final Y.b_2 standardInterpolator;

    static {
        decelerateCurve = new Y.a_2(1);
        linearInterpolator = new LinearInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        standardInterpolator = new Y.b_2();
    }

    public static float interpolateClamped(float startValue, float endValue, float startFraction, float endFraction, float fraction) {
        // Fractions outside the window clamp to the end values, so equal start and end fractions
        // never reach the division. For example, a window of 0.2 to 0.6 with fraction 0.4 passes
        // 0.5 to lerp.
        return fraction <= startFraction ? startValue : fraction >= endFraction ? endValue : lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }

    public static float lerp(float startValue, float endValue, float fraction) {
        return EarphoneMapper.scaleAndOffset(endValue, startValue, fraction, startValue);
    }

    public static int lerpInt(int startValue, int endValue, float fraction) {
        // Rounds the scaled difference, then adds the start: 10 to 20 at 0.25 gives round(2.5) =
        // 3, so 13.
        return Math.round(fraction * ((float) (endValue - startValue))) + startValue;
    }
}
