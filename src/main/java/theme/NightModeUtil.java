package theme;

import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

/**
 * Whether a screen shows the dark theme, and a web page's theme to match it.
 */
public final class NightModeUtil {
    private NightModeUtil() {
    }

    public static boolean isNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void applyWebViewTheme(WebView webView) {
        if (webView != null) {
            webView.getSettings().setAlgorithmicDarkeningAllowed(isNightMode(webView.getContext()));
        }
    }
}
