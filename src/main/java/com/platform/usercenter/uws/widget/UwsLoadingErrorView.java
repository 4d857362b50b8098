/*
 * Shows one of three states over a web page: startLoading shows a spinner or puts a given loading
 * fragment into this view, endLoading hides everything, and endLoadingWithError shows a message in
 * place of the spinner. The loading flag follows those calls, and onDestroy drops the fragment
 * references so later calls use the spinner and do no fragment work.
 */
package com.platform.usercenter.uws.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The state of a web screen over its page: a spinner (or the module's own loading frame) while the
 * page loads, a tap-to-retry message when it failed, nothing once it has loaded.
 */
public class UwsLoadingErrorView extends FrameLayout {
    private final ProgressBar progress;
    private final TextView message;
    /**
     * Set together with host; the loading fragment goes into this view, by its id, as a child of
     * host.
     */
    private Fragment loadingFragment;
    private Fragment host;
    private boolean loading;

    public UwsLoadingErrorView(Context context) {
        this(context, null);
    }

    public UwsLoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setText(android.R.string.httpErrorBadUrl);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole view starts hidden; each state method sets its children's visibility.
        setVisibility(GONE);
    }

    /** A module's own loading frame, shown instead of the spinner when given. */
    public void setCustomLoadingFragment(Fragment loadingFragment, Fragment host) {
        this.loadingFragment = loadingFragment;
        this.host = host;
    }

    public void startLoading() {
        loading = true;
        setVisibility(VISIBLE);
        message.setVisibility(GONE);
        // The fragment is used only when the host is attached, this view has an id to serve as its
        // container and the fragment isn't added yet; otherwise the spinner is shown.
        if (loadingFragment != null && host != null && host.isAdded() && getId() != View.NO_ID && !loadingFragment.isAdded()) {
            progress.setVisibility(GONE);
            // commitAllowingStateLoss lets the transaction run after the host has saved its state,
            // where commit would throw; replace drops any fragment the container held.
            host.getChildFragmentManager().beginTransaction().replace(getId(), loadingFragment).commitAllowingStateLoss();
        } else {
            progress.setVisibility(VISIBLE);
        }
    }

    public void endLoading() {
        loading = false;
        removeLoadingFragment();
        setVisibility(GONE);
    }

    public void endLoadingWithError(int errorCode) {
        loading = false;
        removeLoadingFragment();
        // The spinner is hidden so that only the message shows.
        progress.setVisibility(GONE);
        message.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Only the references are cleared; no transaction is committed, so an added loading fragment
     * is not removed here.
     */
    public void onDestroy() {
        loading = false;
        loadingFragment = null;
        host = null;
    }

    private void removeLoadingFragment() {
        // The fragment is removed only while both it and the host are attached; otherwise nothing
        // is done.
        if (loadingFragment != null && loadingFragment.isAdded() && host != null && host.isAdded()) {
            host.getChildFragmentManager().beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
        }
    }
}
