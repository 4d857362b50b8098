package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.soundplaying.SoundPlayingFragment;

/**
 * End of a slide animation, by kind. Kind 7: the sound playing screen's timer panel has slid open
 * (PlayerClickListener 0), so the panel is OPENED.
 */
public final class SlideEndListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public SlideEndListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 7:
                ((SoundPlayingFragment) target).onPanelOpened();
                break;
            default:
                break;
        }
    }
}
