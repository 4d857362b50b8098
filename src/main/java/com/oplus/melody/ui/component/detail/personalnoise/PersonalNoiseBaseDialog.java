package com.oplus.melody.ui.component.detail.personalnoise;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;

import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.async.LiveDataHelper;

/**
 * What the personalized noise dialogs share: the earphone's address (argument device_mac_info), whether
 * both earbuds are in the ears (a detection needs them), the last toast and the alert the dialog shows.
 */
public abstract class PersonalNoiseBaseDialog extends DialogFragment {
    public String address;
    public boolean bothInEar;
    public Toast toast;
    public AlertDialog alertDialog;

    static Bundle arguments(String address) {
        Bundle bundle = new Bundle();
        bundle.putString("device_mac_info", address);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = getArguments() != null ? getArguments().getString("device_mac_info", "") : "";
    }

    LiveData<Integer> connectionState() {
        return LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getConnectionState);
    }

    LiveData<EarStatusDTO> earStatus() {
        return LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EarphoneDTO::getEarStatus);
    }
}
