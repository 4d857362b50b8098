/*
 * Adapts an EqualizerItem to two callbacks. A preference click goes to onItemClick, and its
 * boolean is returned unchanged to tell the preference framework whether the click was handled.
 * Dismissal of the bottom-sheet panel goes to onPanelDismiss.
 */
package app.melvalio;

import androidx.preference.Preference;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;

public final class EqualizerItemListener implements Preference.OnPreferenceClickListener, COUIBottomSheetDialogFragment.OnDismissListener {
    public final EqualizerItem item;

    public EqualizerItemListener(EqualizerItem item) {
        this.item = item;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return EqualizerItem.onItemClick(item, preference);
    }

    @Override
    public void onDismiss() {
        EqualizerItem.onPanelDismiss(item);
    }
}
