/*
 * Sets the popup's vertical span from the expanded anchor: below it when the space down to the
 * display frame bottom fits popupHeight, otherwise above it when the space up to the frame top
 * fits.
 */
package app.popup;

import android.graphics.Rect;

/**
 * Positions the popup below the expanded anchor bounds, or above them when there is not enough
 * room below.
 */
public final class AboveAnchorPositioner implements PopupPositioner {
    public final PermissionUtils popup;
    public int currentTop = 0;

    public AboveAnchorPositioner(PermissionUtils popup) {
        this.popup = popup;
    }

    @Override
    public final void position(PopupMenuDomain d) {
        final Rect expandedAnchorBounds = new Rect();
        d.getExpandedAnchor(expandedAnchorBounds);
        // When neither side fits, the top stays at the frame top; the result is also kept in
        // currentTop. Example: frame 0..1000, anchor 800..900, height 200: below leaves 100, above
        // leaves 800, so the top becomes 600.
        currentTop = popup.displayFrame.top;
        final int bottomCutoff = Math.max(expandedAnchorBounds.bottom, currentTop);
        final int topCutoff = Math.min(expandedAnchorBounds.top, popup.displayFrame.bottom);
        if (popup.displayFrame.bottom - bottomCutoff >= popup.popupHeight) {
            currentTop = bottomCutoff;
        } else if (topCutoff - popup.displayFrame.top >= popup.popupHeight) {
            currentTop = topCutoff - popup.popupHeight;
        }

        d.popupBounds.set(d.popupBounds.left, currentTop, d.popupBounds.right,
                currentTop + popup.popupHeight);
    }
}
