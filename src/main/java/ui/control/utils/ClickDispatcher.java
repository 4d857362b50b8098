/*
 * One click listener that takes one of four actions, chosen by the kind passed at construction,
 * and casts the stored target to the type that kind expects. Kind 0 forwards the click to a
 * preference's icon listener. Kind 1 dismisses a fragment's rename dialog. Kind 2 navigates to the
 * sound-playing route. Any other kind toggles playback. Kind and target must match, or the cast
 * throws ClassCastException when the click arrives.
 */
package ui.control.utils;

import android.view.View;

import app.detail4.DetailMainFragment;
import app.earphone.Router;
import app.sound.main.SoundMainFragment;
import app.soundplaying.SoundPlayingFragment;
import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.ui.component.control.preference.MelodyMarkPreference;
import com.oplus.melody.ui.component.detail.sound.main.SoundMainViewModel;

import headset.shoot.ClickAction;

import soundplay.PlayerController;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                View.OnClickListener clickAction = ((MelodyMarkPreference) obj).iconClickListener;
                // When the preference has no icon listener set, the click is dropped.
                if (clickAction != null) {
                    clickAction.onClick(view);
                    return;
                }
                return;
            case 1:
                ((DetailMainFragment) obj).renameDialog.dismiss();
                return;
            case 2:
                MelodyUiUtils.getInstance();
                Router router = Router.PrivacyRouteBuilder.create("/ui/sound/playing");
                SoundMainFragment soundMainFragment = (SoundMainFragment) obj;
                SoundMainViewModel soundMainViewModel = soundMainFragment.viewModel;
                // With a null viewModel, both extras are put as null and navigation still happens.
                router.putExtra("device_mac_info", soundMainViewModel != null ? soundMainViewModel.macAddress : null);
                SoundMainViewModel soundMainViewModel2 = soundMainFragment.viewModel;
                router.putExtra("product_id", soundMainViewModel2 != null ? soundMainViewModel2.productId : null);
                router.navigate(soundMainFragment.requireActivity());
                // The transition override runs after navigate and uses 0 for the exit animation.
                soundMainFragment.requireActivity().overridePendingTransition(2130772081, 0);
                return;
            // Covers every kind other than 0, 1 and 2, negatives included.
            default:
                // The toggle goes to the PlayerController singleton, not to the fragment's own
                // player; the player field only gates whether it happens.
                if (((SoundPlayingFragment) obj).player != null) {
                    PlayerController.Companion.getInstance().togglePlayPause();
                    return;
                }
                return;
        }
    }
}
