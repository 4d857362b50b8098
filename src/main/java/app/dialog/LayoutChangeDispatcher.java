/*
 * Routes one layout-change callback to one of three handlers, chosen by the kind fixed at
 * construction. The untyped target is cast to match the kind. Kind 0 forwards to a
 * WindowPositionListener. Kind 1 calls m(true) on a COUIInputView when the view's width changes.
 * Any other kind posts a task for a CarouselLayoutManager when the bounds move. A target that does
 * not match its kind throws ClassCastException.
 */
package app.dialog;

import android.view.View;

import androidx.fragment.app.r_2;

import com.garberex.appcompat.edittext.COUIInputView;
import com.google.android.material.carousel.CarouselLayoutManager;

public final class LayoutChangeDispatcher implements View.OnLayoutChangeListener {
    // Selects how the target is treated: 0 window positioning, 1 input view, otherwise carousel.
    public final int kind;
    public final Object target;

    public LayoutChangeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View cardView, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Object target = this.target;
        switch (kind) {
            case 0:
                ((WindowPositionListener) target).onLayoutChange(cardView, i, i2, i3, i4, i5, i6, i7, i8);
                return;
            case 1: {
                COUIInputView inputView = (COUIInputView) target;
                // Compares the old width with the new one; for example, old 0..300 against new
                // 0..320 triggers the call.
                if (i7 - i5 != i3 - i) {
                    inputView.m(true);
                }
                return;
            }
            default: {
                CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) target;
                // A change to any edge posts the task, so the work runs later from the view's
                // message queue instead of inside this layout pass.
                if (i != i5 || i2 != i6 || i3 != i7 || i4 != i8) {
                    cardView.post(new r_2(carouselLayoutManager, 23));
                }
                return;
            }
        }
    }
}
