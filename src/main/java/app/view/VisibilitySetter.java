/*
 * Sets each given View to the stored visibility; it casts without a null check, so
 * setViewsVisibility filters out nulls first.
 */
package app.view;

import android.view.View;

import java.util.function.Consumer;

public final class VisibilitySetter implements Consumer {
    public final int visibility;

    public VisibilitySetter(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public final void accept(Object obj) {
        ((View) obj).setVisibility(this.visibility);
    }
}
