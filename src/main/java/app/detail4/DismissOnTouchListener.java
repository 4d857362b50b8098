/*
 * Consumes every touch on its view and dismisses the fragment's rename dialog on ACTION_UP (1);
 * returning true on ACTION_DOWN is what lets the view receive that later ACTION_UP.
 */
package app.detail4;

import android.view.MotionEvent;
import android.view.View;

public final class DismissOnTouchListener implements View.OnTouchListener {

    public final DetailMainFragment fragment;

    public DismissOnTouchListener(DetailMainFragment detailMainFragment) {
        this.fragment = detailMainFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == 1) {
            this.fragment.renameDialog.dismiss();
        }
        return true;
    }
}
