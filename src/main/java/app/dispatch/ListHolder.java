/*
 * Its only method, setItems, throws a NullPointerException for any argument.
 */
package app.dispatch;

import java.util.ArrayList;

public final class ListHolder {

    public final void setItems(ArrayList items) {
        throw null;
    }
}
