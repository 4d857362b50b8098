/*
 * Sets the fragment's view pager to the height of the visible page, blended toward the next page
 * while swiping. It returns the pager once its new layout params are applied.
 */
package app.wellevel;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MeasurePagerFunction implements Function0 {
    public final WelleVelFragment fragment;
    public final View view;
    /**
     * Null when there is no next page; the pager then takes the current page's height alone.
     */
    public final View nextView;
    public final float fraction;

    public MeasurePagerFunction(WelleVelFragment obj, View view, View view2, float f) {
        this.fragment = obj;
        this.view = view;
        this.nextView = view2;
        this.fraction = f;
    }

    @Override
    public final Object invoke() {
        // Throws a Kotlin uninitialized-property exception if the pager was never set, before any
        // measuring happens.
        View viewPager = this.fragment.mViewPager;
        if (viewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewPager");
            throw null;
        }
        View view = this.view;
        // Exact current width, unbounded height.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
        int measuredHeight = view.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        View view2 = this.nextView;
        if (view2 != null) {
            view2.measure(View.MeasureSpec.makeMeasureSpec(view2.getWidth(), 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
            // Blend towards the next page's height by the scroll fraction.
            measuredHeight += (int) ((view2.getMeasuredHeight() - measuredHeight) * this.fraction);
        }
        // Example: current page 400 px, next page 600, fraction 0.25 gives 400 + (int)(200 × 0.25)
        // = 450. The cast truncates toward zero, so shrinking from 600 to 401 at 0.5 gives 600 +
        // (int)(-99.5) = 501.
        layoutParams.height = measuredHeight;
        viewPager.setLayoutParams(layoutParams);
        viewPager.invalidate();
        return viewPager;
    }
}
