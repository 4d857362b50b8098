package com.oplus.melody.ui.component.detail.freedialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garberex.appcompat.panel.COUIPanelFragment;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.RecoveryTimeSupplier;

import java.util.concurrent.CompletableFuture;

import app.async.ThreadUtils;
import app.callback.ConsumerDispatch;

/**
 * The free dialogue's panel (in a bottom sheet): how long after the wearer stops talking noise
 * control comes back. A choice goes to the earphones (RecoveryTimeSupplier); then the sheet
 * closes, or, with a callback, stays and tells the callback of a failure (ConsumerDispatch 17).
 */
public class FreeDialogPanelFragment extends COUIPanelFragment {
    /** The recovery times to choose from, in seconds: the tree gives none, so these. */
    public static final int[] RECOVERY_TIMES = {5, 10, 15};
    /** ConsumerDispatch's kind for the answer of a choice. */
    private static final int RESULT_KIND = 17;

    /** Told that a choice failed; without one the sheet closes after a choice. */
    public interface Callback {
        void onFailure();
    }

    public Callback callback;
    public RadioGroup choices;

    @Override
    public void initView(View rootView) {
        String address = requireArguments().getString("device_mac_info");
        getToolbar().setTitle(getString(R.string.free_dialog_recovery_title));
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        choices = new RadioGroup(requireContext());
        for (int time : RECOVERY_TIMES) {
            RadioButton choice = new RadioButton(requireContext());
            choice.setId(View.generateViewId());
            choice.setText(getString(R.string.free_dialog_recovery_time, time));
            choices.addView(choice);
            choice.setChecked(earphone != null && earphone.getFreeDialogRecoveryTime() == time);
            choice.setOnClickListener(v -> CompletableFuture.supplyAsync(new RecoveryTimeSupplier(address, (byte) time))
                    .whenCompleteAsync(new ConsumerDispatch(this, RESULT_KIND), ThreadUtils.ThreadHolder.mainExecutor));
        }
        ((ViewGroup) getContentView()).addView(choices);
    }
}
