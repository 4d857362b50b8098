/*
 * Asks whether to keep the personalized noise result already on the earphones or to detect again.
 * newInstance stores the address in the arguments and keeps the listener; onCreateDialog builds
 * the alert and starts both observers, and onStart wires the positive button.
 */
package com.oplus.melody.ui.component.detail.personalnoise;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.oplus.melody.R;

import app.callbacks2.ClickDispatcher;
import app.dispatch2.DispatchClickListener;
import app.dispatch3.BluetoothEventDispatcher;
import app.melody.dispatch.ObserverDispatcher;

/**
 * The earphones hold a detection result: keep it (ClickDispatcher 8) or detect again (DispatchClickListener
 * 13, which needs both earbuds in the ears). Closes when the earphones disconnect.
 */
public class PersonalNoiseDialogHelper extends PersonalNoiseBaseDialog {
    /**
     * Set only by newInstance; it is not kept in the arguments bundle.
     */
    public PersonalNoiseItem.DialogListener clickListener;

    public static PersonalNoiseDialogHelper newInstance(String address, PersonalNoiseItem.DialogListener listener) {
        PersonalNoiseDialogHelper dialog = new PersonalNoiseDialogHelper();
        dialog.setArguments(arguments(address));
        dialog.clickListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.melody_ui_personal_noise_title)
                .setMessage(R.string.melody_ui_personal_noise_exist_message)
                .setPositiveButton(R.string.melody_ui_personal_noise_detect_again, null)
                .setNegativeButton(R.string.melody_ui_personal_noise_use_result, new ClickDispatcher(this, 8))
                .create();
        // Both observers are bound to this fragment's lifecycle, so LiveData drops them once the
        // dialog is destroyed.
        earStatus().observe(this, new ObserverDispatcher(this, 26));
        connectionState().observe(this, new BluetoothEventDispatcher(this, 26));
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // AlertDialog buttons exist only after the dialog is shown, hence the null builder
        // listener. A listener set on the button itself does not dismiss the dialog, so
        // PersonalNoiseItem.showDetecting closes it by tag.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DispatchClickListener(this, 13));
    }
}
