/*
 * Builds the carousel edit screen in code and binds it to the activity-scoped
 * CarouselDressEditViewModel. View model LiveData pushes the name, cycle index and chosen items
 * into the views, while text edits, cycle choices and drags go back through the dispatcher
 * callbacks. onCreatePreferences runs in onCreate, before the view exists, so the preferences are
 * ready when onViewCreated observes.
 */
package com.oplus.melody.ui.component.detail.dress.carousel;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.callback.CallbackRouter;
import app.callbacks2.ClickDispatcher;
import app.callbacks2.ModuleLambdaFunction;
import app.channelswitch.CallbackDispatcher;
import app.channelswitch.SwitchCallback;
import app.dialog.AlertDialogBuilder;
import app.dispatch.DispatchTask2;

import com.oplus.melody.R;
import com.oplus.melody.ui.widget.MelodyDraggableListPreference;

import settings.CarouselNameFragment;

/**
 * The carousel edit page's content (CarouselDressEditActivity): the name field (DispatchTask2 5
 * copies it into the view model) with its rows (CarouselNameFragment), the update cycle
 * (CallbackRouter 2), the chosen dresses in their order (SwitchCallback 8; dragging reorders them,
 * CallbackDispatcher 8) and the dresses to choose from (CarouselDressSelectFragment). Back asks
 * before the changes are dropped (ClickDispatcher 0).
 */
public class CarouselDressEditFragment extends PreferenceFragmentCompat {
    public CarouselDressEditViewModel viewModel;
    public EditText editText;
    public MelodyDraggableListPreference draggableListPreference;
    /**
     * Kept so the typeData observer can move the selection.
     */
    private ListPreference cyclePreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        cyclePreference = new ListPreference(context);
        cyclePreference.setKey("carousel_dress_update_cycle");
        // Not persisted, so the shown value comes only from typeData and no stored preference can
        // disagree with the view model.
        cyclePreference.setPersistent(false);
        cyclePreference.setTitle(R.string.carousel_update_cycle);
        // Entries and values are the same three strings, so the index links a choice to typeData's
        // 0, 1 or 2, and the order of these ids decides that mapping.
        String[] cycles = {getString(2131886564), getString(2131886563), getString(2131886565)};
        cyclePreference.setEntries(cycles);
        cyclePreference.setEntryValues(cycles);
        cyclePreference.setSummaryProvider(ListPreference.SimpleSummaryProvider.getInstance());
        cyclePreference.setOnPreferenceChangeListener(new CallbackRouter(this, 2));
        screen.addPreference(cyclePreference);
        draggableListPreference = new MelodyDraggableListPreference(context);
        draggableListPreference.onItemsChangeListener = new CallbackDispatcher(this, 8);
        draggableListPreference.onItemRemoveListener = new ModuleLambdaFunction(0);
        screen.addPreference(draggableListPreference);
        setPreferenceScreen(screen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine();
        root.addView(editText);
        FrameLayout names = new FrameLayout(context);
        names.setId(R.id.carousel_name_rows);
        root.addView(names);
        // Width -1 is MATCH_PARENT; height 0 with weight 1 makes this list and the dress list
        // below split the space left by the name field and rows equally.
        root.addView(super.onCreateView(inflater, root, savedInstanceState), new LinearLayout.LayoutParams(-1, 0, 1));
        FrameLayout dresses = new FrameLayout(context);
        dresses.setId(R.id.carousel_select_list);
        root.addView(dresses, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(CarouselDressEditViewModel.class);
        // Only on first creation: after recreation the fragment manager restores the child
        // fragments itself, and replacing them again would drop their restored state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.carousel_name_rows, new CarouselNameFragment())
                    .replace(R.id.carousel_select_list, new CarouselDressSelectFragment()).commit();
        }
        viewModel.nameData.observe(getViewLifecycleOwner(), name -> {
            // Compares contents before setting, since setText fires afterTextChanged, which writes
            // back to the view model and would notify this observer again; skipping equal text
            // also leaves the cursor where the user is typing.
            if (!TextUtils.equals(name, editText.getText())) {
                editText.setText(name);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                new DispatchTask2(CarouselDressEditFragment.this, 5).run();
            }
        });
        // A null or out-of-range type falls back to the first entry: 2 picks the third string,
        // while 5 or -1 picks index 0. setValueIndex does not call the change listener, so this
        // does not feed back into CallbackRouter 2.
        viewModel.typeData.observe(getViewLifecycleOwner(), type -> cyclePreference.setValueIndex(type != null && type >= 0 && type < 3 ? type : 0));
        SwitchCallback selected = new SwitchCallback(this, 8);
        viewModel.itemList.observe(getViewLifecycleOwner(), selected::invoke);
        // Bound to the view's lifecycle, so it is removed when the view is destroyed; while
        // enabled it takes every back press, and Cancel with a null listener only closes the
        // dialog.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                new AlertDialogBuilder(requireActivity()).setTitle(R.string.carousel_edit_quit_title)
                        .setNegativeButton(R.string.cancel_button, null)
                        .setPositiveButton(R.string.exit, new ClickDispatcher(CarouselDressEditFragment.this, 0)).show();
            }
        });
    }
}
