/*
 * Receives the (result, error) pair at the end of a preview future, with kind fixed by which
 * constructor was used. Kind 0 finishes a tone preview: on success it starts the animation, takes
 * audio focus, plays the file and reports event 5; on failure it stops the preview. Kind 1
 * finishes an animation preview: it hides the loading view, then either resets the video view and
 * reports event 2, or restores the play button.
 */
package app.dispatch4;

import app.earbuds.AppTrackHelper;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.melody.common.util.AudioFocusManager;
import com.oplus.melody.common.util.AudioPlayer;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/* 预览结束回调：kind 0 为铃声预览，kind 1 为动画预览 */
public final class PreviewCompletionCallback implements Function2 {

    public final int kind;
    public final PersonalDressDetailFragment fragment;
    public final String themeId;

    /**
     * The (fragment, themeId) argument order selects kind 1, the animation preview.
     */
    public PreviewCompletionCallback(PersonalDressDetailFragment fragment, String themeId) {
        this.kind = 1;
        this.fragment = fragment;
        this.themeId = themeId;
    }

    /**
     * The (themeId, fragment) argument order selects kind 0, the tone preview; swapping the
     * arguments changes behavior.
     */
    public PreviewCompletionCallback(String themeId, PersonalDressDetailFragment fragment) {
        this.kind = 0;
        this.themeId = themeId;
        this.fragment = fragment;
    }

    /**
     * Always returns Unit, so callers can use it as a completion handler.
     */
    @Override
    public final Object invoke(Object result, Object failure) {
        String currentThemeId = this.themeId;
        PersonalDressDetailFragment personalDressDetailFragment = this.fragment;
        switch (this.kind) {
            case 0:
                File file = (File) result;
                Throwable error = (Throwable) failure;
                int logIndex = PersonalDressDetailFragment.LOG_INDEX;
                String tag = "PersonalDressDetailFragment";
                // Success needs both no error and a non-null file; a null file without an error
                // also goes to the failure branch, which logs with a null throwable.
                if (error == null && file != null) {
                    LogUtil.logDebug(tag, "startTonePreview " + currentThemeId);
                    LottieAnimationView tonePreviewAnim = personalDressDetailFragment.mTonePreviewAnim;
                    if (tonePreviewAnim != null) {
                        tonePreviewAnim.playAnimation();
                        // Audio focus is requested before playback starts; its loss refreshes the
                        // preview.
                        AudioFocusManager.INSTANCE.requestFocus(personalDressDetailFragment.audioFocusCallback, tag);
                        AudioPlayer audioPlayer = personalDressDetailFragment.mTonePlayer;
                        if (audioPlayer != null) {
                            // The player is given the file's absolute path and a
                            // DressCompletionListener of kind 0; a null player skips playback but
                            // the event is still reported.
                            final DressCompletionListener scanFragment = new DressCompletionListener(personalDressDetailFragment, 0);
                            audioPlayer.play(file.getAbsolutePath(), null, scanFragment);
                        }
                        PersonalDressDetailViewModel viewModel = personalDressDetailFragment.mViewModel;
                        // The report runs after the animation and playback have started, so a
                        // missing view model throws only after the preview is already running.
                        if (viewModel != null) {
                            int eventId = 5;
                            AppTrackHelper.reportPersonalDress(viewModel.productId, eventId, viewModel.address, currentThemeId);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mTonePreviewAnim");
                        throw null;
                    }
                } else {
                    // The preview is stopped before the error is logged.
                    personalDressDetailFragment.stopPreview();
                    LogUtil.logError(tag, "startTonePreview " + currentThemeId, error);
                }
                return Unit.INSTANCE;
            default:
                Integer num = (Integer) result;
                Throwable animError = (Throwable) failure;
                int animLogIndex = PersonalDressDetailFragment.LOG_INDEX;
                // Logged at level 5 in both outcomes; the error argument is null on success.
                LogUtil.logWithLevel(5, "PersonalDressDetailFragment", "playPreviewAnim complete", animError);
                View loadingView = personalDressDetailFragment.mAnimLoadingView;
                if (loadingView != null) {
                    // The loading view is hidden first, whatever the outcome.
                    loadingView.setVisibility(8);
                    if (animError == null) {
                        MelodyVideoAnimationView previewView = personalDressDetailFragment.mAnimPreviewView;
                        if (previewView != null) {
                            // The video view is reset before event 2 is reported.
                            previewView.reset();
                            PersonalDressDetailViewModel animViewModel = personalDressDetailFragment.mViewModel;
                            if (animViewModel != null) {
                                int eventId = 2;
                                AppTrackHelper.reportPersonalDress(animViewModel.productId, eventId, animViewModel.address, currentThemeId);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewView");
                            throw null;
                        }
                    } else {
                        View previewPlay = personalDressDetailFragment.mAnimPreviewPlay;
                        if (previewPlay != null) {
                            // On failure, the play button that ApplyClickListener hid is made
                            // VISIBLE again.
                            previewPlay.setVisibility(0);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewPlay");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimLoadingView");
                    throw null;
                }
                return Unit.INSTANCE;
        }
    }
}
