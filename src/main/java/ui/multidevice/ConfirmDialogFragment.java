/*
 * Builds a confirmation dialog that cannot be cancelled. The alternate flag picks one of two sets
 * of title, message and positive-button resources. Both buttons hand this fragment to click
 * handlers, and listener holds the caller-supplied ConfirmDialogListener with its confirm and
 * revert actions.
 */
package ui.multidevice;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.callbacks2.ClickDispatcher;
import app.recycler.AlertDialogBuilder;

import ui.callback.DialogClickListener;

public class ConfirmDialogFragment extends DialogFragment {
    public boolean alternate;
    public ConfirmDialogListener listener;

    public interface ConfirmDialogListener {
        void confirmSwitch();

        void revertSwitch();
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        boolean alternate = this.alternate;
        int titleRes = alternate ? 2131887848 : 2131887845;
        int messageRes = alternate ? 2131887847 : 2131887844;
        int buttonRes = alternate ? 2131887843 : 2131887842;
        AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity());
        builder.setTitle(titleRes);
        builder.setMessage(messageRes);
        builder.setNegativeButton(2131887286, new DialogClickListener(this, 6));
        builder.setPositiveButton(buttonRes, new ClickDispatcher(this, 4));
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog, so
        // the user has to choose one of the two buttons.
        Dialog create = builder.setCancelable(false).create();
        create.show();
        return create;
    }
}
