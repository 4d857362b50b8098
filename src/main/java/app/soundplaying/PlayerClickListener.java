/*
 * Handles clicks on playing-screen controls, with mode choosing the action: mode 0 opens the timer
 * panel, and any other mode finishes the host activity. The panel opens only from CLOSED. Opening
 * marks the panel OPENING, disables play/pause, fades and slides the panel together, then runs the
 * number picker's reveal animation. PanelState updates handled in PlaybackObserver later close the
 * panel and re-enable the controls.
 */
package app.soundplaying;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.anim.SlideEndListener;
import app.hearing.FadeAndResetUpdateListener;
import app.hearing.MultiPurposeUpdateListener;
import app.melody.actions.PanelState;

import com.oplus.melody.R;
import com.oplus.melody.ui.widget.sound.MelodyColorNumberPicker;
import com.oplus.melody.ui.widget.sound.MelodyNumberPicker;

public final class PlayerClickListener implements View.OnClickListener {
    public final int mode;
    public final SoundPlayingFragment fragment;

    public PlayerClickListener(SoundPlayingFragment soundPlayingFragment, int mode) {
        this.mode = mode;
        this.fragment = soundPlayingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // open the timer panel
                SoundPlayingFragment soundPlayingFragment = this.fragment;
                // Clicks are ignored unless the panel is CLOSED, so repeated taps while it is
                // opening, open or closing cannot stack animations.
                if (soundPlayingFragment.panelState == PanelState.CLOSED) {
                    soundPlayingFragment.panelState = PanelState.OPENING;
                    View view2 = soundPlayingFragment.playPauseButton;
                    if (view2 != null) {
                        // Play/pause stays disabled until a CLOSED panel state re-enables it in
                        // PlaybackObserver.
                        view2.setEnabled(false);
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The fade lasts 250 ms and the slide lasts 380 ms. Both start together, so
                    // the alpha value reaches 0 130 ms before the slide ends.
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(1.0f, 0.0f);
                    soundPlayingFragment.openAlphaAnimator = ofFloat;
                    ofFloat.setDuration(250L);
                    ofFloat.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                    ofFloat.addUpdateListener(new PanelAlphaTranslationListener(soundPlayingFragment, 0));
                    ofFloat.addListener(new HideOverlayOnEndListener(soundPlayingFragment));
                    AnimatorSet.Builder builder = animatorSet.play(ofFloat);
                    // The slide runs from 0 to the negative panel dimension, mirroring the closing
                    // slide that runs from that negative value back to 0.
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(0.0f, -soundPlayingFragment.getResources().getDimension(R.dimen.melody_ui_sound_scene_player_panel_translate_y));
                    soundPlayingFragment.openTranslationAnimator = ofFloat2;
                    ofFloat2.setDuration(380L);
                    ofFloat2.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                    ofFloat2.addUpdateListener(new PanelTranslationListener(soundPlayingFragment, 1));
                    ofFloat2.addListener(new SlideEndListener(soundPlayingFragment, 7));
                    builder.with(ofFloat2);
                    animatorSet.start();
                    // The picker reveal is a separate animator set that starts in the same click,
                    // right after the panel set.
                    MelodyNumberPicker melodyNumberPicker2 = soundPlayingFragment.numberPicker;
                    if (melodyNumberPicker2 != null) {
                        View view3 = melodyNumberPicker2.textDisplayRoot;
                        if (view3 != null) {
                            int top = view3.getTop();
                            View view4 = melodyNumberPicker2.unit;
                            if (view4 != null) {
                                // textOffset is the vertical gap between the top of the text root
                                // and the top of the unit view. For example, tops of 40 px and 10
                                // px give 30, so the int animator runs from 0 to 30.
                                melodyNumberPicker2.textOffset = top - view4.getTop();
                                int[] iArr = {0, melodyNumberPicker2.textOffset};
                                // A mutable int holder is handed to the update listener together
                                // with the picker, so the listener can keep a value between
                                // frames.
                                Ref.IntRef valueHolder = new Ref.IntRef();
                                ValueAnimator ofInt = ValueAnimator.ofInt(iArr);
                                ofInt.setDuration(250L);
                                ofInt.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                                ofInt.addUpdateListener(new MultiPurposeUpdateListener(5, melodyNumberPicker2, valueHolder));
                                MelodyColorNumberPicker melodyColorNumberPicker = melodyNumberPicker2.numberPicker;
                                if (melodyColorNumberPicker != null) {
                                    ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(melodyColorNumberPicker, "alpha", 0.0f, 1.0f);
                                    ofFloat3.setDuration(200L);
                                    ofFloat3.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                                    // This 16-to-30 float animator runs for 200 ms alongside the
                                    // offset animator, and FadeAndResetUpdateListener in mode 4
                                    // consumes its values.
                                    ValueAnimator ofFloat4 = ValueAnimator.ofFloat(16.0f, 30.0f);
                                    ofFloat4.setDuration(200L);
                                    ofFloat4.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                                    ofFloat4.addUpdateListener(new FadeAndResetUpdateListener(melodyNumberPicker2, 4));
                                    AnimatorSet animatorSet2 = new AnimatorSet();
                                    animatorSet2.play(ofInt).with(ofFloat4);
                                    // after(50L) delays the picker's 200 ms fade-in by 50 ms, so
                                    // it ends at 250 ms, together with the 250 ms offset animator.
                                    animatorSet2.play(ofFloat3).after(50L);
                                    // The set is stored on the picker first, then read back from
                                    // that field and started.
                                    melodyNumberPicker2.showAnimatorSet = animatorSet2;
                                    AnimatorSet animatorSet3 = melodyNumberPicker2.showAnimatorSet;
                                    if (animatorSet3 != null) {
                                        animatorSet3.start();
                                        return;
                                    }
                                    return;
                                }
                                // A late-initialized picker view that is still unset throws
                                // UninitializedPropertyAccessException instead of skipping the
                                // reveal. By this point the panel animation has already started.
                                Intrinsics.throwUninitializedPropertyAccessException("numberPicker");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("unit");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("textDisplayRoot");
                        throw null;
                    }
                    // A null numberPicker skips only the reveal, while the panel animation keeps
                    // running.
                    return;
                }
                return;
            default:
                // requireActivity throws if the fragment is not attached to an activity.
                this.fragment.requireActivity().finish();
                return;
        }
    }
}
