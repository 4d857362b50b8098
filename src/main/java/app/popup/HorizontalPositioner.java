package app.popup;

/**
 * This positions the popup horizontally.
 */
public final class HorizontalPositioner implements PopupPositioner {
    private static final int MODE_CENTER_ON_ANCHOR = 0;
    private static final int MODE_CLAMP_TO_DISPLAY_FRAME = 1;

    public final int mode;
    public final PermissionUtils popup;

    /**
     * Positioner that places the popup along the X-axis.
     *
     * @param mode The positioning mode.
     */
    public HorizontalPositioner(PermissionUtils popup, int mode) {
        this.mode = mode;
        this.popup = popup;
    }

    @Override
    public final void position(PopupMenuDomain d) {
        switch (mode) {
            case MODE_CENTER_ON_ANCHOR:
                // An anchor centered at 500 with popupWidth 300 gives x = 350. A popup wider than
                // the frame keeps this unclamped x.
                int x = d.anchorBounds.centerX() - popup.popupWidth / 2;
                // If there's room then keep it within the window and clamp at the window edge.
                if (popup.displayFrame.right - popup.displayFrame.left >=
                        popup.popupWidth) {
                    x = Math.min(
                            Math.max(x, popup.displayFrame.left),
                            popup.displayFrame.right - popup.popupWidth);
                }

                d.popupBounds.set(x, d.popupBounds.top, x + popup.popupWidth, d.popupBounds.bottom);
                break;
            case MODE_CLAMP_TO_DISPLAY_FRAME:
                // Reads the anchor from popup.domain, not from the passed d.
                int left = popup.domain.anchorBounds.centerX() - popup.popupWidth / 2;
                left = (left < popup.displayFrame.left) ? popup.displayFrame.left : left;
                if ((left + popup.popupWidth) > popup.displayFrame.right) {
                    left = popup.displayFrame.right - popup.popupWidth;
                }
                // This is only reached when the popup is wider than the frame. It then centers on
                // the frame and extends past both sides. Frame 0..400 with width 500 gives -50.
                if (left < popup.displayFrame.left) {
                    left = popup.displayFrame.centerX() - popup.popupWidth / 2;
                }
                d.popupBounds.set(left, d.popupBounds.top,
                        left + popup.popupWidth, d.popupBounds.bottom);
                break;
            // Any mode other than 0 and 1 lands here.
            default:
                // This mode handles the arrow position
                if (popup.isAnchored()) {
                    // Scales the vertical inset by the popup's aspect. arrowMaxOffset 20 on a
                    // 400x200 popup gives ratio 0.05 and adjustedY 10.
                    float ratio = ((float) popup.arrowMaxOffset) / d.popupBounds.width();
                    int adjustedY = (int) (ratio * d.popupBounds.height());

                    // First step: inset the content bounds to leave room for the arrow.
                    d.contentBounds.set(d.popupBounds.left, d.popupBounds.top,
                            d.popupBounds.right - popup.arrowMaxOffset,
                            d.popupBounds.bottom - adjustedY);

                    // Second step: decide the offset for the content adjusted to the arrow.
                    int contentOffsetX;
                    int arrowCenterX = d.anchorBounds.centerX();
                    int dialogCenterX = d.popupBounds.centerX();
                    // A 1 px dead zone treats near-equal centers as centered. Left of center
                    // shifts the content by 0, right of center by arrowMaxOffset, and centered by
                    // half of it.
                    if (arrowCenterX < (dialogCenterX - 1)) {
                        contentOffsetX = 0;
                    } else if (arrowCenterX > (dialogCenterX + 1)) {
                        contentOffsetX = popup.arrowMaxOffset;
                    } else {
                        contentOffsetX = popup.arrowMaxOffset / 2;
                    }
                    int offsetY = 0;
                    // Top 700, padding 10, arrow height 20 and frame bottom 720 give offsetY =
                    // -10.
                    if (d.popupBounds.top + popup.arrowPadding + popup.arrowHeight >=
                            popup.displayFrame.bottom) {
                        // Keep the arrow above the bottom of the display frame
                        offsetY = (popup.displayFrame.bottom - popup.arrowHeight
                                - popup.arrowPadding - d.popupBounds.top);
                    }
                    d.contentBounds.offset(contentOffsetX, offsetY);
                } else {
                    // Without an anchor the content fills the whole popup with no arrow inset.
                    d.contentBounds.set(d.popupBounds);
                }
                break;
        }
    }
}
