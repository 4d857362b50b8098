/*
 * Turns the page's title request, a JSON object, into a title bar event: the parent's parser reads
 * the shared fields, they are copied into this subclass, and the status bar and home button fields
 * are read from the same JSON with fixed defaults. Static helpers then turn the home button name
 * and the status bar tint into a drawable and a choice of icon shade.
 */
package com.platform.usercenter.uws.view;

import android.webkit.WebView;

import com.platform.account.webview.event.JSSetClientTitleEvent;

import org.json.JSONObject;

/**
 * The page's request for the title bar of a web screen: the account web container's fields, and
 * the status bar's and home button's.
 */
public class UwsJSSetClientTitleEvent extends JSSetClientTitleEvent {
    public String titleColor = "";
    public boolean isTitleCenter;
    public String statusbarTint = "";
    public String statusBarModel = "";
    public String statusBarBackColor = "";
    public boolean isHideStatusBarHeight;
    /**
     * The home button shows unless the page sets this to false; the other flags start false and
     * the strings "".
     */
    public boolean isDisplayHomeAsUpEnabled = true;
    public String homeAsUpIndicator = "";

    public static UwsJSSetClientTitleEvent parseJSONObject2Entity(WebView webView, JSONObject json) {
        JSSetClientTitleEvent base = JSSetClientTitleEvent.parseJSONObject2Entity(webView, json);
        // When the parent's parser returns null no event is made and the JSON is not read further.
        if (base == null) {
            return null;
        }
        // The parent gives back its own instance, so each of its fields is copied by hand; a
        // parent field not listed here is not carried over.
        UwsJSSetClientTitleEvent event = new UwsJSSetClientTitleEvent();
        event.toolbarType = base.toolbarType;
        event.title = base.title;
        event.hideToolbarTitle = base.hideToolbarTitle;
        event.titleSize = base.titleSize;
        event.isCloseIcon = base.isCloseIcon;
        event.backColor = base.backColor;
        event.toolBarBackColor = base.toolBarBackColor;
        event.isNeedBackIcon = base.isNeedBackIcon;
        event.backText = base.backText;
        event.rightIconID = base.rightIconID;
        event.isNeedRightIcon = base.isNeedRightIcon;
        event.nextText = base.nextText;
        event.rightIconColor = base.rightIconColor;
        event.menuTextColor = base.menuTextColor;
        event.nextTextColor = base.nextTextColor;
        event.isImmerseNavigation = base.isImmerseNavigation;
        event.navigationBarColor = base.navigationBarColor;
        // A missing key gives the default, so a request with none of these keys centres nothing,
        // shows the home button and names no custom icon.
        event.titleColor = json.optString("titleColor", "");
        event.isTitleCenter = json.optBoolean("isTitleCenter", false);
        event.statusbarTint = json.optString("statusbarTint", "");
        event.statusBarModel = json.optString("statusBarModel", "");
        event.statusBarBackColor = json.optString("statusBarBackColor", "");
        event.isHideStatusBarHeight = json.optBoolean("isHideStatusBarHeight", false);
        event.isDisplayHomeAsUpEnabled = json.optBoolean("isDisplayHomeAsUpEnabled", true);
        event.homeAsUpIndicator = json.optString("homeAsUpIndicator", "");
        return event;
    }

    /** Whether the page names a home button icon of its own ("back" or "close"). */
    public static boolean needResetHomeAsUpIndicator(String indicator) {
        return getHomeAsUpIndicator(indicator) != 0;
    }

    /**
     * Maps "close" and "back", matched with case, to drawables; any other name, null included,
     * gives 0, which needResetHomeAsUpIndicator reads as no icon of its own.
     */
    public static int getHomeAsUpIndicator(String indicator) {
        if ("close".equals(indicator)) {
            return android.R.drawable.ic_menu_close_clear_cancel;
        }
        if ("back".equals(indicator)) {
            return androidx.appcompat.R.drawable.abc_ic_ab_back_material;
        }
        return 0;
    }

    /**
     * Tints are matched ignoring case, so "Dark" counts; a value that is neither word leaves both
     * checks false.
     */
    public static boolean statusbarToDark(String tint) {
        return "dark".equalsIgnoreCase(tint);
    }

    public static boolean statusbarToLight(String tint) {
        return "light".equalsIgnoreCase(tint);
    }
}
