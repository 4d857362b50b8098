package observer;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.platform.account.webview.event.JSSetClientTitleEvent;

/**
 * The title bar of an account page, as the page sets it (JS API setClientTitle). Toolbar types:
 * 1 the bar over the page without background, 2 the bar above the page, 3 no bar.
 */
public class ClientTitleObserver {
    public static final int TYPE_TRANSLUCENT = 1;
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_HIDDEN = 3;

    public final Fragment fragment;
    public final Toolbar toolbar;
    public final View toolbarDivider;
    public final View appBarLayout;
    public final ViewGroup contentLayout;
    public final WebView webView;
    public final boolean isPanel;
    /** The page may go back (it shows a back icon). */
    public final boolean allowBackIcon;
    /** The title the page's address gives, which the page's own title does not replace. */
    public final String titleText;
    public int toolbarType;
    public Drawable backIcon;
    /** The view whose background is the bar's colour, and the one behind the status bar. */
    public View toolbarBackground;
    public View statusBarView;
    /** An event that came while the page was hidden, applied when it shows again. */
    public Object pendingEvent;

    public ClientTitleObserver(Builder builder) {
        this.fragment = builder.fragment;
        this.toolbar = builder.toolbar;
        this.toolbarDivider = builder.toolbarDivider;
        this.appBarLayout = builder.appBarLayout;
        this.contentLayout = builder.contentLayout;
        this.webView = builder.webView;
        this.isPanel = builder.isPanel;
        this.allowBackIcon = builder.canGoBack;
        this.titleText = builder.htTitle == null ? "" : builder.htTitle;
        this.toolbarType = builder.toolbarType;
        this.pendingEvent = builder.pendingEvent;
        this.backIcon = toolbar == null ? null : toolbar.getNavigationIcon();
        View bar = appBarLayout != null ? appBarLayout : toolbar;
        this.toolbarBackground = bar;
        this.statusBarView = bar;
        if (toolbar != null && !TextUtils.isEmpty(titleText)) {
            toolbar.setTitle(titleText);
        }
    }

    /** Shows or hides the bar for its type. */
    public void prepareView() {
        View bar = appBarLayout != null ? appBarLayout : toolbar;
        if (bar == null) {
            return;
        }
        bar.setVisibility(toolbarType == TYPE_HIDDEN ? View.GONE : View.VISIBLE);
        if (toolbarType == TYPE_TRANSLUCENT) {
            bar.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        if (toolbarDivider != null) {
            toolbarDivider.setVisibility(toolbarType == TYPE_NORMAL ? View.VISIBLE : View.GONE);
        }
    }

    /** Applies a title event to the bar now. */
    public void applyEvent(AppCompatActivity activity, Object event) {
        if (!(event instanceof JSSetClientTitleEvent) || toolbar == null) {
            return;
        }
        JSSetClientTitleEvent e = (JSSetClientTitleEvent) event;
        if (e.toolbarType != 0) {
            toolbarType = e.toolbarType;
        }
        if (e.hideToolbarTitle) {
            toolbar.setTitle("");
        } else if (TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(e.title)) {
            toolbar.setTitle(e.title);
        }
        prepareView();
    }

    public static class Builder {
        public Fragment fragment;
        public boolean canGoBack = true;
        public View appBarLayout;
        public ViewGroup contentLayout;
        public boolean isPanel;
        public Toolbar toolbar;
        public View toolbarDivider;
        public int toolbarType = TYPE_NORMAL;
        public String htTitle;
        public WebView webView;
        public Object pendingEvent;
    }
}
