/*
 * Finishes the activity hosting the observer's fragment on a tap, without first going back in the
 * web view as the back icon's listener does.
 */
package listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import observer.ClientTitleObserver;

/** The close icon of an account page's title bar: closes the page's activity. */
public final class CloseIconClickListener implements View.OnClickListener {
    private final ClientTitleObserver observer;
    private final int kind;

    public CloseIconClickListener(ClientTitleObserver observer, int kind) {
        this.observer = observer;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // With no fragment, or a fragment no longer attached to an activity, the tap does nothing.
        FragmentActivity activity = observer.fragment == null ? null : observer.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
