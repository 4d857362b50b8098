package com.platform.account.webview.logreport;

import com.platform.account.webview.logreport.config.LogReportConfig;

/** The settings the web log report was started with (LogReportManager.init). */
public final class ConfigHolder {
    public static volatile LogReportConfig config;

    private ConfigHolder() {
    }
}
