package com.oplus.melody.ui.component.detail.dress;

import android.os.Bundle;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import app.callback.CallbackRouter;
import app.channelswitch.CallbackDispatcher;
import carousel.DressCarouselService;
import app.melody.dispatch.CallbackAdapter;
import carousel.EquipmentCarouselService;

import com.oplus.melody.R;
import com.oplus.melody.ui.widget.MelodyTagJumpPreference;
import com.oplus.melody.ui.widget.MelodyUiCOUIJumpPreference;

/**
 * The first page of the dress screen (PersonalDressActivity): the styles entry opens the dress list
 * (CallbackAdapter 3) and the carousel entry opens the carousel list, or the edit page while the
 * product has no carousel (CallbackRouter 1); the custom entry opens the custom dress page; the
 * carousel entry's tag shows
 * while a carousel is on for the earphone (CallbackDispatcher 3).
 */
public class PersonalDressFunctionFragment extends PreferenceFragmentCompat {
    public MelodyUiCOUIJumpPreference dressPreference;
    public MelodyTagJumpPreference carouselPreference;
    /** Whether the product has carousels: the carousel entry then opens their list, else a new one. */
    public boolean carouselEnabled;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.melody_ui_personal_dress_function_preferences, rootKey);
        this.dressPreference = findPreference("personal_dress");
        this.dressPreference.setOnPreferenceClickListener(new CallbackAdapter(this, 3));
        this.carouselPreference = findPreference("carousel_dress");
        this.carouselPreference.setOnPreferenceClickListener(new CallbackRouter(this, 1));
        findPreference("custom_dress").setOnPreferenceClickListener(preference -> {
            ((PersonalDressActivity) requireActivity()).navigateTo("/ui/dress/custom");
            return true;
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PersonalDressViewModel viewModel = ((PersonalDressActivity) requireActivity()).viewModel;
        String address = viewModel.address;
        DressCarouselService.Companion.getInstance().getCarouselDressLiveData(viewModel.colorId, viewModel.productId)
                .observe(getViewLifecycleOwner(), carousels -> carouselEnabled = carousels != null && !carousels.isEmpty());
        CallbackDispatcher onCarousel = new CallbackDispatcher(this, 3);
        EquipmentCarouselService.Companion.getInstance().getEquipmentCarouselLiveData(address)
                .observe(getViewLifecycleOwner(), onCarousel::invoke);
    }
}
