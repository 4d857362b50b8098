package insets;

import android.content.Context;
import android.content.res.Resources;

/** The top margin that keeps a page's content below the status bar. */
public final class TopMarginHelper {
    private TopMarginHelper() {
    }

    /** The status bar's height in pixels, 0 where the system names none. */
    public static int getTopMargin(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
