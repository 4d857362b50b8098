/*
 * attachView throws a NullPointerException on every call, whatever view is passed.
 */
package app.ui.events2;

import android.view.View;

public final class ViewDelegate {

    public final void attachView(View view) {
        throw null;
    }
}
