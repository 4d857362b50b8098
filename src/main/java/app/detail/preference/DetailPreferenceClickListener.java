/*
 * Routes a preference click to one of two item handlers and returns that handler's boolean, which
 * androidx treats as whether the click was consumed.
 */
package app.detail.preference;

import android.content.Context;

import androidx.preference.Preference;

import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.dropdetection.DropDetectionItem;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingItem;

/**
 * One listener class serves two preference items; type selects which item's click handler runs
 * and supplies the return value.
 */
public final class DetailPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int type;
    public final DetailMainViewModel viewModel;
    public final Context context;

    public DetailPreferenceClickListener(DetailMainViewModel detailMainViewModel, Context context, int i) {
        this.type = i;
        this.viewModel = detailMainViewModel;
        this.context = context;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Only type 0 goes to the drop-detection handler; any other value, such as 1 or -3, falls
        // to the default branch.
        switch (this.type) {
            case 0:
                return DropDetectionItem.onItemClick(this.context, this.viewModel, preference);
            default:
                return MoreSettingItem.onItemClick(this.context, this.viewModel, preference);
        }
    }
}
