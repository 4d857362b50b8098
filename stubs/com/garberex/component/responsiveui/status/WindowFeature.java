// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.component.responsiveui.status;

/** The window's size, as the responsive layouts see it. */
public class WindowFeature {
    private final int widthDp;
    private final int heightDp;

    public WindowFeature(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getWidthDp() {
        return widthDp;
    }

    public int getHeightDp() {
        return heightDp;
    }
}
