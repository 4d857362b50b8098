package app.popup;

/**
 * This positions the popup vertically.
 */
public final class VerticalPositioner implements PopupPositioner {
    private static final int MODE_CLAMP_TO_DISPLAY_FRAME = 0;

    public final int mode;
    public final PermissionUtils popup;

    /**
     * Positioner that places the popup along the Y-axis.
     *
     * @param mode   The positioning mode.
     * @param popup  Popup menu which is used to calculate the position.
     */
    public VerticalPositioner(PermissionUtils popup, int mode) {
        this.mode = mode;
        this.popup = popup;
    }

    @Override
    public final void position(PopupMenuDomain d) {
        switch (mode) {
            case MODE_CLAMP_TO_DISPLAY_FRAME:
                // Center the popup vertically on the anchor and clamp it to the display frame
                // when it fits.

                int top = d.anchorBounds.centerY() - popup.popupHeight / 2;
                // Anchor centerY 100, popupHeight 300 and frame 0..1000 give a top of -50, clamped
                // to 0. A popup taller than the frame keeps the unclamped top.
                if (popup.displayFrame.bottom - popup.displayFrame.top >= popup.popupHeight) {
                    top = Math.min(
                            Math.max(top, popup.displayFrame.top),
                            popup.displayFrame.bottom - popup.popupHeight);
                }

                d.popupBounds.set(d.popupBounds.left, top, d.popupBounds.right,
                        top + popup.popupHeight);
                break;
            // Every mode other than 0 places the arrow here. contentBounds is read, so it must
            // already be set when this runs.
            default: {
                // This mode handles the position of the arrow
                d.arrowBounds.set(0, 0, popup.arrowWidth, popup.arrowHeight);

                // Adjust the x of the arrow
                int arrowX;
                if (popup.isAnchored()) {
                    arrowX = d.popupBounds.left;
                } else if (popup.alignEnd) {
                    arrowX = d.contentBounds.right - popup.arrowOffset;
                    // An end-aligned arrow that would reach the frame's right edge flips to the
                    // start side. The start case below flips to the end side at the left edge.
                    if (arrowX + popup.arrowWidth >= popup.displayFrame.right) {
                        arrowX = d.contentBounds.left + popup.arrowOffset - popup.arrowWidth;
                    }
                } else {
                    arrowX = d.contentBounds.left + popup.arrowOffset - popup.arrowWidth;
                    if (arrowX <= popup.displayFrame.left) {
                        arrowX = d.contentBounds.right - popup.arrowOffset;
                    }
                }

                // Adjust the y of the arrow
                int arrowY;
                if (popup.isAnchored()) {
                    // Distance of the anchor parent's top from the popup top, e.g. 120 - 100 = 20.
                    int arrowOffsetY = popup.anchorParentRect.top - d.popupBounds.top;
                    // Scale by the ratio of content height to popup height
                    float ratio = ((d.popupBounds.height() > 0)
                            ? ((float) d.contentBounds.height() / d.popupBounds.height())
                            : 1);
                    // Content height 150 in a popup of 200 gives ratio 0.75. Offset 20 becomes 15,
                    // plus content top 110, minus verticalOffset 5, which gives 120. A popup with
                    // no height uses ratio 1, so there is no division by zero.
                    arrowY = (int) ((ratio * arrowOffsetY) + d.contentBounds.top)
                            - popup.verticalOffset;
                    // Ensure the tip of the arrow is completely on the screen
                    if (arrowY + popup.arrowHeight >= popup.displayFrame.bottom) {
                        arrowY = popup.displayFrame.bottom - popup.arrowHeight;
                    }
                } else {
                    arrowY = popup.anchorParentRect.top;
                    // Ensure the tip of the arrow is completely on the screen
                    if (arrowY + popup.arrowHeight >= popup.displayFrame.bottom) {
                        arrowY = popup.displayFrame.bottom - popup.arrowHeight;
                    }
                }
                // arrowBounds was set at the origin with the arrow size, so offsetting moves it to
                // (arrowX, arrowY) and keeps its size.
                d.arrowBounds.offset(arrowX, arrowY);
                break;
            }
        }
    }
}
