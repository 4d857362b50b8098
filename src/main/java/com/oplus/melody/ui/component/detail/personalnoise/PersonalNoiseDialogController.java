/*
 * A two-button alert offers a new detection or a cancel after a failed one, and it watches ear
 * status and connection state for the address. The positive button is given a null listener in the
 * builder and its real listener in onStart. That is because AlertDialog buttons exist only once
 * the dialog is shown, and builder listeners dismiss the dialog on every click.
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
 * The detection failed: detect again (DispatchClickListener 14, which needs both earbuds in the ears) or
 * cancel, which puts the switch back (ClickDispatcher 9). Closes when the earphones disconnect.
 */
public class PersonalNoiseDialogController extends PersonalNoiseBaseDialog {
    /**
     * Set only by newInstance; a dialog rebuilt from saved state has none.
     */
    public PersonalNoiseItem.DialogListener clickListener;

    public static PersonalNoiseDialogController newInstance(String address, PersonalNoiseItem.DialogListener listener) {
        PersonalNoiseDialogController dialog = new PersonalNoiseDialogController();
        dialog.setArguments(arguments(address));
        dialog.clickListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.melody_ui_personal_noise_title)
                .setMessage(R.string.melody_ui_personal_noise_failed_message)
                .setPositiveButton(R.string.melody_ui_personal_noise_detect_again, null)
                .setNegativeButton(R.string.melody_common_cancel, new ClickDispatcher(this, 9))
                .create();
        // Ear status goes to ObserverDispatcher kind 27 and connection state to
        // BluetoothEventDispatcher kind 27, both bound to this fragment.
        earStatus().observe(this, new ObserverDispatcher(this, 27));
        connectionState().observe(this, new BluetoothEventDispatcher(this, 27));
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replacing the listener here keeps the dialog open when the click does not start a
        // detection, for example while an earbud is out.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DispatchClickListener(this, 14));
    }
}
