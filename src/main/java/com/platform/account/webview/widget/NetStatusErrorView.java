/*
 * Custom RelativeLayout that shows either a loading animation or an error panel with a message, a
 * retry button and an error animation. onFinishInflate must run first, because it binds every
 * child view, picks the loading animation by SDK level and night mode, and sets the view's tag to
 * true. The tag works as a finished flag. showLoading proceeds only while the flag is true and
 * then clears it, and updateStatus sets it back, so a second showLoading call with no updateStatus
 * in between is ignored. updateStatus either hides the view or maps a status code to message text,
 * a retry label and an error animation.
 */
package com.platform.account.webview.widget;

import listener.ClickHandler;

import appinfo.AppDeviceInfo;

import util.Logger;
import util.ThemeUtil;
import util.NetworkUtil;

import wrapper.ClickListenerWrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.anim.EffectiveAnimationView;

import config.ConfigUtil;
import com.platform.account.webview.R;

public class NetStatusErrorView extends RelativeLayout  {

    public TextView messageView;
    public TextView retryView;

    public LinearLayout errorLayout;
    public LinearLayout progressLayout;

    public LottieAnimationView errorAnimView;
    public EffectiveAnimationView progressAnimView;

    /**
     * Context given at construction; used for the airplane-mode lookup, the network check and the
     * light or dark animation choice.
     */
    public final Context hostContext;

    /**
     * Status code last applied by updateStatus, after codes 1 and 3 have been remapped to 0 or 3.
     */
    public int statusType;

    public static final int DEFAULT_FLAG = 0;

