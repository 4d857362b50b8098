/*
 * Applies a web page's client-title requests to the hosting fragment's toolbar, app bar, menu
 * items, status bar and navigation bar, and keeps the app bar's layout in step with page
 * scrolling. The constructor copies views and flags from the fragment and registers this object as
 * its lifecycle observer. It then calls initToolBarType, which stores the layout type, hooks
 * web-view scrolling to the divider and app-bar alpha, and applies the first layout. Each later
 * event goes through setClientTitleEvent into updateActionBar, which sets title, back button,
 * menu, layout and bar colors in a fixed order. While the fragment is hidden, the status-bar part
 * is parked in lastStatusBarEvent until setLastStatusBarEvent replays it. After onDestroy the
 * fragment reference is null, so both entry points return without doing anything.
 */
package com.platform.usercenter.uws.view.observer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.platform.usercenter.bizuws.R;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.ui.DisplayUtil;
import com.platform.usercenter.uws.util.UwsNavigationUtils;
import com.platform.usercenter.uws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.uws.view.UwsCheckWebView;
import com.platform.usercenter.uws.view.UwsJSSetClientTitleEvent;
import com.platform.usercenter.uws.view.UwsWebExtFragment;

import java.lang.ref.SoftReference;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import theme.NightModeUtil;

public class UwsClientTitleObserver extends UwsBaseObserver {

    private static final String TAG = "UwsClientTitleObserver";

    private final Activity mActivity;
    private final AppBarLayout mColorAppBarLayout;
    private final View mToolbarDivider;

    private final UwsCheckWebView mWebView;

    private final COUIToolbar mToolbar;
    /**
     * Navigation icon as it was before initToolBarType could clear it. setBack puts it back when
     * an event asks for a plain back arrow rather than the close icon.
     */
    private Drawable mOriginBackArrow;
    /**
     * ToolBar 类型, 默认为 2
     */
    public int mToolBarType = 2;
    /**
     * Set to null in onDestroy; setClientTitleEvent, setLastStatusBarEvent and updateActionBar
     * check it before use.
     */
    public UwsWebExtFragment mFragment;

    /**
     * Holds only the most recent event that arrived while the fragment was hidden.
     * setLastStatusBarEvent applies it once and then clears it.
     */
    private UwsJSSetClientTitleEvent lastStatusBarEvent;

    private final boolean mCanGoBack;
    private final boolean mHideStatusBarHeight;
    /**
     * Title copied from the fragment. When non-empty it wins over any event title in setTitleText,
     * and the layout listener applies it after the first layout pass.
     */
    private String mUrlHtTitle;

    /**
     * Last app-bar background alpha (0..255) computed from scrolling. Layout type 3 in
     * setToolBarType reuses it so a re-layout keeps the current fade; it starts at 0, so the bar
     * is fully transparent until the page scrolls.
     */
    private int mNewToolbarAlpha;

    /**
     * Fragment fields are copied once here, so later changes to them on the fragment are not seen.
     * The fragment must already be attached, because initToolBarType uses the activity's window
     * straight away.
     */
    public UwsClientTitleObserver(UwsWebExtFragment fragment, int toolBarType) {
        mFragment = fragment;
        mFragment.addLifecycleObserver(this);
        mActivity = mFragment.getActivity();
        mToolbar = mFragment.mToolbar;
        mColorAppBarLayout = mFragment.mColorAppBarLayout;
        mWebView = mFragment.mWebView;
        mCanGoBack = fragment.mCanGoBack;
        mHideStatusBarHeight = fragment.mHideStatusBarHeight;
        mUrlHtTitle = fragment.mUrlHtTitle;
        mToolbarDivider = fragment.mToolbarDivider;
        initToolBarType(toolBarType);
    }

