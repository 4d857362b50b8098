/*
 * Accepts a non-null View only when its visibility differs from the stored target, which lets
 * setViewsVisibility skip nulls and views that need no change.
 */
package app.view;

import android.view.View;

import java.util.function.Predicate;

public final class VisibilityPredicate implements Predicate {
    public final int visibility;

    public VisibilityPredicate(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public final boolean test(Object obj) {
        View view = (View) obj;
        return view != null && view.getVisibility() != this.visibility;
    }
}
