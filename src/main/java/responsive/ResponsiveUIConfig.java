package responsive;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The window class of a screen (compact, medium or expanded, by its width in dp).
 */
public final class ResponsiveUIConfig {
    public static final int COMPACT = 0;
    public static final int MEDIUM = 1;
    public static final int EXPANDED = 2;
    private final Context context;

    private ResponsiveUIConfig(Context context) {
        this.context = context;
    }

    public static ResponsiveUIConfig newInstance(Context context) {
        return new ResponsiveUIConfig(context);
    }

    public int getWindowClass() {
        Configuration config = context.getResources().getConfiguration();
        int width = config.screenWidthDp;
        return width < 600 ? COMPACT : width < 840 ? MEDIUM : EXPANDED;
    }
}
