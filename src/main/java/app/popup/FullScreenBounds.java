/*
 * Supplies the popup's whole window rect as the display frame, with barrier direction -1, empty
 * outsets and type 0.
 */
package app.popup;

import android.graphics.Rect;

/**
 * Bounds covering the whole window.
 */
public final class FullScreenBounds extends PermissionUtils.BasePopupBounds {
    public final PermissionUtils popup;

    public FullScreenBounds(PermissionUtils popup) {
        this.popup = popup;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final int getBarrierDirection() {
        return -1;
    }

    @Override
    public final Rect getOutsets() {
        return PermissionUtils.EMPTY_OUTSETS;
    }

    @Override
    public final Rect getDisplayFrame() {
        // This is the popup's own windowRect object, so a caller that changes it changes the
        // popup's.
        return popup.windowRect;
    }
}
