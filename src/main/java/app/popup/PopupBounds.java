package app.popup;

import android.graphics.Rect;

/**
 * {@link PopupBounds} provides the display frame used for the positioning algorithm for the menu.
 */
public interface PopupBounds extends PopupElement {
    /**
     * Returns the type of this element.
     *
     * @return The type integer representing this positioning element
     */
    int getType();

    /**
     * Returns the barrier direction to create the barrier for avoidance area.
     *
     * @return The barrier direction constant for this bounds
     */
    int getBarrierDirection();

    /**
     * Whether the rule of popup menu is enabled.
     *
     * @return {@code true} if enabled; {@code false} otherwise
     */
    boolean getPopupMenuRuleEnabled();


    /**
     * Returns the outset of display frame for this element.
     *
     * @return The offset insets for the display frame
     */
    Rect getOutsets();

    /**
     * Returns the display frame that is used to calculate the final popup bounds.
     *
     * @return The rectangle representing the display frame for this bounds
     */
    Rect getDisplayFrame();

}
