package com.platform.account.webview.event;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * What a page asks of its title bar (JS API setClientTitle): the title and its size, the toolbar's
 * type and colours, the back or close icon, the right-hand menu item, and the colours of the
 * system bars.
 */
public class JSSetClientTitleEvent {
    public int toolbarType;
    public String title = "";
    public boolean hideToolbarTitle;
    public String titleSize = "";
    public boolean isCloseIcon;
    public String backColor = "";
    public String toolBarBackColor = "";
    public boolean isNeedBackIcon = true;
    public String backText = "";
    public String rightIconID = "";
    public boolean isNeedRightIcon;
    public String nextText = "";
    public String rightIconColor = "";
    public String menuTextColor = "";
    public String nextTextColor = "";
    public boolean isImmerseNavigation;
    public String navigationBarColor = "";

    /** The event of the page's arguments, or null without any. */
    public static JSSetClientTitleEvent parseJSONObject2Entity(WebView webView, JSONObject json) {
        if (json == null) {
            return null;
        }
        JSSetClientTitleEvent event = new JSSetClientTitleEvent();
        event.toolbarType = json.optInt("toolbarType", 0);
        event.title = json.optString("title", "");
        event.hideToolbarTitle = json.optBoolean("hideToolbarTitle", false);
        event.titleSize = json.optString("titleSize", "");
        event.isCloseIcon = json.optBoolean("isCloseIcon", false);
        event.backColor = json.optString("backColor", "");
        event.toolBarBackColor = json.optString("toolBarBackColor", "");
        event.isNeedBackIcon = json.optBoolean("isNeedBackIcon", true);
        event.backText = json.optString("backText", "");
        event.rightIconID = json.optString("rightIconID", "");
        event.isNeedRightIcon = json.optBoolean("isNeedRightIcon", false);
        event.nextText = json.optString("nextText", "");
        event.rightIconColor = json.optString("rightIconColor", "");
        event.menuTextColor = json.optString("menuTextColor", "");
        event.nextTextColor = json.optString("nextTextColor", "");
        event.isImmerseNavigation = json.optBoolean("isImmerseNavigation", false);
        event.navigationBarColor = json.optString("navigationBarColor", "");
        return event;
    }

    /** The icon of the right-hand menu item that the page names, or 0 for one it does not know. */
    public static int getRigitIconResId(String name) {
        if (name == null) {
            return 0;
        }
        switch (name) {
            case "share":
                return android.R.drawable.ic_menu_share;
            case "more":
                return android.R.drawable.ic_menu_more;
            case "close":
                return android.R.drawable.ic_menu_close_clear_cancel;
            case "search":
                return android.R.drawable.ic_menu_search;
            case "help":
                return android.R.drawable.ic_menu_help;
            case "edit":
                return android.R.drawable.ic_menu_edit;
            case "info":
                return android.R.drawable.ic_menu_info_details;
            default:
                return 0;
        }
    }
}
