/*
 * Clamps the popup bounds into popup.displayFrame while keeping their size. When the popup is
 * wider or taller than the frame, the min wins and the right or bottom edges align: frame 0..1000
 * and bounds 950..1150 give 800..1000.
 */
package app.popup;

import android.graphics.Rect;

/**
 * This clamps the popup bounds to the display frame.
 */
public final class FrameClampPositioner implements PopupPositioner {
    public final PermissionUtils popup;


    public FrameClampPositioner(PermissionUtils popup) {
        this.popup = popup;
    }

    @Override
    public final void position(PopupMenuDomain d) {
        Rect frame = popup.displayFrame;
        Rect bounds = d.popupBounds;
        int left = Math.min(Math.max(frame.left, bounds.left), frame.right - bounds.width());
        int top = Math.min(Math.max(frame.top, bounds.top), frame.bottom - bounds.height());
        bounds.set(left, top, bounds.width() + left, bounds.height() + top);
    }
}
