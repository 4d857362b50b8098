/*
 * Builds an animation description from ObjectAnimators, storing each animator's property values
 * and its timing under the property name. Animators come either from a list or from an inflated
 * animator resource, whose set children or single animator are fed to the same builder. Equality
 * and hashing depend only on the timings.
 */
package motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.collection.h;

import java.util.ArrayList;

public final class MotionSpec {
    public final h<String, PropertyValuesHolder[]> propertyValues = new h<>();
    public final h<String, MotionTiming> timings = new h<>();

    /**
     * Every element must be an ObjectAnimator; otherwise IllegalArgumentException is thrown
     * partway through the list.
     */
    public static MotionSpec fromAnimators(ArrayList arrayList) {
        TimeInterpolator resolvedInterpolator;
        MotionSpec motionSpec = new MotionSpec();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) arrayList.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                motionSpec.propertyValues.put(objectAnimator.getPropertyName(), objectAnimator.getValues());
                String propertyName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                // Framework interpolators are replaced here. Accelerate-decelerate or no
                // interpolator maps to the standard interpolator, accelerate and decelerate map to
                // their matching curves, and any other interpolator is kept as is.
                if ((interpolator instanceof AccelerateDecelerateInterpolator) || interpolator == null) {
                    resolvedInterpolator = MotionUtils.standardInterpolator;
                } else if (interpolator instanceof AccelerateInterpolator) {
                    resolvedInterpolator = MotionUtils.accelerateCurve;
                } else {
                    resolvedInterpolator = interpolator instanceof DecelerateInterpolator ? MotionUtils.decelerateCurve : interpolator;
                }
                MotionTiming motionTiming = new MotionTiming();
                motionTiming.repeatCount = 0;
                motionTiming.repeatMode = 1;
                motionTiming.delay = startDelay;
                motionTiming.duration = duration;
                motionTiming.interpolator = resolvedInterpolator;
                // Repeat count and mode are copied from the animator, after the defaults of 0 and
                // 1 are set.
                motionTiming.repeatCount = objectAnimator.getRepeatCount();
                motionTiming.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(propertyName, motionTiming);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return motionSpec;
    }

    public static MotionSpec fromResource(int id, Context context) {
        try {
            Animator loadAnimator = AnimatorInflater.loadAnimator(context, id);
            // A set contributes its child animations rather than itself; a null result returns
            // null without logging.
            if (loadAnimator instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) loadAnimator).getChildAnimations());
            }
            if (loadAnimator != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(loadAnimator);
                return fromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            Log.w("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        // Property values are not compared, so two specs with matching timings are equal even if
        // their values differ.
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // The identity hash tells apart instances that compare equal.
        return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
