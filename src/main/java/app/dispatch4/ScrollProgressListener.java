/*
 * Converts the scroll position of a view into a title progress from 0 to 1 on the owning
 * DressDetailFragment. The action bar height this needs is looked up once and cached on the
 * fragment.
 */
package app.dispatch4;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollProgressListener implements View.OnScrollChangeListener {
    public final DressDetailFragment owner;

    public ScrollProgressListener(DressDetailFragment dressDetailFragment) {
        this.owner = dressDetailFragment;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Intrinsics.checkNotNullParameter(view, "view");
        DressDetailFragment dressDetailFragment = this.owner;
        // The height is looked up again on every scroll until it is positive. A fragment outside
        // an AppCompatActivity, or one without an action bar, keeps 0 and retries on the next
        // scroll.
        if (dressDetailFragment.actionBarHeight <= 0) {
            androidx.fragment.app.FragmentActivity activity = dressDetailFragment.getActivity();
            androidx.appcompat.app.AppCompatActivity appCompatActivity = activity instanceof androidx.appcompat.app.AppCompatActivity ? (androidx.appcompat.app.AppCompatActivity) activity : null;
            if (appCompatActivity != null) {
                androidx.appcompat.app.ActionBar actionBar = appCompatActivity.getSupportActionBar();
                if (actionBar != null) {
                    dressDetailFragment.actionBarHeight = actionBar.getHeight();
                }
            }
        }
        // Map the scroll position over the last action-bar-height before the offset to a 0..1 progress
        int barHeight = dressDetailFragment.actionBarHeight;
        int startY = dressDetailFragment.titleOffset - barHeight;
        // With titleOffset 300 and a bar height of 100, startY is 200: scrollY 250 gives 0.5,
        // scrollY 150 gives 0, and scrollY 350 gives 1.
        if (barHeight > 0 && scrollY >= startY && scrollY <= barHeight + startY) {
            dressDetailFragment.updateTitleProgress((float) (scrollY - startY) / barHeight);
        } else if (scrollY < startY) {
            dressDetailFragment.updateTitleProgress(0.0f);
        } else if (scrollY >= startY) {
            dressDetailFragment.updateTitleProgress(1.0f);
        }
    }
}
