/*
 * Bottom sheet dialog fragment that forwards its dismiss to every listener in dismissListeners
 * after the superclass has handled it.
 */
package app.ui.events;

import android.content.DialogInterface;

import androidx.collection.ArraySet;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

public class DismissListenerFragment extends COUIBottomSheetDialogFragment {

    /**
     * ArraySet keeps one copy of each listener, so adding the same one twice still calls it once.
     */
    public final ArraySet<DialogInterface.OnDismissListener> dismissListeners = new ArraySet<>(0);

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        for (DialogInterface.OnDismissListener listener : this.dismissListeners) {
            listener.onDismiss(dialogInterface);
        }
    }
}
