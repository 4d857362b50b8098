package appconfig;

import com.platform.account.webview.api.config.AppConfig;

/** The settings the account web container was started with (WebViewManager.init). */
public final class AppConfigHolder {
    public static volatile AppConfig config;

    private AppConfigHolder() {
    }
}
