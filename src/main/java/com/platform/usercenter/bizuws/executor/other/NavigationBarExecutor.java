/*
 * Handles setNavigationBar by installing or removing a window-insets listener on the activity's
 * decor view. With isImmerseNavigation true, the default, the listener colours the navigation bar
 * and pads the root view's bottom by the navigation bar inset. With false, the listener, the
 * padding and the hide-navigation and fullscreen UI flags are cleared. Success is reported on
 * every branch, including when nothing was changed.
 */
package com.platform.usercenter.bizuws.executor.other;

import annotation.JsApiMethod;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Insets;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;
import com.platform.usercenter.basic.annotation.Keep;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.Version;
import com.platform.usercenter.uws.util.UwsNavigationUtils;

/**
 * 修改导航栏执行类
 */
@JsApiMethod(method = "setNavigationBar", product = "vip")
@JsApiScore(score = 0)
@Keep
public class NavigationBarExecutor extends BaseJsApiExecutor {


    private static final String TAG = "NavigationBarExecutor";

    /**
     * 取消沉浸式栏
     */
    private void cancelImmerseNavigation(Activity activity) {
        // Removing the listener first stops a later insets pass from putting back the padding that
        // the next line resets.
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
        activity.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        View decorView = activity.getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Only these two flags are masked out, so any other system UI flags on the decor view are
        // kept.
        decorView.setSystemUiVisibility(visibility & ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN));
    }

    /**
     * 沉浸式导航栏
     */
    private void setImmerseNavigation(Activity activity, JsApiRequest jsApiRequest) {
        // The colour may come with or without a leading #. The default ffffff becomes #ffffff, and
        // ff0000 becomes #ff0000.
        String bgColor = jsApiRequest.optString("navigationBgColor", "ffffff");
        if (!bgColor.startsWith("#")) {
            bgColor = "#" + bgColor;
        }
        try {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse. The
            // catch below logs it and no listener is installed, yet the caller still reports
            // success.
            final int navigationBgColor = Color.parseColor(bgColor);
            activity.getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
                // getInsetsIgnoringVisibility measures the navigation bar even while it is hidden.
                // A bottom inset above 48 gets the colour and matching padding, so 120 gives a
                // bottom padding of 120. An inset of 48 or less, including 0, resets the padding
                // to zero.
                Insets navigationBars =
                        insets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars());
                if (navigationBars.bottom > 48) {
                    Window window = activity.getWindow();
                    View decor = window.getDecorView();
                    window.setNavigationBarColor(navigationBgColor);
                    decor.setBackgroundColor(navigationBgColor);
                    View decorView = decor.getRootView();
                    decorView.setPadding(0, 0, 0, navigationBars.bottom);
                } else {
                    View decorView = activity.getWindow().getDecorView().getRootView();
                    decorView.setPadding(0, 0, 0, 0);
                }
                // This runs on every insets pass in both branches, after the padding is set.
                UwsNavigationUtils.scrollPageNoNeedPadding(activity, v);
                // Returning CONSUMED stops these insets from being dispatched further to child
                // views.
                return WindowInsets.CONSUMED;
            });
        } catch (Exception e) {
            UCLogUtil.e(TAG, e);
        }
    }

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        // A missing flag counts as true, so a call without parameters turns immersion on.
        boolean isImmerseNavigation = jsApiRequest.paramJson.optBoolean("isImmerseNavigation", true);
        FragmentActivity activity = jsApiContext.getActivity();
        if (isImmerseNavigation) {
            // The immersive path is gated on Version.hasR(). When that is false the window is left
            // as it is, but success is still sent below.
            if (Version.hasR()) {
                setImmerseNavigation(activity, jsApiRequest);
            }
        } else {
            cancelImmerseNavigation(activity);
        }
        invokeSuccess(jsApiCallback);
    }
}
