/*
 * Single-argument callbacks for the preview animation and earphone data of the detail fragment,
 * with kind choosing the step. Kind 0 starts video playback of a downloaded file and kind 1 hides
 * the still image and replays from the start; ApplyClickListener chains these two in order. Kind 2
 * wires or hides the preview play controls for a video source. Other kinds store earphone info and
 * refresh the fragment.
 */
package app.dispatch4;

import android.net.Uri;
import android.view.View;

import app.async.ErrorFactory;
import app.async.TimeoutFuture;
import app.util.convert.MultiConverter;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/* 预览动画各阶段的回调，按 kind 区分 */
public final class PreviewFileCallback implements Function1 {

    public final int kind;
    public final PersonalDressDetailFragment fragment;

    public PreviewFileCallback(PersonalDressDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Kinds 0 and 1 return futures from the video view that the preview chain composes on; kinds 2
     * and above return Unit.
     */
    @Override
    public final Object invoke(Object value) {
        PersonalDressDetailFragment personalDressDetailFragment = this.fragment;
        switch (this.kind) {
            case 0: {
                File file = (File) value;
                int logIndex = PersonalDressDetailFragment.LOG_INDEX;
                LogUtil.logDebug("PersonalDressDetailFragment", "playPreviewAnim previewAnimFile=" + file);
                MelodyVideoAnimationView previewView = personalDressDetailFragment.mAnimPreviewView;
                if (previewView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewView");
                    throw null;
                } else if (!previewView.isPlaying() && file != null) {
                    MelodyVideoAnimationView previewView2 = personalDressDetailFragment.mAnimPreviewView;
                    if (previewView2 != null) {
                        return previewView2.playVideo(file);
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewView");
                    throw null;
                } else {
                    // The rejection is returned as a failed future rather than thrown, so the
                    // later chain stages see it and the completion callback restores the play
                    // button.
                    return TimeoutFuture.failedFuture(ErrorFactory.createError(0, "Unable to play " + file));
                }
            }
            case 1: {
                Uri uri = (Uri) value;
                int logIndex = PersonalDressDetailFragment.LOG_INDEX;
                LogUtil.logDebug("PersonalDressDetailFragment", "playPreviewAnim uri=" + uri);
                View previewImageView = personalDressDetailFragment.mAnimPreviewImageView;
                if (previewImageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewImageView");
                    throw null;
                }
                // The still image is hidden before looping is turned off and playback restarts at
                // position 0, so only the video shows.
                previewImageView.setVisibility(8);
                MelodyVideoAnimationView previewView = personalDressDetailFragment.mAnimPreviewView;
                if (previewView != null) {
                    previewView.setLooping(false);
                    MelodyVideoAnimationView previewView2 = personalDressDetailFragment.mAnimPreviewView;
                    if (previewView2 != null) {
                        return previewView2.playFrom(0);
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewView");
                throw null;
            }
            case 2: {
                File file = (File) value;
                // When a source file exists, only its name is logged and VideoCompletionListener
                // kind 0 is attached to the video view.
                if (file != null) {
                    int logIndex = PersonalDressDetailFragment.LOG_INDEX;
                    MultiConverter.logInfo("updateData previewVideoSource=", file.getName(), "PersonalDressDetailFragment");
                    MelodyVideoAnimationView previewView = personalDressDetailFragment.mAnimPreviewView;
                    if (previewView != null) {
                        previewView.setOnCompletionListener(new VideoCompletionListener(personalDressDetailFragment, 0));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewView");
                        throw null;
                    }
                } else {
                    // When there is no source file, the play button is hidden because there is
                    // nothing to play.
                    View previewPlay = personalDressDetailFragment.mAnimPreviewPlay;
                    if (previewPlay != null) {
                        previewPlay.setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAnimPreviewPlay");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                EarphoneInfo earphoneInfo = (EarphoneInfo) value;
                int logIndex = PersonalDressDetailFragment.LOG_INDEX;
                LogUtil.logInfo("PersonalDressDetailFragment", "getEarphoneVO " + earphoneInfo, null);
                // The info is stored before refreshEarphone runs, so the refresh reads the new
                // value.
                personalDressDetailFragment.earphoneInfo = earphoneInfo;
                personalDressDetailFragment.refreshEarphone();
                return Unit.INSTANCE;
            }
        }
    }
}
