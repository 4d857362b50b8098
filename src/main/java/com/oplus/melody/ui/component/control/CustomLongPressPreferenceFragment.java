package com.oplus.melody.ui.component.control;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.zaldario.SettingsCallback;

import com.oplus.melody.ui.widget.MelodyRadioPreference;

/**
 * The custom long-press choice of the key page: one radio row per option of the page's view model
 * (ZaldaRioViewModel.items, each option's text its key and title), the one whose key the view model
 * keeps (deviceAddress) checked. A choice (SettingsCallback 0) unchecks the other rows and keeps
 * its key, and whether it is the first option, in the view model. No page of the app opens it.
 */
public class CustomLongPressPreferenceFragment extends PreferenceFragmentCompat {
    public PreferenceCategory preferenceGroup;
    public ZaldaRioViewModel viewModel;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = requireContext();
        this.viewModel = new ViewModelProvider(requireActivity()).get(ZaldaRioViewModel.class);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        this.preferenceGroup = new PreferenceCategory(context);
        screen.addPreference(this.preferenceGroup);
        for (int i = 0; i < this.viewModel.items.size(); i++) {
            MelodyRadioPreference option = new MelodyRadioPreference(context);
            option.setKey(String.valueOf(this.viewModel.items.get(i)));
            option.setTitle(option.getKey());
            option.setOrder(i);
            option.setPersistent(false);
            option.setChecked(option.getKey().equals(this.viewModel.deviceAddress));
            option.setOnPreferenceChangeListener(new SettingsCallback(this, 0));
            this.preferenceGroup.addPreference(option);
        }
        setPreferenceScreen(screen);
    }
}
