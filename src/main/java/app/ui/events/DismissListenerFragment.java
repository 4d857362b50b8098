package app.ui.events;

import android.content.DialogInterface;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;

/**
 * Bottom sheet that forwards its dismiss to every registered listener after the superclass has
 * handled it.
 */
public class DismissListenerFragment extends COUIBottomSheetDialogFragment {

    public final androidx.collection.b_2 dismissListeners = new androidx.collection.b_2<>(0);

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        androidx.collection.b_2 listeners = this.dismissListeners;
        androidx.collection.d_2 iterator = listeners.new a_2();
        while (iterator.hasNext()) {
            ((DialogInterface.OnDismissListener) iterator.next()).onDismiss(dialogInterface);
        }
    }
}
