/*
 * A non-cancelable alert observes the per-address detection result and the connection state, and
 * it closes through their observers. The result holder is shared per address in the repository's
 * noiseReductionResults map and is created by EarphoneInfoMapper kind 17 when absent. On dismiss
 * the item is told whether a result arrived, so it can go on.
 */
package com.oplus.melody.ui.component.detail.personalnoise;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneInfoMapper;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.NoiseExistResult;

import app.dispatch3.BluetoothEventDispatcher;
import app.melody.dispatch.ObserverDispatcher;
import app.service.speech.ObservableValue;

/**
 * Shown while the earphones detect: it closes on their result (BluetoothEventDispatcher 25) or when they
 * disconnect (ObserverDispatcher 25). A result other than 0 counts as a detection done.
 */
public class PersonalNoiseDialog extends PersonalNoiseBaseDialog {
    /**
     * Set in newInstance and not saved in the arguments, so a dialog rebuilt from saved state has
     * none and onDismiss reports nothing.
     */
    public PersonalNoiseItem.DialogListener clickListener;
    private ObservableValue<NoiseExistResult> result;

    public static PersonalNoiseDialog newInstance(String address, PersonalNoiseItem.DialogListener listener) {
        PersonalNoiseDialog dialog = new PersonalNoiseDialog();
        dialog.setArguments(arguments(address));
        dialog.clickListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside touches cannot close it; only the observers' dismissal can.
        setCancelable(false);
        alertDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.melody_ui_personal_noise_title)
                .setMessage(R.string.melody_ui_personal_noise_detecting)
                .create();
        // The same holder serves every dialog for this address, so a value left from before could
        // still be in it.
        result = (ObservableValue<NoiseExistResult>) EarphoneRepository.getInstance().noiseReductionResults
                .computeIfAbsent(address, new EarphoneInfoMapper(17));
        // A result of an earlier detection must not close this one.
        result.setValue(null);
        // Both observers are bound to this fragment and stop when it is destroyed.
        result.observe(this, new BluetoothEventDispatcher(this, 25));
        connectionState().observe(this, new ObserverDispatcher(this, 25));
        return alertDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (clickListener != null) {
            NoiseExistResult value = result != null ? result.getValue() : null;
            // No result or a result of 0 counts as not done; a result of 1 reports true.
            PersonalNoiseItem.onDetectionFinished(clickListener.outer, value != null && value.getNoiseReductionResult() != 0);
        }
    }
}
