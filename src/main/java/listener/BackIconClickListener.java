package listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import observer.ClientTitleObserver;

/** The back icon of an account page's title bar: goes back in the page, else leaves it. */
public final class BackIconClickListener implements View.OnClickListener {
    private final ClientTitleObserver observer;
    private final int kind;

    public BackIconClickListener(ClientTitleObserver observer, int kind) {
        this.observer = observer;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (observer.webView != null && observer.webView.canGoBack()) {
            observer.webView.goBack();
            return;
        }
        FragmentActivity activity = observer.fragment == null ? null : observer.fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
