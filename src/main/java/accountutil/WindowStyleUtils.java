package accountutil;

import android.view.View;
import android.view.Window;

/** The look of a window's system bars. */
public final class WindowStyleUtils {
    private WindowStyleUtils() {
    }

    /** Dark bar icons for {@link DisplayUtils#BAR_STYLE_LIGHT}, light ones otherwise. */
    @SuppressWarnings("deprecation")
    public static void setBarStyle(Window window, int style) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        flags = style == DisplayUtils.BAR_STYLE_LIGHT ? flags | light : flags & ~light;
        decor.setSystemUiVisibility(flags);
    }
}
