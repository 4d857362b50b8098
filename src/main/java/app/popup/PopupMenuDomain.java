package app.popup;

import android.graphics.Rect;
import android.util.Log;

import java.util.Objects;

import logging.LogHelper;
import shadow.ShadowBase;

/**
 * Bounds used by the popup positioning algorithm.
 */
public final class PopupMenuDomain extends ShadowBase {
    public static final boolean DEBUG = LogHelper.DEBUG ||
            Log.isLoggable("PopupMenuDomain", Log.DEBUG);

    /** The rectangle of popup window */
    public final Rect windowBounds = new Rect();

    /** The rectangle of the anchor view that will be used to position the popup window */
    public final Rect anchorBounds = new Rect();

    /** The rectangle of the popup window */
    public final Rect popupBounds = new Rect();

    /** The rectangle of the content, inset from the popup bounds to leave room for the arrow */
    public final Rect contentBounds = new Rect();

    /** The rectangle of the arrow of popup window */
    public final Rect arrowBounds = new Rect();

    /** The rectangle of the anchor's parent */
    public final Rect anchorParentBounds = new Rect();

    /** Spare rectangle */
    public final Rect tmpBounds = new Rect();

    /** The insets of the anchor view */
    public final Rect anchorInsets = new Rect();

    /** The insets of the popup window */
    public final Rect popupInsets = new Rect();

    /** Whether the popup bounds have been laid out. */
    public boolean laidOut = false;

    public PopupMenuDomain() {
        super(0);
    }

    /**
     * Converts each bounds to its string form; the results are discarded.
     */
    public void logBounds() {
        Objects.toString(windowBounds);
        Objects.toString(anchorBounds);
        Objects.toString(anchorInsets);
        Objects.toString(popupInsets);
        Objects.toString(popupBounds);
        Objects.toString(contentBounds);
        Objects.toString(arrowBounds);
        Objects.toString(tmpBounds);
    }

    /**
     * Expand the anchor bounds to include the padding.
     *
     * @param out The rectangle for getting anchor with padding
     */
    public void getExpandedAnchor(Rect out) {
        // Grows the anchor outward by its insets. Anchor (100,200,300,260) with insets of 8 on
        // every side gives (92,192,308,268).
        out.set(anchorBounds.left - anchorInsets.left,
                anchorBounds.top - anchorInsets.top,
                anchorBounds.right + anchorInsets.right,
                anchorBounds.bottom + anchorInsets.bottom);
    }

    /**
     * Inset the popup bounds to the rectangle.
     *
     * @param out The rectangle for getting inset result of popup window
     */
    public void getContentRect(Rect out) {
        // Reads windowBounds rather than popupBounds. Window (0,0,400,800) with insets of 16 on
        // every side gives (16,16,384,784).
        out.set(windowBounds.left + popupInsets.left,
                windowBounds.top + popupInsets.top,
                windowBounds.right - popupInsets.right,
                windowBounds.bottom - popupInsets.bottom);
    }

    /**
     * Inset the popup bounds to the content height.
     *
     * @return The height of display content area
     */
    public int getContentHeight() {
        // Equals the height of getContentRect(). Top 0 and bottom 800 with insets of 16 and 16
        // give 768. The result is negative when the insets exceed the window height.
        return windowBounds.bottom - popupInsets.bottom
                - (windowBounds.top + popupInsets.top);
    }

    /**
     * Clamp the horizontal center of the anchor to the popup bounds.
     *
     * @return The clamped horizontal position
     */
    public int getClampedCenterX() {
        // An anchor centered at x=50 over a popup spanning 100..300 gives 100.
        return Math.min(Math.max(anchorBounds.centerX(), popupBounds.left), popupBounds.right);
    }

    /**
     * Return the edge of the popup that faces the anchor.
     *
     * @return The y position of that edge
     */
    public int getArrowEdge() {
        // A popup centered below the anchor uses its top edge. Otherwise, including equal centers,
        // it uses the bottom edge.
        return popupBounds.centerY() > anchorBounds.centerY()
                ? popupBounds.top : popupBounds.bottom;
    }
}
