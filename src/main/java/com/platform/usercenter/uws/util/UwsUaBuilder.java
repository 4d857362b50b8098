/*
 * Builds the user agent in one chain: with() takes the web view's agent, append and the named
 * helpers add key-value pairs, and buildString writes them after " UserCenterUA/". Pairs keep the
 * order of their first append, and appending a key again replaces its value in place. Keys and
 * values are written as given, without escaping.
 */
package com.platform.usercenter.uws.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The user agent of the account pages: the web view's own, then " UserCenterUA/" and the app's
 * facts as "key=value" joined with ";", which the pages read to fit the app.
 */
public final class UwsUaBuilder {
    private final Context context;
    private final String baseUserAgent;
    /**
     * A LinkedHashMap keeps insertion order, and putting an existing key keeps its first position.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    private UwsUaBuilder(Context context, String baseUserAgent) {
        // Only the application context is kept, so the builder holds no screen; a null context
        // throws here.
        this.context = context.getApplicationContext();
        this.baseUserAgent = baseUserAgent == null ? "" : baseUserAgent;
    }

    public static UwsUaBuilder with(Context context, String baseUserAgent) {
        return new UwsUaBuilder(context, baseUserAgent);
    }

    public UwsUaBuilder append(String key, String value) {
        // A null or empty key is dropped and a null value becomes "", so appending ("model", null)
        // gives "model=".
        if (!TextUtils.isEmpty(key)) {
            values.put(key, value == null ? "" : value);
        }
        return this;
    }

    /** The device's locale and time zone, and the app's package. */
    public UwsUaBuilder appendCommon() {
        append("language", Locale.getDefault().getLanguage());
        append("languageTag", Locale.getDefault().toLanguageTag());
        append("locale", Locale.getDefault().toString());
        // The default time zone is written as its ID, not as an offset.
        append("timeZone", Calendar.getInstance().getTimeZone().getID());
        append("model", android.os.Build.MODEL);
        // The app's package closes the common group, and its builder is returned so the chain can
        // go on.
        return append("appPackageName", context.getPackageName());
    }

    public UwsUaBuilder appendBrand(String brand) {
        return append("brand", brand);
    }

    public UwsUaBuilder appendJsBridge(String version) {
        return append("jsBridge", version);
    }

    public UwsUaBuilder appendClientType(String type) {
        return append("clientType", type);
    }

    public UwsUaBuilder appendVersionName(String versionName) {
        return append("versionName", versionName);
    }

    public UwsUaBuilder appendWebFitVersion(String version) {
        return append("webFitVersion", version);
    }

    public UwsUaBuilder appendSwitchHost(String value) {
        return append("switchHost", value);
    }

    public UwsUaBuilder appendEncrypt(String value) {
        return append("encrypt", value);
    }

    /** The colours of the status bar's background and text. */
    public UwsUaBuilder appendColor(String background, String text) {
        append("statusBarColor", background);
        return append("statusBarTextColor", text);
    }

    public UwsUaBuilder appendBusiness(String business) {
        return append("business", business);
    }

    public String buildString() {
        // Tracing it: base "Mozilla/5.0" with language "en" and model "X" gives "Mozilla/5.0
        // UserCenterUA/language=en;model=X"; with no pairs the string ends at "UserCenterUA/".
        StringBuilder sb = new StringBuilder(baseUserAgent).append(" UserCenterUA/");
        boolean first = true;
        for (Map.Entry<String, String> e : values.entrySet()) {
            // The separator goes before every pair but the first, so there is no trailing ";".
            if (!first) {
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
            first = false;
        }
        return sb.toString();
    }
}
