package app.popup;

/**
 * {@link PopupPositioner} updates the bounds of popup element by using the data in {@link
 * PopupMenuDomain}.
 */
public interface PopupPositioner extends PopupElement {
    /**
     * Layout the popup elements with the data provided by {@link
     * PopupMenuDomain}
     *
     * @param d The popup menu domain data for layout popup elements
     */
    void position(PopupMenuDomain d);
}
