package webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The web view of the account pages. */
public class AccountWebView extends WebView {
    public AccountWebView(Context context) {
        super(context);
    }

    public AccountWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
