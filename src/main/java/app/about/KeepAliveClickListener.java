/*
 * Click listener that opens the keep-alive guide route, navigating from the clicked view.
 */
package app.about;

import android.view.View;

import app.earphone.Router;
import app.ui.attrs3.MelodyUiUtils;

public final class KeepAliveClickListener implements View.OnClickListener {
    public final int kind;

    /**
     * kind is fixed at 1, so onClick always takes the default branch.
     */
    public KeepAliveClickListener() {
        this.kind = 1;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0:
            throw null;
        default:
            MelodyUiUtils.getInstance();
            Router.PrivacyRouteBuilder.build("/heymelody_app/keep_alive_guide")
                .navigateFrom(view);
            return;
        }
    }
}
