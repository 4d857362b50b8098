package lib.headset.app.listener;

import com.heytap.headset.component.about.PrivacyActivity;
import com.heytap.headset.view.NetworkView;

/**
 * The privacy page's answer to a tap on its network error view: NetworkView then reloads the page
 * of this activity.
 */
public final class PrivacyReloadListener implements NetworkView.ReloadListener {

    public final PrivacyActivity activity;

    public PrivacyReloadListener(PrivacyActivity activity) {
        this.activity = activity;
    }
}
