package app.earphone;

import android.view.View;
import android.view.ViewGroup;

/** Puts a page's list or root view at the margins that the screen width asks for. */
final class PageHelper {
    private PageHelper() {
    }

    /** The root view keeps its own start margin on wide screens and gets the fixed one on narrow. */
    static void apply(BaseFragment fragment) {
        View view = fragment.getView();
        if (view instanceof ViewGroup && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            fragment.saveMarginStart((ViewGroup) view);
            fragment.applyHorizontalMargin((ViewGroup) view);
        }
    }

    /** The list container follows the same rule as on each configuration change. */
    static void apply(PreferenceListFragment fragment) {
        fragment.onConfigurationChanged(fragment.getResources().getConfiguration());
    }
}
