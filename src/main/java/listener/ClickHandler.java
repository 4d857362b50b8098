package listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.platform.account.webview.widget.NetStatusErrorView;

/**
 * Clicks on the retry button of the web page's error view: "back" (status 2) leaves the page,
 * otherwise the error view's own click (the page's retry) runs.
 */
public final class ClickHandler implements View.OnClickListener {
    private final NetStatusErrorView errorView;
    private final int kind;

    public ClickHandler(NetStatusErrorView errorView, int kind) {
        this.errorView = errorView;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Context context = errorView.getContext();
        if (errorView.statusType == 2 && context instanceof Activity) {
            ((Activity) context).onBackPressed();
        } else {
            errorView.performClick();
        }
    }
}
