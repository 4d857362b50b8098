package com.oplus.melody.ui.component.detail.highaudio;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;

import app.callback.CallbackRouter;
import app.dispatch.TaskRunnable;
import app.headset.codec.CodecTypeChangeCallback;
import app.melody.dispatch.CallbackAdapter;

/**
 * The codec part of the high-quality audio page, under HighAudioDetailFragment: the Hi-Res switch
 * (CallbackAdapter's default) and the codecs that the earphones offer as radio rows (TaskRunnable
 * 26 keeps them in step with the list; a checked row goes to the view model, CallbackRouter 14).
 * The row of the earphones' codec is checked (CodecTypeChangeCallback), except while the page
 * applies a change.
 */
public class HighAudioPreferenceFragment extends PreferenceFragmentCompat {
    /** CallbackAdapter's kind for its default: the Hi-Res change. */
    private static final int HI_RES_KIND = -1;
    public HighAudioViewModel viewModel;
    public HighAudioViewModel mViewModel;
    public PreferenceGroup codecGroup;
    public PreferenceGroup codecCategory;
    public TwoStatePreference hiResPreference;
    public final Preference.OnPreferenceChangeListener changeListener = new CallbackRouter(this, 14);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        setPreferenceScreen(screen);
        hiResPreference = new COUISwitchPreference(context);
        hiResPreference.setKey("hi_res");
        hiResPreference.setTitle(R.string.detail_item_high_audio);
        hiResPreference.setPersistent(false);
        hiResPreference.setOnPreferenceChangeListener(new CallbackAdapter(this, HI_RES_KIND));
        screen.addPreference(hiResPreference);
        codecCategory = new PreferenceCategory(context);
        codecCategory.setKey("codec");
        screen.addPreference(codecCategory);
        codecGroup = codecCategory;

        String address = requireActivity().getIntent().getStringExtra("device_mac_info");
        viewModel = new ViewModelProvider(this).get(HighAudioViewModel.class);
        mViewModel = viewModel;
        CodecTypeChangeCallback onCodecType = new CodecTypeChangeCallback(this, 0);
        viewModel.getCodecInfo(address).observe(this, info -> {
            hiResPreference.setChecked(info.getHiResOpened());
            onCodecType.invoke(info.getCodecType());
        });
        viewModel.getCodecListData(address).observe(this, data -> {
            viewModel.codecList = data.getCodecList();
            new TaskRunnable(26, this, data).run();
            applyCodecType(viewModel.codecType);
        });
    }

    /** Checks the row of the codec, and only it. */
    public void applyCodecType(int codecType) {
        for (int i = 0; i < codecGroup.getPreferenceCount(); i++) {
            Preference preference = codecGroup.getPreference(i);
            if (preference instanceof TwoStatePreference) {
                ((TwoStatePreference) preference).setChecked(String.valueOf(codecType).equals(preference.getKey()));
            }
        }
    }
}
