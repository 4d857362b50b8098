/*
 * Describes one barrier rectangle covering the display cutout, built from the popup's cutout and
 * window geometry. Sides are tested top, bottom, left, right, and the first non-empty bounding
 * rect decides both the direction and the frame, so a cutout on two sides yields one barrier.
 */
package app.popup;

import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

/**
 * Barrier around the display cutout, if there is one.
 */
public final class DisplayCutoutBounds extends PermissionUtils.BasePopupBounds {
    public final PermissionUtils popup;
    public final Rect displayFrameRect;

    public DisplayCutoutBounds(PermissionUtils popup) {
        this.popup = popup;
        displayFrameRect = new Rect();
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int getBarrierDirection() {
        final DisplayCutout displayCutout = popup.displayCutout;
        // The per-side bounding rect getters need API 29, so an older device or a missing cutout
        // reports -1, the value FullScreenBounds also returns.
        if (displayCutout == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return -1;
        }
        if (!displayCutout.getBoundingRectTop().isEmpty()) {
            // Directions match the edge barrier classes: left 0, top 1, right 2; a bottom cutout
            // gives 3.
            return 1;
        }
        final Rect bottom = popup.displayCutout.getBoundingRectBottom();
        if (!bottom.isEmpty()) {
            return 3;
        }
        final Rect left = popup.displayCutout.getBoundingRectLeft();
        if (!left.isEmpty()) {
            return 0;
        }
        final Rect right = popup.displayCutout.getBoundingRectRight();
        if (!right.isEmpty()) {
            return 2;
        }
        return -1;
    }

    @Override
    public final Rect getOutsets() {
        return PermissionUtils.EMPTY_OUTSETS;
    }

    @Override
    public final Rect getDisplayFrame() {
        final DisplayCutout displayCutout = popup.displayCutout;
        // Without a cutout or below API 29, the reused rect comes back unchanged, holding its last
        // value or empty at first.
        if (displayCutout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!displayCutout.getBoundingRectTop().isEmpty()) {
                // The top band reaches the lower of the top inset and the cutout's bottom; an
                // inset of 80 and a cutout bottom of 100 give 0 to 100.
                displayFrameRect.set(0, 0, popup.windowRect.width(),
                        Math.max(popup.windowInsets.top,
                                popup.displayCutout.getBoundingRectTop().bottom));
            } else if (!popup.displayCutout.getBoundingRectBottom().isEmpty()) {
                displayFrameRect.set(0, popup.displayCutout.getBoundingRectBottom().top,
                        Math.abs(popup.windowRect.width()), popup.windowRect.bottom);
            } else if (!popup.displayCutout.getBoundingRectLeft().isEmpty()) {
                displayFrameRect.set(0, 0,
                        popup.displayCutout.getBoundingRectLeft().right,
                        Math.abs(popup.windowRect.height()));
            } else if (!popup.displayCutout.getBoundingRectRight().isEmpty()) {
                displayFrameRect.set(popup.displayCutout.getBoundingRectRight().left, 0,
                        popup.windowRect.right,
                        Math.abs(popup.windowRect.height()));
            }
        }
        return displayFrameRect;
    }
}
