package wrapper;

import android.view.View;

import com.platform.account.webview.widget.NetStatusErrorView;

/** Passes clicks on the web page's error view on, except while the page is loading. */
public final class ClickListenerWrapper implements View.OnClickListener {
    private final NetStatusErrorView errorView;
    private final View.OnClickListener listener;
    private final int kind;

    public ClickListenerWrapper(NetStatusErrorView errorView, View.OnClickListener listener, int kind) {
        this.errorView = errorView;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && Boolean.TRUE.equals(errorView.getFinishTag())) {
            listener.onClick(v);
        }
    }
}
