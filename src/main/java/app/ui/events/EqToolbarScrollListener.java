/*
 * On every scroll change of the watched view, whatever the distance, asks the toolbar behavior to
 * recompute the toolbar from the app bar and the anchor view, then refresh.
 */
package app.ui.events;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.oplus.melody.ui.widget.MelvaLioToolbarBehavior;

public final class EqToolbarScrollListener implements View.OnScrollChangeListener {
    public final MelvaLioToolbarBehavior behavior;
    public final AppBarLayout appBarLayout;
    public final View anchorView;

    public EqToolbarScrollListener(MelvaLioToolbarBehavior behavior, AppBarLayout appBarLayout, View anchorView) {
        this.behavior = behavior;
        this.appBarLayout = appBarLayout;
        this.anchorView = anchorView;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        behavior.updateToolbar(appBarLayout, anchorView);
        // Refresh runs after updateToolbar so it sees the state just computed.
        behavior.refresh();
    }
}