    public NetStatusErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
    }

    /**
     * The finished flag lives in the view tag, so any other setTag call on this view would replace
     * it and break the cast in getFinishTag.
     */
    private void setFinishTag(Boolean isFinish) {
        setTag(isFinish);
    }

    /**
     * Null or empty text leaves the current message unchanged.
     */
    public void setErrorContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            messageView.setText(str);
        }
    }

    /**
     * Sets the message view from a string resource id.
     */
    public void setErrorOperate(int viewSrc) {
        messageView.setText(viewSrc);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is wrapped in ClickListenerWrapper, along with this view and 0, before the
        // parent receives it.
        ClickListenerWrapper wrapper = new ClickListenerWrapper(this, listener, 0);
        super.setOnClickListener(wrapper);
    }

    public void setPaddingTop(int paddingTop) {
        // Only the top padding changes; both inner layouts take this view's own left, right and
        // bottom padding.
        errorLayout.setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
        progressLayout.setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
    }

    public final void showLoading() {

        // Returns at once while the flag is false, i.e. after an earlier showLoading with no
        // updateStatus since. A null tag, as before onFinishInflate, throws on unboxing.
        if (!getFinishTag()) {
            return;
        }

        setVisibility(View.VISIBLE);
        setFinishTag(false);
        setClickable(false);

        errorLayout.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);

        // The animated loader is used only from Android M up; below M the static cycle view set in
        // onFinishInflate shows instead.
        if (AppDeviceInfo.getSdkVersion() >= Build.VERSION_CODES.M) {
            progressAnimView.playAnimation();
        }
    }

    /**
     * With isPageLoaded true, the view is hidden and made unclickable; otherwise the error panel
     * is shown. Both paths end by setting the finished flag to true.
     */
    public final void updateStatus(boolean isPageLoaded, int statusType) {
        if (isPageLoaded) {
            setClickable(false);
            setVisibility(GONE);
        } else {
            setBackgroundResource(R.drawable.nx_epl_net_error_bg);
            Context context = this.hostContext;
            // Codes 1 and 3 are rewritten from the system airplane-mode setting: 0 when it is on,
            // 3 when it is off, so code 1 never survives. For example, 1 with airplane mode off
            // becomes 3 and gets the connect-error text and the no-network animation.
            if (statusType == 3 || statusType == 1) {
                Context appContext = context instanceof Activity ? ((Activity) context).getApplicationContext() : context;
                Boolean isAirplaneMode;
                try {
                    isAirplaneMode = Settings.Global.getInt(appContext.getContentResolver(), "airplane_mode_on", 0) != 0;
                } catch (Exception e) {
                    Logger.info("NoNetworkUtil", "isAirplaneMode error = " + e.getMessage());
                    isAirplaneMode = Boolean.FALSE;
                }
                if (isAirplaneMode) {
                    // 飞行模式
                    statusType = 0;
                } else {
                    statusType = 3;
                }
                retryView.setText(R.string.nx_epl_retry);
                retryView.setVisibility(View.VISIBLE);
            } else if (statusType == 2) {
                retryView.setText(R.string.nx_epl_back);
                retryView.setVisibility(View.VISIBLE);
                NetworkUtil.checkNetwork(context);
            }
            this.statusType = statusType;

            // The message is chosen from the final statusType. Any code without its own branch,
            // such as 6 or -1, falls to the https-error text.
            String text = "";
            if (TextUtils.isEmpty("")) {
                Context ctx = getContext();
                if (ctx == null) {
                    // A null context throws instead of falling back to a default message.
                    throw new RuntimeException("context is null");
                }
                if (ctx instanceof Activity) {
                    ctx = ((Activity) ctx).getApplicationContext();
                }

                if (statusType == 0) {
                    text = ctx.getString(R.string.nx_epl_open_airplane_mode_no_internet);
                } else if (1 == statusType) {
                    text = ctx.getString(R.string.nx_epl_load_failed);
                } else if (2 == statusType) {
                    text = ctx.getString(R.string.nx_epl_custom_load_failed);
                }  else if (3 == statusType) {
                    text = ctx.getString(R.string.nx_epl_network_connect_error);
                } else if (5 == statusType) {
                    text = ctx.getString(R.string.nx_epl_server_error);
                } else if (4 == statusType) {
                    text = ctx.getString(R.string.nx_epl_get_contents_no_net);
                } else {
                    text = ctx.getString(R.string.nx_epl_https_error);
                }
            }

            // The connect-error resource is used only if the chosen string resolves to empty text.
            if (!TextUtils.isEmpty(text)) {
                setErrorContent(text);
            } else {
                setErrorOperate(R.string.nx_epl_network_connect_error);
            }
            setClickable(true);

            setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);

            // Stops the loading animation that showLoading started on M and above.
            if (AppDeviceInfo.getSdkVersion() >= Build.VERSION_CODES.M) {
                progressAnimView.cancelAnimation();
            }

            // Every code except 3 and 1 gets the no-content animation; this includes 0, 2, 4 and 5
            // after remapping. Code 3 gets the no-network one. The light or dark file follows the
            // host context's theme.
            if (statusType != 3 && statusType != 1) {
                Logger.debug("NetStatusErrorView", "mStatusImgAnim.playAnimation() NO_CONTENT");
                // This calls the overridden clearAnimation below, which affects only the error
                // animation view.
                clearAnimation();
                String fileAnim = ThemeUtil.isLightTheme(context) ? "nx_no_content_light.json" : "nx_no_content_dark.json" ;
                errorAnimView.setAnimation(fileAnim);
                errorAnimView.playAnimation();
            } else {
                Logger.debug("NetStatusErrorView", "mStatusImgAnim.playAnimation() NO_NETWORK_CONNECT >R");
                clearAnimation();
                String fileAnim = ThemeUtil.isLightTheme(context) ? "nx_no_network_light.json" : "nx_no_network_dark.json" ;
                errorAnimView.setAnimation(fileAnim);
                errorAnimView.playAnimation();
            }
        }
        setFinishTag(true);
    }

    public Boolean getFinishTag() {
        // The unchecked cast returns null when no tag has been set, and showLoading cannot unbox
        // null.
        return (Boolean) getTag();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // All child lookups happen here. Every other method uses these fields, so calling them
        // before inflation finishes throws NullPointerException.
        messageView = (TextView) findViewById(R.id.txt_error_content);
        errorLayout = (LinearLayout) findViewById(R.id.net_status_error_view_layout);
        progressLayout = (LinearLayout) findViewById(R.id.net_status_error_view_progress_layout);

        errorAnimView = (LottieAnimationView) errorLayout.findViewById(R.id.no_network_status_view_img_anim);
        View progressCycleView = progressLayout.findViewById(R.id.epl_progress_cycle_view);
        progressAnimView = (EffectiveAnimationView) progressLayout.findViewById(R.id.error_view_progress_img_anim);

        retryView = (TextView) findViewById(R.id.no_network_retry);
        // Retry clicks go to a ClickHandler built with this view and 14.
        retryView.setOnClickListener(new ClickHandler(this, 14));

        errorAnimView.setVisibility(View.VISIBLE);

        // From M up, the animated loader is used with the night or day resource chosen from the
        // current configuration; below M, the plain cycle view is shown.
        boolean isAboveM = AppDeviceInfo.getSdkVersion() >= Build.VERSION_CODES.M;
        if (isAboveM) {
            progressCycleView.setVisibility(View.GONE);
            progressAnimView.setVisibility(View.VISIBLE);
            if (ConfigUtil.isNightMode(getContext().getResources().getConfiguration())) {
                progressAnimView.setAnimation(R.raw.nx_epl_loading_night);
            } else {
                progressAnimView.setAnimation(R.raw.nx_epl_loading);
            }
        } else {
            progressCycleView.setVisibility(View.VISIBLE);
            progressAnimView.setVisibility(View.GONE);
        }

        // The flag starts as true so that the first showLoading call runs.
        setFinishTag(true);
    }


    @Override
    public final void clearAnimation() {
        if (errorAnimView.isAnimating()) {
            errorAnimView.clearAnimation();
        }
    }
}
