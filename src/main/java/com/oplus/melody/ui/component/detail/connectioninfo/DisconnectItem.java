/*
 * Adds a detail-page entry for disconnecting the earphones. Its click shows a confirmation dialog,
 * and only the dialog's positive button dispatches a DetailMainRunnable off the main thread.
 * disconnect asks the earphone repository to drop the link for the view model's address.
 */
package com.oplus.melody.ui.component.detail.connectioninfo;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.ThreadUtils;
import app.melody.dispatch.CallbackAdapter;
import app.melody.dispatch.DetailMainRunnable;

/** The entry that disconnects the earphones after the user confirms. */
public class DisconnectItem extends COUIPreference {
    public static final String ITEM_NAME = "DisconnectItem";

    public DisconnectItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setKey(ITEM_NAME);
        setTitle(R.string.earphone_disconnect_button);
        setOnPreferenceClickListener(new CallbackAdapter(viewModel, 0));
    }

    /** The click: asks, then disconnects off the main thread. */
    public static boolean updateDisconnectItem(DetailMainViewModel viewModel, Preference preference) {
        // The cancel button has no listener, so it only dismisses the dialog and nothing is sent.
        new AlertDialog.Builder(preference.getContext())
                .setTitle(R.string.earphone_disconnect_title)
                .setMessage(R.string.earphone_disconnect_message)
                .setPositiveButton(R.string.earphone_disconnect_button,
                        (dialog, which) -> ThreadUtils.dispatch(new DetailMainRunnable(viewModel)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The dialog does not block, so true marks the click handled before the user picks a
        // button.
        return true;
    }

    public static void disconnect(DetailMainViewModel viewModel) {
        EarphoneRepository2.getInstance().disconnect(viewModel.getAddress());
    }
}
