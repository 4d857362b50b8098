/*
 * Reacts to the select-all checkbox, but only while the fragment is in EQ mode 2 with
 * recommendations available. State 2 checks every CustomEqPreference in the group and enables the
 * save item; state 0 unchecks them and disables it.
 */
package app.melvalio;

import android.view.MenuItem;

import androidx.preference.CheckBoxPreference;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqPreference;

public final class EqCheckAllListener implements COUICheckBox.OnStateChangeListener {
    public final MelvaLioFragment fragment;

    public EqCheckAllListener(MelvaLioFragment melvaLioFragment) {
        this.fragment = melvaLioFragment;
    }

    @Override
    public void onStateChanged(int i2) {
        // Outside that mode, or without recommendations, state changes are ignored entirely.
        if (this.fragment.getEqMode() != 2 || !this.fragment.recommendAvailable) {
            return;
        }
        if (i2 == 2) {
            for (int i10 = 0; i10 < this.fragment.preferenceGroup.getPreferenceCount(); i10++) {
                // Preferences of other types in the group keep their checked state, and the cast
                // to CheckBoxPreference relies on CustomEqPreference being one.
                if (this.fragment.preferenceGroup.getPreference(i10) instanceof CustomEqPreference) {
                    ((CheckBoxPreference) this.fragment.preferenceGroup.getPreference(i10)).setChecked(true);
                }
            }
            MenuItem menuItem = this.fragment.saveMenuItem;
            if (menuItem != null) {
                menuItem.setEnabled(true);
                return;
            }
            return;
        }
        // A state other than 0 or 2 leaves the preferences and the save item unchanged.
        if (i2 == 0) {
            for (int i11 = 0; i11 < this.fragment.preferenceGroup.getPreferenceCount(); i11++) {
                if (this.fragment.preferenceGroup.getPreference(i11) instanceof CustomEqPreference) {
                    ((CheckBoxPreference) this.fragment.preferenceGroup.getPreference(i11)).setChecked(false);
                }
            }
            MenuItem menuItem2 = this.fragment.saveMenuItem;
            if (menuItem2 != null) {
                menuItem2.setEnabled(false);
            }
        }
    }
}
