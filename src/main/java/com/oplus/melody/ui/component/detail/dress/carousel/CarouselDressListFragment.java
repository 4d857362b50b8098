package com.oplus.melody.ui.component.detail.dress.carousel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.callbacks2.CarouselDressPreferenceClick;
import app.dialog.AlertDialogBuilder;
import app.dispatch4.DialogClickHandler;
import app.melody.dispatch2.MultiActionListener;

import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousels of the carousel list page (CarouselDressListActivity's layout holds it): one switch
 * row a carousel, on for the carousel that the earphones run (MultiActionListener 2 applies or
 * takes it off), and its remove row (CarouselDressPreferenceClick asks first). The list is the
 * activity's CarouselDressListViewModel's.
 */
public class CarouselDressListFragment extends PreferenceFragmentCompat {
    public CarouselDressListViewModel viewModel;
    /** The remove question while it shows. */
    public Dialog deleteDialog;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(requireContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(CarouselDressListViewModel.class);
        viewModel.dressList.observe(getViewLifecycleOwner(), this::showCarousels);
    }

    private void showCarousels(List<CarouselDressDTO> carousels) {
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceScreen();
        screen.removeAll();
        for (CarouselDressDTO carousel : carousels) {
            COUISwitchPreference row = new COUISwitchPreference(context);
            row.setKey("carousel_" + carousel.getCarouselId());
            row.setPersistent(false);
            row.setTitle(carousel.getName());
            row.setChecked(carousel.getCarouselId() == viewModel.currentCarouselId);
            row.setOnPreferenceChangeListener(new MultiActionListener(2, carousel, this));
            screen.addPreference(row);
            CarouselDressButtonPreference remove = new CarouselDressButtonPreference(context);
            remove.setKey("carousel_remove_" + carousel.getCarouselId());
            remove.setTitle(R.string.common_remove);
            remove.setOnButtonClickListener(new CarouselDressPreferenceClick(this, carousel));
            screen.addPreference(remove);
        }
    }

    /** Deletes the carousel (the remove question's answer). */
    public void deleteCarousel(int carouselId) {
        viewModel.deleteCarouselDress(carouselId);
    }

    /** The same delete, for the carousels whose themes are gone (DialogClickHandler 1). */
    public void removeCarousel(long carouselId) {
        deleteCarousel((int) carouselId);
    }

    /**
     * Downloads the themes of the carousels that are not here yet, as the product's stored dress
     * list describes them; a carousel with a theme that the list no longer holds can only be
     * removed, which the remove question offers (DialogClickHandler 1).
     */
    public void requestThemeDownload(List<CarouselDressDTO> carousels) {
        PersonalDressRepository repository = PersonalDressRepository.getInstance();
        PersonalDressDTO dresses = ((PersonalDressRepositoryServerImpl) repository).getPersonalDress(viewModel.productColor, viewModel.productId);
        List<CarouselDressDTO> gone = new ArrayList<>();
        for (CarouselDressDTO carousel : carousels) {
            for (String themeId : carousel.getThemeIdList()) {
                PersonalDressDTO.PersonalDressData data = null;
                if (dresses != null && dresses.getPersonalDressData() != null) {
                    for (PersonalDressDTO.PersonalDressData dress : dresses.getPersonalDressData()) {
                        if (TextUtils.equals(dress.getThemeId(), themeId)) {
                            data = dress;
                        }
                    }
                }
                if (data == null) {
                    gone.add(carousel);
                    break;
                }
                if (!viewModel.isThemeAvailable(themeId)) {
                    repository.applyDress(data, viewModel.productId, themeId, null);
                }
            }
        }
        if (!gone.isEmpty()) {
            new AlertDialogBuilder(requireActivity()).setTitle(R.string.carousel_delete_title)
                    .setNegativeButton(R.string.cancel_button, null)
                    .setPositiveButton(R.string.common_remove, new DialogClickHandler(1, gone, this)).show();
        }
    }
}
