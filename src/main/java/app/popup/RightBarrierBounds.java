/*
 * Builds a barrier strip along the window's right edge, type 2 with direction 2, reusing one Rect
 * on every call.
 */
package app.popup;

import android.graphics.Rect;

/**
 * Barrier along the right edge of the window.
 */
public final class RightBarrierBounds extends PermissionUtils.BasePopupBounds {
    public final PermissionUtils popup;
    public final Rect displayFrameRect;

    public RightBarrierBounds(PermissionUtils popup) {
        this.popup = popup;
        displayFrameRect = new Rect();
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int getBarrierDirection() {
        return 2;
    }

    @Override
    public final Rect getOutsets() {
        return PermissionUtils.EMPTY_OUTSETS;
    }

    @Override
    public final Rect getDisplayFrame() {
        // The width is the larger of the edge margin and the right inset, measured back from
        // windowRect.right; right 1080 and width 24 give 1056 to 1080.
        final int barrierWidth = Math.max(popup.edgeMargin.margin(),
                popup.windowInsets.right);
        final int barrierX = popup.windowRect.right;
        final int barrierHeight = Math.abs(popup.windowRect.height());
        displayFrameRect.set(barrierX - barrierWidth, 0, barrierX, barrierHeight);
        return displayFrameRect;
    }
}
