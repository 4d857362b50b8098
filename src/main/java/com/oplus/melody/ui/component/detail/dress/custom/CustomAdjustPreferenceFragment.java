package com.oplus.melody.ui.component.detail.dress.custom;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.callback.ConsumerDispatch;
import app.callbacks2.ClickDispatcher;
import app.dialog.AlertDialogBuilder;
import app.dispatch.TaskDispatcher;
import app.dispatch2.LambdaDispatcher;
import app.dress.task.AdjustResetAction;

import com.garberex.appcompat.preference.COUIMenuPreference;
import com.oplus.melody.R;

import java.util.concurrent.CompletableFuture;

/**
 * The settings under the custom dress's preview (CustomDressActivity): the dress's name
 * (TaskDispatcher 7 keeps it as its saved name), how long a video dress plays (its menu; the
 * preview's end time is kept within the longest choice, LambdaDispatcher 2), and its status text,
 * which the save question's confirm keeps before the dress is saved (ClickDispatcher 1). After a
 * preview or a save, a menu value that is none of its choices puts the selection back
 * (AdjustResetAction).
 */
public class CustomAdjustPreferenceFragment extends PreferenceFragmentCompat {
    /** The plainest choices of a video dress's length, in seconds (the tree names none). */
    private static final String[] PLAY_SECONDS = {"3", "5", "10"};

    /** The page's view model; the hubs read it under both names. */
    public CustomDressViewModel mViewModel;
    public CustomDressViewModel viewModel;
    public COUIMenuPreference mMenuPreference;
    public COUIMenuPreference menuPreference;
    public AppCompatEditText nameInput;
    public EditText editText;
    /** The save that the confirm started; the save completes it. */
    public CompletableFuture saveFuture;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        mMenuPreference = new COUIMenuPreference(context);
        menuPreference = mMenuPreference;
        mMenuPreference.setKey("custom_dress_play_seconds");
        mMenuPreference.setPersistent(false);
        mMenuPreference.setTitle(R.string.custom_dress_play_seconds);
        mMenuPreference.setEntries(PLAY_SECONDS);
        mMenuPreference.setEntryValues(PLAY_SECONDS);
        mMenuPreference.setOnPreferenceChangeListener((preference, value) -> {
            mMenuPreference.g(String.valueOf(value));
            viewModel.applyDress(true).whenComplete((result, error) -> new LambdaDispatcher(this, 2).invoke(result, error))
                    .whenComplete(new ConsumerDispatch(new AdjustResetAction(this, 0), 6));
            return true;
        });
        screen.addPreference(mMenuPreference);
        Preference save = new Preference(context);
        save.setKey("custom_dress_save");
        save.setTitle(R.string.custom_dress_save);
        save.setOnPreferenceClickListener(preference -> {
            new AlertDialogBuilder(requireActivity()).setTitle(R.string.custom_dress_save)
                    .setNegativeButton(R.string.cancel_button, null)
                    .setPositiveButton(R.string.common_confirm, new ClickDispatcher(this, 1)).show();
            return true;
        });
        screen.addPreference(save);
        setPreferenceScreen(screen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new AppCompatEditText(context);
        nameInput.setHint(R.string.carousel_name);
        root.addView(nameInput);
        editText = new EditText(context);
        editText.setHint(R.string.custom_dress_status);
        root.addView(editText);
        root.addView(super.onCreateView(inflater, root, savedInstanceState));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new ViewModelProvider(requireActivity()).get(CustomDressViewModel.class);
        viewModel = mViewModel;
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                new TaskDispatcher(CustomAdjustPreferenceFragment.this, 7).run();
            }
        });
        // The confirm sets the status text (a new text each time; isSaving may already be true
        // from a picked item's config): the dress is saved, and the save completes saveFuture.
        viewModel.getStatusText().observe(getViewLifecycleOwner(), status -> {
            CompletableFuture pending = saveFuture;
            if (pending != null && !pending.isDone()) {
                viewModel.applyDress(false).whenComplete((result, error) -> {
                    pending.complete(result);
                }).whenComplete(new ConsumerDispatch(new AdjustResetAction(this, 1), 7));
            }
        });
    }

    /** The number that a menu entry stands for (seconds); 0 for none. */
    public long parseValue(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
