package com.oplus.melody.ui.component.detail.personalnoise;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.oplus.melody.R;

import app.dispatch2.DispatchClickListener2;
import app.dispatch3.BluetoothEventDispatcher;
import app.melody.dispatch.ObserverDispatcher;

/**
 * No detection result is stored: start the detection (DispatchClickListener2 17, which needs both earbuds
 * in the ears) or cancel, which shows the earphones' state again on the switch. Closes when the earphones
 * disconnect.
 */
public class PersonalNoiseNotExistDialog extends PersonalNoiseBaseDialog {
    public PersonalNoiseItem.RetryListener mRetryListener;

    public static PersonalNoiseNotExistDialog newInstance(String address, PersonalNoiseItem.RetryListener listener) {
        PersonalNoiseNotExistDialog dialog = new PersonalNoiseNotExistDialog();
        dialog.setArguments(arguments(address));
        dialog.mRetryListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.melody_ui_personal_noise_title)
                .setMessage(R.string.melody_ui_personal_noise_not_exist_message)
                .setPositiveButton(R.string.melody_ui_personal_noise_detect, null)
                .setNegativeButton(R.string.melody_common_cancel, (d, which) -> onCancelClick())
                .create();
        earStatus().observe(this, new BluetoothEventDispatcher(this, 28));
        connectionState().observe(this, new ObserverDispatcher(this, 28));
        return alertDialog;
    }

    /** Cancel: with no listener the click does nothing; otherwise the switch shows the earphones' state. */
    private void onCancelClick() {
        if (mRetryListener != null) {
            PersonalNoiseItem item = mRetryListener.this$0;
            PersonalNoiseItem.restoreState(item, PersonalNoiseItem.getState(item));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DispatchClickListener2(this, 17));
    }
}