    /**
     * The divider fades in over the first 500 px of scroll. For example, scrollY 250 gives alpha
     * 50 and opacity 0.5. Values past 504 px give more than 100 and negative overscroll gives less
     * than 0; both are skipped, so the divider keeps the last opacity it was given.
     */
    private void changeDivide(int scrollY) {
        int alpha = (int) (scrollY * 0.2);
        if (alpha >= 0 && alpha <= 100) {
            mToolbarDivider.setAlpha(alpha / 100f);
        }
    }

    /**
     * 修改返回按钮设置
     */
    private void setBack(UwsJSSetClientTitleEvent clientTitleEvent,
                         ActionBar actionBar, AppCompatActivity activity) {
        // When the event turns the up button off and no action bar exists yet, the toolbar is
        // installed as the support action bar so the flag below has a target. With the up button
        // on and no action bar, the indicator change is skipped.
        if (!clientTitleEvent.isDisplayHomeAsUpEnabled && actionBar == null) {
            activity.setSupportActionBar(mToolbar);
            actionBar = activity.getSupportActionBar();
        }

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(clientTitleEvent.isDisplayHomeAsUpEnabled);
        }

        if (!clientTitleEvent.isDisplayHomeAsUpEnabled) {
            UCLogUtil.i(TAG, "isDisplayHomeAsUpEnabled:   " + clientTitleEvent.isDisplayHomeAsUpEnabled);
        } else {
            if (actionBar != null && UwsJSSetClientTitleEvent.needResetHomeAsUpIndicator(clientTitleEvent.homeAsUpIndicator)) {
                int id = UwsJSSetClientTitleEvent.getHomeAsUpIndicator(clientTitleEvent.homeAsUpIndicator);
                actionBar.setHomeAsUpIndicator(id);
            }
            // The icon is chosen before the tint below, so the tint lands on whichever icon is
            // finally shown.
            if (clientTitleEvent.isCloseIcon) {
                mToolbar.setNavigationIcon(R.drawable.uws_ic_back_close);
            } else {
                if (mOriginBackArrow != null) {
                    mToolbar.setNavigationIcon(mOriginBackArrow);
                }
            }
            // The color is normalised by prefixing '#' and written back into the event, for
            // example "FF0000" becomes "#FF0000". The icon is mutated before tinting so the tint
            // does not spread to other users of the same drawable. A bad color string or a missing
            // navigation icon is caught and logged.
            if (!TextUtils.isEmpty(clientTitleEvent.backColor)) {
                if (!clientTitleEvent.backColor.startsWith("#")) {
                    clientTitleEvent.backColor = "#" + clientTitleEvent.backColor;
                }
                try {
                    Drawable mutateIcon = mToolbar.getNavigationIcon();
                    DrawableCompat.setTint(mutateIcon.mutate(), Color.parseColor(clientTitleEvent.backColor));
                } catch (Exception e) {
                    UCLogUtil.e(TAG, "setBack error! " + e.getMessage());
                }
            }

            // The app-bar background color is only applied in the branch where the up button is
            // enabled.
            if (!TextUtils.isEmpty(clientTitleEvent.toolBarBackColor)) {
                if (!clientTitleEvent.toolBarBackColor.startsWith("#")) {
                    clientTitleEvent.toolBarBackColor = "#" + clientTitleEvent.toolBarBackColor;
                }
                try {
                    mColorAppBarLayout.setBackgroundColor(Color.parseColor(clientTitleEvent.toolBarBackColor));
                } catch (Exception e) {
                    UCLogUtil.e(TAG, "setBack error! " + e.getMessage());
                }
            }
        }
    }

    /**
     * Uses the same '#' normalisation as the other colors. An unparsable value is logged and the
     * navigation bar keeps its current color.
     */
    private void setBottomNavigateBarColor(UwsJSSetClientTitleEvent clientTitleEvent, AppCompatActivity activity) {
        if (!TextUtils.isEmpty(clientTitleEvent.navigationBarColor)) {
            if (!clientTitleEvent.navigationBarColor.startsWith("#")) {
                clientTitleEvent.navigationBarColor = "#" + clientTitleEvent.navigationBarColor;
            }
            try {
                activity.getWindow().setNavigationBarColor(Color.parseColor(clientTitleEvent.navigationBarColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setBottomNavigateBarColor failed! " + e.getMessage());
            }
        }
    }

    /**
     * The navigation icon is removed when the page does not want it or the fragment cannot go
     * back. The text back item is shown only when the icon is not wanted, so at most one of the
     * two back controls is offered.
     */
    private void setMenu(UwsJSSetClientTitleEvent clientTitleEvent, MenuItem menuItemBack, MenuItem menuItem, Menu menu,
                         ActionBar actionBar) {
        if (!clientTitleEvent.isNeedBackIcon || !mCanGoBack) {
            mToolbar.setNavigationIcon(null);
        }
        if (menuItemBack != null) {
            menuItemBack.setVisible(!clientTitleEvent.isNeedBackIcon);
            menuItemBack.setTitle(clientTitleEvent.backText);
        }
        setMenuItemNext(clientTitleEvent, menuItem, menu);
    }

    /**
     * The item is made visible first. A non-empty rightIconID takes precedence over
     * isNeedRightIcon and nextText; otherwise setMenuRightIcon decides between icon mode and text
     * mode.
     */
    private void setMenuItemNext(UwsJSSetClientTitleEvent clientTitleEvent, MenuItem menuItem, Menu menu) {
        if (menuItem != null) {
            menuItem.setVisible(true);
            if (TextUtils.isEmpty(clientTitleEvent.rightIconID)) {
                setMenuRightIcon(clientTitleEvent, menuItem, menu);
            } else {
                int iconResId = UwsJSSetClientTitleEvent.getRigitIconResId(clientTitleEvent.rightIconID);
                menuItem.setIcon(iconResId);
                if (!TextUtils.isEmpty(clientTitleEvent.rightIconColor)) {
                    if (!clientTitleEvent.rightIconColor.startsWith("#")) {
                        clientTitleEvent.rightIconColor = "#" + clientTitleEvent.rightIconColor;
                    }
                    Drawable mutateIcon = menuItem.getIcon();
                    DrawableCompat.setTint(mutateIcon.mutate(),
                            Color.parseColor(clientTitleEvent.rightIconColor));
                }
            }
        }
    }

    /**
     * In icon mode, nextText is passed as the key to look up the icon resource, so the same field
     * serves as a label in text mode and as an icon key here.
     */
    private void setMenuRightIcon(UwsJSSetClientTitleEvent clientTitleEvent, MenuItem menuItem, Menu menu) {
        if (clientTitleEvent.isNeedRightIcon) {
            int iconResId = UwsJSSetClientTitleEvent.getRigitIconResId(clientTitleEvent.nextText);
            menuItem.setIcon(iconResId);
            if (!TextUtils.isEmpty(clientTitleEvent.rightIconColor)) {
                if (!clientTitleEvent.rightIconColor.startsWith("#")) {
                    clientTitleEvent.rightIconColor = "#" + clientTitleEvent.rightIconColor;
                }
                Drawable mutateIcon = menuItem.getIcon();
                DrawableCompat.setTint(
                        mutateIcon.mutate(),
                        Color.parseColor(clientTitleEvent.rightIconColor)
                );
            }
        } else {
            setMenuTextColor(clientTitleEvent, menuItem, menu);
        }
    }

    /**
     * Text mode: menuTextColor wins over nextTextColor. Like the other colors, menuTextColor
     * gets '#' prepended when it has none. With no color and an empty
     * nextText the item is hidden. The icon is cleared last so the item shows as text.
     */
    private void setMenuTextColor(UwsJSSetClientTitleEvent clientTitleEvent, MenuItem menuItem, Menu menu) {
        if (!TextUtils.isEmpty(clientTitleEvent.menuTextColor)) {
            // In this branch the title goes to the R.id.menu_next item looked up in the menu, not
            // to the menuItem argument.
            MenuItem menuItemNext = menu.findItem(R.id.menu_next);
            SpannableString menuItemTitle = new SpannableString(clientTitleEvent.nextText);
            menuItemTitle.setSpan(new ForegroundColorSpan(Color.parseColor((clientTitleEvent.menuTextColor.startsWith("#") ? "" : "#") + clientTitleEvent.menuTextColor)), 0, menuItemTitle.length(), 0);
            menuItemNext.setTitle(menuItemTitle);
        } else if (!TextUtils.isEmpty(clientTitleEvent.nextTextColor)) {
            if (!clientTitleEvent.nextTextColor.startsWith("#")) {
                clientTitleEvent.nextTextColor = "#" + clientTitleEvent.nextTextColor;
            }
            try {
                int intColor = Color.parseColor(clientTitleEvent.nextTextColor);
                SpannableString sb = new SpannableString(clientTitleEvent.nextText);
                sb.setSpan(new ForegroundColorSpan(intColor), 0, sb.length(), 0);
                menuItem.setTitle(sb);
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setMenuTextColor error! " + e.getMessage());
            }
        } else {
            if (TextUtils.isEmpty(clientTitleEvent.nextText)) {
                menuItem.setVisible(false);
            } else {
                menuItem.setTitle(clientTitleEvent.nextText);
            }
        }
        menuItem.setIcon(null);
    }

    /**
     * In day mode the status bar is always set to light. In night mode it is light only when
     * forced and dark otherwise.
     */
    private void setStatusBarModel(AppCompatActivity activity, boolean forceBlackText) {
        boolean isNightMode = NightModeUtil.isNightMode(activity);
        Window window = activity.getWindow();
        if (!isNightMode) {
            UwsTranslucentBarUtil.toStatusbarLight(window);
        } else {
            if (forceBlackText) {
                UwsTranslucentBarUtil.toStatusbarLight(window);
            } else {
                UwsTranslucentBarUtil.toStatusbarDark(window);
            }
        }
    }

    /**
     * The event title is ignored while a URL title exists. titleSize must be an integer string;
     * for example "18" sets 18, while "18.5" fails to parse and is logged.
     */
    private void setTitleText(UwsJSSetClientTitleEvent clientTitleEvent) {
        if (TextUtils.isEmpty(mUrlHtTitle)) {
            if (!TextUtils.isEmpty(clientTitleEvent.title)) {
                mToolbar.setTitle(clientTitleEvent.title);
            }
        }
        if (!TextUtils.isEmpty(clientTitleEvent.titleSize)) {
            try {
                int size = Integer.parseInt(clientTitleEvent.titleSize);
                mToolbar.setTitleTextSize(size);
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setTitleText failed! " + e.getMessage());
            }
        }
    }

    /**
     * For type 3 the alpha is clamp(scrollY, 0, height) / height × 255. For example, a height of
     * 200 and scrollY of 50 give 63. An unmeasured bar (height 0) yields NaN, which casts to 0.
     * The cast requires a ColorDrawable background, which initToolBarType installs with
     * setBackgroundColor.
     */
    public void changeToolbarByScroll(int toolbarType, int scrollY) {
        switch (toolbarType) {
            case 3:
                int height = mColorAppBarLayout.getMeasuredHeight();
                int deltaY = Math.min(Math.max(scrollY, 0), height);
                mNewToolbarAlpha = (int) ((float) deltaY / height * 255);
                ColorDrawable drawable = (ColorDrawable) mColorAppBarLayout.getBackground();
                int color = drawable.getColor();
                mColorAppBarLayout.setBackgroundColor(Color.argb(mNewToolbarAlpha, Color.red(color), Color.green(color), Color.blue(color)));
            default:
                break;
        }

    }

    public int getToolBarType() {
        return mToolBarType;
    }

    /**
     * The order of steps matters. The type is stored before anything reads it, and the original
     * navigation icon is captured before it may be cleared. The app bar gets a solid color so the
     * later ColorDrawable casts have one to read. Layout is applied last using the fragment's
     * hide-status-bar flag. With no toolbar, only the status-bar text color and the type are set.
     */
    public void initToolBarType(int toolBarType) {

        UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), NightModeUtil.isNightMode(mActivity));

        setToolBarType(toolBarType);
        if (null != mToolbar) {
            mOriginBackArrow = mToolbar.getNavigationIcon();
            if (mActivity instanceof AppCompatActivity) {
                if (!mCanGoBack) {
                    mToolbar.setNavigationIcon(null);
                }
                // Every scroll updates both the divider and, for type 3, the app-bar alpha. The
                // current mToolBarType is read on each call, so a type change made by an event
                // takes effect on the next scroll.
                mWebView.setOnScrollListener((scrollX, scrollY, oldX, oldY) -> {
                    changeDivide(scrollY);
                    changeToolbarByScroll(mToolBarType, scrollY);
                });

                mColorAppBarLayout.setBackgroundColor(
                        mActivity.getResources().getColor(R.color.ac_global_bg));
                // The listener sets the URL title after the first layout pass and then removes
                // itself.
                mColorAppBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TitleGlobalLayoutListener(this));
            } else {
                UCLogUtil.e(TAG, "UcWebExtFragment's container mActivity must be AppCompatActivity");
            }
            setToolBarType(mHideStatusBarHeight);
            UwsNavigationUtils.scrollPageNoNeedPadding(mActivity);
        }
    }

    /**
     * The scroll listener is detached first so the web view stops calling into this object.
     * Clearing mFragment then turns later events into no-ops.
     */
    @Override
    public void onDestroy(LifecycleOwner owner) {
        mWebView.setOnScrollListener(null);
        super.onDestroy(owner);
        mFragment = null;
    }

    /**
     * Ignored when the event is null or the observer has been destroyed. The event is applied only
     * when the host is an AppCompatActivity and a toolbar exists.
     */
    public void setClientTitleEvent(UwsJSSetClientTitleEvent clientTitleEvent) {
        if (clientTitleEvent == null) {
            return;
        }
        if (mFragment == null) {
            return;
        }
        if (mFragment.getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) mFragment.getActivity();
            MenuItem menuItemBack = mFragment.mMenuItemBack;
            MenuItem menuItemNext = mFragment.mMenuItemNext;
            Menu menu = mFragment.mMenu;
            if (mToolbar != null) {
                updateActionBar(activity, clientTitleEvent, menuItemBack, menuItemNext, menu);
            }
        } else {
            UCLogUtil.e(TAG, "activity of web must be AppCompatActivity");
        }
    }

    /**
     * measure(0, 0) uses UNSPECIFIED for both sides, so the padding equals the app bar's natural
     * height and content starts just below it.
     */
    public void setContainerPadding(boolean needPadding) {
        View containerView = mFragment.mContentLayout;
        if (needPadding) {
            mColorAppBarLayout.measure(0, 0);
            containerView.setPadding(0, mColorAppBarLayout.getMeasuredHeight(), 0, 0);
        } else {
            containerView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Needs a live fragment, an activity and a toolbar. It applies the deferred event once and
     * clears it, so calling again does nothing until a new event is deferred.
     */
    public void setLastStatusBarEvent() {
        if (mFragment == null) {
            return;
        }

        if (mFragment.getActivity() == null) {
            return;
        }

        if (mFragment.mToolbar == null) {
            return;
        }

        if (lastStatusBarEvent != null) {
            AppCompatActivity activity = (AppCompatActivity) mFragment.getActivity();
            setStatusBarColor(activity, lastStatusBarEvent);
            lastStatusBarEvent = null;
        }
    }

    /**
     * Sets title alignment and title color; with no titleColor, the default toolbar title color is
     * restored. statusbarTint then selects dark or light status-bar text, and statusBarModel
     * "light" forces light mode. Any other value lets night mode decide. The status-bar background
     * is applied last.
     */
    public void setStatusBarColor(AppCompatActivity activity, UwsJSSetClientTitleEvent clientTitleEvent) {
        mToolbar.setIsTitleCenterStyle(clientTitleEvent.isTitleCenter);
        if (!TextUtils.isEmpty(clientTitleEvent.titleColor)) {
            if (!clientTitleEvent.titleColor.startsWith("#")) {
                clientTitleEvent.titleColor = "#" + clientTitleEvent.titleColor;
            }
            try {
                mToolbar.setTitleTextColor(Color.parseColor(clientTitleEvent.titleColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setStatusBarColor failed! " + e.getMessage());
            }
        } else {
            mToolbar.setTitleTextColor(activity.getResources().getColor(R.color.uws_toolbar_title_text_color));
        }
        if (UwsJSSetClientTitleEvent.statusbarToDark(clientTitleEvent.statusbarTint)) {
            UwsTranslucentBarUtil.setStatusBarTextColor(activity.getWindow(), false);
        } else if (UwsJSSetClientTitleEvent.statusbarToLight(clientTitleEvent.statusbarTint)) {
            UwsTranslucentBarUtil.setStatusBarTextColor(activity.getWindow(), true);
        }
        if (TextUtils.equals("light", clientTitleEvent.statusBarModel)) {
            setStatusBarModel(activity, true);
        } else {
            setStatusBarModel(activity, false);
        }
        if (!TextUtils.isEmpty(clientTitleEvent.statusBarBackColor)) {
            if (!clientTitleEvent.statusBarBackColor.startsWith("#")) {
                clientTitleEvent.statusBarBackColor = "#" + clientTitleEvent.statusBarBackColor;
            }
            try {
                activity.getWindow().setStatusBarColor(Color.parseColor(clientTitleEvent.statusBarBackColor));
            } catch (Exception e) {
                UCLogUtil.e(TAG, "setStatusBarColor failed! " + e.getMessage());
            }
        }
    }

    /**
     * Only records the type. The boolean overload is the one that lays out the app bar for it.
     */
    public void setToolBarType(int toolBarType) {
        mToolBarType = toolBarType;
    }

    /**
     * A toolbarType of 0 keeps the current type. The event is then applied as title, back button,
     * menu, layout using the event's isHideStatusBarHeight flag, divider color, immersive
     * navigation, status bar, and finally navigation-bar color.
     */
    public void updateActionBar(AppCompatActivity activity, UwsJSSetClientTitleEvent clientTitleEvent,
                                MenuItem menuItemBack, MenuItem menuItemNext, Menu menu) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (clientTitleEvent.toolbarType != 0) {
            mToolBarType = clientTitleEvent.toolbarType;
        }
        setTitleText(clientTitleEvent);
        setBack(clientTitleEvent, actionBar, activity);
        setMenu(clientTitleEvent, menuItemBack, menuItemNext, menu, actionBar);
        setToolBarType(clientTitleEvent.isHideStatusBarHeight);
        mToolbarDivider.setBackgroundColor(ContextCompat.getColor(activity, R.color.uws_toolbar_divide_color));
        if (clientTitleEvent.isImmerseNavigation) {
            UwsNavigationUtils.scrollPageNoNeedPadding(activity);
        }

        // While the fragment is hidden, only the status-bar settings wait. Everything else in the
        // event is applied immediately, and a newer hidden event replaces an older one.
        if (mFragment != null && !mFragment.isFragmentHide) {
            setStatusBarColor(activity, clientTitleEvent);
        } else {
            lastStatusBarEvent = clientTitleEvent;
        }
        setBottomNavigateBarColor(clientTitleEvent, activity);
    }

    /**
     * Does nothing without an app bar. For types 2 and 4, a true argument gives a fixed 16 dp top
     * padding instead of the status-bar height. Types 1, 3 and 4 draw content full-screen without
     * container padding; type 2 pads the content below the bar.
     */
    public void setToolBarType(boolean needPaddingStatusBar) {
        if (mColorAppBarLayout == null) {
            return;
        }
        switch (mToolBarType) {
            case 0:
                // 不做处理
                break;
            case 1:
                // 隐藏Toolbar，内容全屏，状态栏透明
                mColorAppBarLayout.setVisibility(View.GONE);
                setContainerPadding(false);
                // Read before the translucent-bar call so that a light text setting is reapplied
                // after it.
                boolean isTextLight = UwsTranslucentBarUtil.isStatusBarTextColorLight(mActivity.getWindow());
                UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
                if (isTextLight) {
                    UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), true);
                }
                break;
            case 2:
                // 显示Toolbar，内容位于Toolbar下方，状态栏透明
                UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
                // In type 2 the status-bar text color follows night mode.
                boolean isColorDark = NightModeUtil.isNightMode(mActivity);
                UwsTranslucentBarUtil.setStatusBarTextColor(mActivity.getWindow(), isColorDark);
                int realPadding;
                if (needPaddingStatusBar) {
                    realPadding = DisplayUtil.dip2px(mActivity, 16);
                } else {
                    realPadding = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
                }
                mColorAppBarLayout.setPadding(0, realPadding, 0, 0);
                mColorAppBarLayout.setVisibility(View.VISIBLE);
                setContainerPadding(true);
                break;
            case 3:
                // 显示Toolbar，背景透明度随滚动变化，内容全屏
                UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
                mColorAppBarLayout.setVisibility(View.VISIBLE);
                int statusBarHeight = UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
                mColorAppBarLayout.setPadding(0, statusBarHeight, 0, 0);
                // Reads the current RGB and keeps it, changing only the alpha to the last scroll
                // value.
                ColorDrawable drawable = (ColorDrawable) mColorAppBarLayout.getBackground();
                int color = drawable.getColor();
                mColorAppBarLayout.setBackgroundColor(Color.argb(mNewToolbarAlpha, Color.red(color), Color.green(color), Color.blue(color)));
                setContainerPadding(false);
                break;
            case 4:
                // 显示透明背景的Toolbar，内容全屏
                UwsTranslucentBarUtil.generateTranslucentBar(mActivity);
                mColorAppBarLayout.setVisibility(View.VISIBLE);
                realPadding = needPaddingStatusBar ? DisplayUtil.dip2px(mActivity, 16)
                        : UwsTranslucentBarUtil.getStatusBarHeight(mActivity);
                mColorAppBarLayout.setPadding(0, realPadding, 0, 0);
                mColorAppBarLayout.setBackgroundColor(Color.TRANSPARENT);
                setContainerPadding(false);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the observer through a SoftReference so the view tree observer does not keep it
     * strongly reachable. When the referent is gone, the callback returns without doing anything.
     */
    public static class TitleGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        SoftReference<UwsClientTitleObserver> mSoftReference;

        public TitleGlobalLayoutListener(UwsClientTitleObserver clientTitleObserver) {
            this.mSoftReference = new SoftReference<>(clientTitleObserver);
        }

        @Override
        public void onGlobalLayout() {
            if (mSoftReference == null || mSoftReference.get() == null) {
                return;
            }
            // The listener removes itself on its first run, so the URL title is set only after the
            // first layout pass.
            mSoftReference.get().mColorAppBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (!TextUtils.isEmpty(mSoftReference.get().mUrlHtTitle)) {
                mSoftReference.get().mToolbar.setTitle(mSoftReference.get().mUrlHtTitle);
            }
        }
    }
}
