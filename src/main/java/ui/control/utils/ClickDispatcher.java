package ui.control.utils;

import android.view.View;

import app.detail4.DetailMainFragment;
import app.soundplaying.SoundPlayingFragment;

import com.oplus.melody.ui.component.control.preference.MelodyMarkPreference;

import headset.shoot.ClickAction;

import soundplay.PlayerController;

/**
 * One listener for several screens: kind decides what target is cast to. A kind paired with the
 * wrong target type throws ClassCastException on click. Any kind other than 0, 1 or 2 treats
 * target as a SoundPlayingFragment.
 */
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
                if (clickAction != null) {
                    clickAction.onClick(view);
                    return;
                }
                return;
            case 1:
                ((DetailMainFragment) obj).renameDialog.dismiss();
                return;
            default:
                // Play or pause toggles only when this fragment holds a player. The shared
                // controller instance does the toggling.
                if (((SoundPlayingFragment) obj).player != null) {
                    PlayerController.Companion.getInstance().togglePlayPause();
                    return;
                }
                return;
        }
    }
}
