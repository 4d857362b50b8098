/*
 * Builds a barrier strip along the window's left edge, type 2 with direction 0, reusing one Rect
 * on every call.
 */
package app.popup;

import android.graphics.Rect;

/**
 * Barrier along the left edge of the window.
 */
public final class LeftBarrierBounds extends PermissionUtils.BasePopupBounds {
    public final PermissionUtils popup;
    public final Rect displayFrameRect;

    public LeftBarrierBounds(PermissionUtils popup) {
        this.popup = popup;
        displayFrameRect = new Rect();
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int getBarrierDirection() {
        return 0;
    }

    @Override
    public final Rect getOutsets() {
        return PermissionUtils.EMPTY_OUTSETS;
    }

    @Override
    public final Rect getDisplayFrame() {
        // The width is the larger of the edge margin and the left inset; margin 16 and inset 0
        // give 16. The height is the window height.
        final int barrierWidth = Math.max(popup.edgeMargin.margin(), popup.windowInsets.left);
        final int barrierHeight = Math.abs(popup.windowRect.height());
        displayFrameRect.set(0, 0, barrierWidth, barrierHeight);
        return displayFrameRect;
    }
}
