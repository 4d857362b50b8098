/*
 * Builds a barrier band across the window's top, type 2 with direction 1, reusing one Rect on
 * every call.
 */
package app.popup;

import android.graphics.Rect;

/**
 * Barrier along the top edge of the window.
 */
public final class TopBarrierBounds extends PermissionUtils.BasePopupBounds {
    public final PermissionUtils popup;
    public final Rect displayFrameRect;

    public TopBarrierBounds(PermissionUtils popup) {
        this.popup = popup;
        displayFrameRect = new Rect();
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final int getBarrierDirection() {
        return 1;
    }

    @Override
    public final Rect getOutsets() {
        return PermissionUtils.EMPTY_OUTSETS;
    }

    @Override
    public final Rect getDisplayFrame() {
        final int barrierWidth = Math.abs(popup.windowRect.width());
        // Unlike the side barriers, no edge margin applies here. The height is the top inset plus
        // topOffset; 80 plus 12 gives 92.
        final int barrierHeight = popup.windowInsets.top + popup.topOffset;
        displayFrameRect.set(0, 0, barrierWidth, barrierHeight);
        return displayFrameRect;
    }
}
