/*
 * Makes the scan page's tips, control tips and device list visible as the fade-in animation
 * begins, doing nothing if the fragment's view is already gone.
 */
package app.melody.task2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Start of the result list's fade-in: the list and its tips become visible (from alpha 0).
 */
public final class ResultShowAnimatorListener extends AnimatorListenerAdapter {
    public final ScanFragment fragment;

    public ResultShowAnimatorListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        ScanFragment fragment = this.fragment;
        // The fragment's view can be destroyed before the animation starts; then the view fields
        // point at detached views.
        if (fragment.getView() == null) {
            return;
        }
        fragment.mScanningTipViews.setVisibility(View.VISIBLE);
        fragment.mControlTips.setVisibility(View.VISIBLE);
        fragment.mScanRecyclerView.setVisibility(View.VISIBLE);
    }
}
