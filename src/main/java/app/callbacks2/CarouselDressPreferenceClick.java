/*
 * Button listener for one carousel dress row in the list fragment. A click asks the user to
 * confirm deletion in an alert dialog, and the dialog's positive button deletes that row's
 * carousel. The dialog is kept on the fragment, so repeated clicks while it is open do not stack
 * more dialogs.
 */
package app.callbacks2;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import app.dialog.AlertDialogBuilder;

import com.garberex.appcompat.preference.COUIButtonPreference;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressListFragment;

public final class CarouselDressPreferenceClick implements COUIButtonPreference.OnButtonClickListener {
    public final CarouselDressListFragment fragment;
    public final CarouselDressDTO dto;

    public CarouselDressPreferenceClick(CarouselDressListFragment carouselDressListFragment, CarouselDressDTO carouselDressDTO) {
        this.fragment = carouselDressListFragment;
        this.dto = carouselDressDTO;
    }

    @Override // com.garberex.appcompat.preference.COUIButtonPreference.OnButtonClickListener
    public void i() {
        CarouselDressDTO carouselDressDTO = this.dto;
        // The DTO id is narrowed to int with a plain cast, so only its low 32 bits are kept.
        int carouselId = (int) carouselDressDTO.getCarouselId();
        CarouselDressListFragment carouselDressListFragment = this.fragment;
        FragmentActivity activity = carouselDressListFragment.getActivity();
        // Without an attached activity there is no context to build a dialog, so the click is
        // ignored.
        if (activity == null) {
            return;
        }
        Dialog dialog = carouselDressListFragment.deleteDialog;
        // A new dialog is built only when none has been shown yet or the previous one is no longer
        // showing.
        if (dialog == null || !dialog.isShowing()) {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new AlertDialogBuilder(activity);
            alertDialogBuilder.setTitle(2131886548);
            // The negative button uses the shared dismiss listener with kind 1. The positive
            // button uses DialogDismissListener kind 0, which dismisses the dialog and then calls
            // deleteCarousel with the captured id.
            alertDialogBuilder.setNegativeButton(2131887286, new DismissClickListener(1));
            alertDialogBuilder.setPositiveButton(2131887003, new DialogDismissListener(carouselId, 0, carouselDressListFragment));
            // show() returns the dialog. Storing it lets the check above see it on the next click.
            carouselDressListFragment.deleteDialog = alertDialogBuilder.show();
        }
    }
}
