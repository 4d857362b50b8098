/*
 * Reacts to three kinds of observed values for the playing-screen fragment, with mode choosing the
 * branch. Mode 0 takes a PlayState and updates the play/pause icon. Mode 1 takes a PanelState and
 * either runs the panel's closing animation or re-enables its controls. Any other mode takes the
 * newly playing MediaItem: it sets the title, loads a cover through Glide from a cached frame file
 * or the artwork URI, and passes any video URI in the item's extras to the view model's player
 * helper. Every branch reads and writes fragment fields directly and returns Unit.
 */
package app.soundplaying;


import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.net.Uri;
import android.os.BaseBundle;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.Unit;
import functions.FunctionCallback;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import app.melody.actions.PanelState;
import app.melody.actions.PlayState;
import app.ui2.VideoExoPlayerHelper;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import app.util.convert.MultiConverter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeRepository;
import com.oplus.melody.ui.component.detail.sound.playing.SoundPlayingViewModel;

import java.io.File;

public final class PlaybackObserver implements FunctionCallback {
    /**
     * Mode is fixed at construction. The value passed to invoke must match the cast in the
     * selected branch, or a ClassCastException is thrown.
     */
    public final int mode;
    public final SoundPlayingFragment fragment;

    public PlaybackObserver(SoundPlayingFragment soundPlayingFragment, int mode) {
        this.mode = mode;
        this.fragment = soundPlayingFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        RequestBuilder style;
        switch (this.mode) {
            case 0:
                PlayState playState = (PlayState) obj;
                LogUtil.debug("SoundPlayingFragment", "observer playState: " + playState);
                AppCompatImageView appCompatImageView2 = this.fragment.playPauseButton;
                if (appCompatImageView2 != null) {
                    // Only PLAYING selects the playing level of the button drawable. Any other
                    // state, including a null value, shows the pause level.
                    appCompatImageView2.setImageLevel(this.fragment.getResources().getInteger(playState == PlayState.PLAYING ? R.integer.melody_play_state_playing : R.integer.melody_play_state_pause));
                }
                // This runs even when the play/pause button is null.
                this.fragment.refreshPlayerUi();
                break;
            case 1:
                PanelState panelState = (PanelState) obj;
                // A null status throws here, before either state check is reached.
                Intrinsics.checkNotNullParameter(panelState, "status");
                SoundPlayingFragment soundPlayingFragment = this.fragment;
                PanelState panelState2 = PanelState.CLOSING;
                // animate the panel back in while it is closing
                if (panelState == panelState2 && soundPlayingFragment.panelState != panelState2) {
                    // Recording CLOSING before animating means a repeated CLOSING emission fails
                    // the guard above, so a second closing animation is not started.
                    soundPlayingFragment.panelState = panelState2;
                    View view = soundPlayingFragment.numberPicker;
                    if (view != null) {
                        // The number picker stays disabled for the whole closing animation; the
                        // CLOSED check below re-enables it.
                        view.setEnabled(false);
                    }
                    // Both animators run for 380 ms on the same curve, and play(...).with(...)
                    // starts the alpha animator and the translation animator at the same moment.
                    AnimatorSet animatorSet = new AnimatorSet();
                    ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    soundPlayingFragment.closeAlphaAnimator = ofFloat;
                    ofFloat.setDuration(380L);
                    ofFloat.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                    ofFloat.addUpdateListener(new PanelAlphaTranslationListener(soundPlayingFragment, 2));
                    ofFloat.addListener(new ShowOverlayOnStartListener(soundPlayingFragment));
                    AnimatorSet.Builder builder = animatorSet.play(ofFloat);
                    // Worked example: if the dimension resolves to 120 px, the translation runs
                    // from -120 to 0, which reverses the 0 to -120 slide started by
                    // PlayerClickListener.
                    ValueAnimator ofFloat2 = ValueAnimator.ofFloat(-soundPlayingFragment.getResources().getDimension(R.dimen.melody_ui_sound_scene_player_panel_translate_y), 0.0f);
                    soundPlayingFragment.closeTranslationAnimator = ofFloat2;
                    ofFloat2.setDuration(380L);
                    ofFloat2.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
                    ofFloat2.addUpdateListener(new PanelTranslationListener(soundPlayingFragment, 0));
                    // The same BooleanRef is passed in two argument positions, so both references
                    // inside the listener share one mutable flag.
                    Ref.BooleanRef booleanHolder = new Ref.BooleanRef();
                    ofFloat2.addListener(new CountdownTimerAnimListener(booleanHolder, soundPlayingFragment, booleanHolder));
                    builder.with(ofFloat2);
                    animatorSet.start();
                }
                PanelState panelState3 = PanelState.CLOSED;
                // This check is independent of the CLOSING block above and applies whatever
                // panelState held before. It makes both the picker and the play/pause button
                // usable again; the button was disabled when the panel opened.
                if (panelState == panelState3) {
                    soundPlayingFragment.panelState = panelState3;
                    View view2 = soundPlayingFragment.numberPicker;
                    if (view2 != null) {
                        view2.setEnabled(true);
                    }
                    View view3 = soundPlayingFragment.playPauseButton;
                    if (view3 != null) {
                        view3.setEnabled(true);
                        break;
                    }
                }
                break;
            default:
                // A null item would throw when mediaId is read on the next line.
                MediaItem mediaItemData = (MediaItem) obj;
                MultiConverter.logInfo("playingMediaItemChange:", mediaItemData.mediaId, "SoundPlayingFragment");
                MediaMetadata mediaDetails = mediaItemData.mediaMetadata;
                TextView textView = this.fragment.titleView;
                if (textView != null) {
                    textView.setText(mediaDetails.title);
                }
                // Both cache files are keyed by mediaId plus a fixed suffix. For mediaId "rain",
                // the candidates are rain_first_frame.jpg and then rain_temp.jpg, checked in that
                // order below.
                File firstFrameFile = ZenModeRepository.getInstance().getCacheFile(mediaItemData.mediaId + "_first_frame.jpg");
                File tempFile = ZenModeRepository.getInstance().getCacheFile(mediaItemData.mediaId + "_temp.jpg");
                ImageView imageView = this.fragment.coverImage;
                if (imageView != null) {
                    // The cover is shown again for every new item. PlayerStateObserver hides it
                    // once the video state reaches 3.
                    imageView.setVisibility(0);
                }
                ImageView imageView2 = this.fragment.coverImage;
                if (imageView2 != null) {
                    SoundPlayingFragment soundPlayingFragment2 = this.fragment;
                    // prefer cached frames, fall back to the artwork uri
                    if (firstFrameFile.exists()) {
                        LogUtil.debug("SoundPlayingFragment", "load cached first frame: " + firstFrameFile.getAbsolutePath());
                        style = Glide.with(soundPlayingFragment2).asBitmap().load(firstFrameFile);
                    } else if (tempFile.exists()) {
                        LogUtil.debug("SoundPlayingFragment", "load cached tmp img: " + tempFile.getAbsolutePath());
                        style = Glide.with(soundPlayingFragment2).asBitmap().load(tempFile);
                    } else {
                        LogUtil.debug("SoundPlayingFragment", "load artworkUri img: " + mediaDetails.artworkUri);
                        // Only this path sets an error drawable and loads straight into the view.
                        // The cached bitmaps use StatusBarIconTarget as their target instead.
                        Glide.with(soundPlayingFragment2).load(mediaDetails.artworkUri).error(R.drawable.vd_melody_zenmode_ic_page_load_failed).into(imageView2);
                        style = null;
                    }
                    if (style != null) {
                        style.into(new StatusBarIconTarget(imageView2, soundPlayingFragment2));
                    }
                }
                // The video URI comes from the string extra stored under video_player_file_key. If
                // the extras bundle or the key is missing, parse stays null and the branch only
                // logs.
                BaseBundle bundle = mediaDetails.extras;
                String string = bundle != null ? bundle.getString("video_player_file_key") : null;
                Uri parse = string != null ? Uri.parse(string) : null;
                if (parse != null) {
                    String str = mediaItemData.mediaId;
                    Intrinsics.checkNotNullExpressionValue(str, "mediaId");
                    // The rebuilt item carries only the mediaId and the video URI, without the
                    // original metadata. It replaces the view model's currentMediaItem before
                    // playback is requested.
                    MediaItem mediaItemData2 = new MediaItem.Builder().setMediaId(str).setUri(parse).build();
                    SoundPlayingViewModel soundPlayingViewModel = this.fragment.viewModel;
                    if (soundPlayingViewModel != null) {
                        soundPlayingViewModel.currentMediaItem = mediaItemData2;
                    }
                    if (soundPlayingViewModel != null) {
                        // playVideo receives the value read back from currentMediaItem, which the
                        // assignment just above has set to the rebuilt item.
                        MediaItem mediaItemData3 = soundPlayingViewModel.currentMediaItem;
                        if (mediaItemData3 != null) {
                            Unit unit = null;
                            VideoExoPlayerHelper videoExoPlayerHelper = soundPlayingViewModel.playerHelper;
                            if (videoExoPlayerHelper != null) {
                                videoExoPlayerHelper.playVideo(mediaItemData3);
                                unit = Unit.INSTANCE;
                            }
                            // unit stays null only when the view model has no playerHelper, and
                            // that case logs the same message as a missing item.
                            if (unit == null) {
                                LogUtil.debug("SoundPlayingViewModel", "playVideo: currentMediaItem is null");
                            }
                        } else {
                            LogUtil.debug("SoundPlayingViewModel", "playVideo: currentMediaItem is null");
                        }
                    }
                    // This line is logged whenever a URI was found, even if viewModel is null and
                    // nothing was played.
                    LogUtil.debug("SoundPlayingFragment", "Video resource loaded and preparing: " + parse);
                } else {
                    LogUtil.debug("SoundPlayingFragment", "video uri is null");
                    break;
                }
                break;
        }
        // Unit is returned on every path, including each early break.
        return Unit.INSTANCE;
    }
}
