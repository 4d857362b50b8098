/*
 * Applies one set of web view settings and reapplies them after configuration changes. configure
 * turns off file, content and mixed-content access, then on Android 10 and later sets forced dark
 * to match the current night mode. onConfigurationChanged finds the window's first web view and
 * reruns configure on it.
 */
package helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** Settings of the account pages' web views. */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    /** Web views follow the app's night mode, and pages may not open other apps' files. */
    @SuppressWarnings("deprecation")
    public static void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Masking the UI mode keeps only the night bits, so the check sees yes or not-yes
            // whatever the other mode flags hold.
            int night = webView.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            settings.setForceDark(night == Configuration.UI_MODE_NIGHT_YES ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    /** After a configuration change (night mode), the activity's web views follow it. */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Below Android 10, configure sets nothing that depends on night mode, so there is nothing
        // to redo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        WebView webView = findWebView(activity.getWindow().getDecorView());
        if (webView != null) {
            configure(webView);
        }
    }

    /**
     * Searches depth-first from the given view and returns the first WebView it meets, or null
     * when the tree holds none.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
