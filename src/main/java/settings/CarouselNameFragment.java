/*
 * Builds a preference screen in code with two title-only rows, then, once the view exists, watches
 * the activity's CarouselDressEditViewModel nameField. Each typed value goes, together with the
 * carousel's stored name, to DispatchTask 13 along with this fragment. The two rows are public
 * fields set in onCreatePreferences.
 */
package settings;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.dispatch.DispatchTask;

import com.oplus.melody.R;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressEditViewModel;

import kotlin.jvm.internal.Ref;

/**
 * The name rows of the carousel edit page: the carousel's stored name and the name being typed
 * (DispatchTask 13 shows both each time the typed name changes).
 */
public class CarouselNameFragment extends PreferenceFragmentCompat {
    public Preference namePreference;
    public Preference inputPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // onCreatePreferences runs before onViewCreated, so both rows exist by the time the
        // observer first fires.
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        namePreference = new Preference(requireContext());
        namePreference.setTitle(R.string.carousel_name);
        screen.addPreference(namePreference);
        inputPreference = new Preference(requireContext());
        inputPreference.setTitle(R.string.carousel_name_input);
        screen.addPreference(inputPreference);
        setPreferenceScreen(screen);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment gets the same view model instance as anything
        // else asking that activity's provider.
        CarouselDressEditViewModel viewModel = new ViewModelProvider(requireActivity()).get(CarouselDressEditViewModel.class);
        // Tied to the view lifecycle, so updates stop when the view is destroyed; if nameField
        // already holds a value it is delivered first.
        viewModel.nameField.observe(getViewLifecycleOwner(), input -> {
            Ref.ObjectRef<String> stored = new Ref.ObjectRef<>();
            // The stored name is read on each change, so a carousel set later is picked up; with
            // no carousel it is null.
            stored.element = viewModel.carouselDress != null ? viewModel.carouselDress.getName() : null;
            new DispatchTask(this, stored, input, 13).run();
        });
    }
}
