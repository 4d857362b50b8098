/*
 * Holds one menu entry's title, icon, check state, padding and nested entries. hasSubItems is
 * false for a null or empty list.
 */
package app.popup;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public final class PopupMenuItem {
    public String title;
    public Drawable icon;
    public boolean checkable;
    public boolean checked;
    public ArrayList<PopupMenuItem> subItems;

    public int paddingStart = 0;
    public int paddingEnd = -1;
    public int paddingTop = 0;
    public int paddingBottom = -1;

    public final boolean hasSubItems() {
        return subItems != null && !subItems.isEmpty();
    }
}
