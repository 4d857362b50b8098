package app.soundplaying;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import app.core.DeviceConnector;
import app.earphone.BaseFragment;
import app.melody.actions.PanelState;
import app.melody.task2.TaskDispatchRunnable;
import app.ui2.VideoExoPlayerHelper;
import app.ui2.VideoPlayerListener;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.sound.playing.SoundPlayingViewModel;
import com.oplus.melody.ui.widget.sound.MelodyNumberPicker;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import soundplay.PlayerController;
import ui.control.utils.ClickDispatcher;

/**
 * The sound playing screen (route /ui/sound/playing, hosted by SoundPlayingActivity): the scene's
 * video or cover behind a title, a play/pause button and the countdown timer picker.
 *
 * The controls (top view, overlay, bottom view and picker) hide after a while without touches; the
 * first touch on the hidden controls only shows them again (DeviceConnector, which the activity
 * hands every touch). Tapping the picker opens the timer panel (PlayerClickListener 0); it closes
 * after a while without touches, and closing applies the picked timer (CountdownTimerAnimListener).
 */
public class SoundPlayingFragment extends BaseFragment {
    private static final String TAG = "SoundPlayingFragment";
    /** Time without touches after which an open timer panel closes, or else the controls hide. */
    private static final long IDLE_TIMEOUT_MILLIS = 5000L;
    /** Duration of the close animation that PlaybackObserver 1 starts on CLOSING. */
    private static final long PANEL_CLOSE_DURATION_MILLIS = 380L;
    /** Duration of the fade and slide that shows or hides the controls. */
    private static final long CONTROLS_ANIM_DURATION_MILLIS = 250L;

    /** The shared audio controller; null until the view exists. */
    public PlayerController player;
    public SoundPlayingViewModel viewModel;

    public View topView;
    public ImageView overlayImage;
    public View bottomView;
    public ImageView coverImage;
    public TextView titleView;
    public AppCompatImageView playPauseButton;
    public MelodyNumberPicker numberPicker;
    private TextureView videoView;

    /** State of the timer panel; PlaybackObserver 1 and PlayerClickListener 0 move it on. */
    public PanelState panelState = PanelState.CLOSED;
    public final MutableLiveData<PanelState> panelStateLiveData = new MutableLiveData<>(PanelState.CLOSED);
    public ValueAnimator openAlphaAnimator;
    public ValueAnimator openTranslationAnimator;
    public ValueAnimator closeAlphaAnimator;
    public ValueAnimator closeTranslationAnimator;

    /** How far the controls slide while they hide (33 dp, in pixels). */
    @SuppressWarnings("unchecked")
    public final Lazy<Double> panelHeight = LazyKt.lazy((Function0<Double>) new FragmentSupplier(this, 1));
    /** The animator that shows the controls, made once. */
    @SuppressWarnings("unchecked")
    public final Lazy<ValueAnimator> showControlsAnimator = LazyKt.lazy((Function0<ValueAnimator>) new FragmentSupplier(this, 0));

    /** Whether the controls are shown. */
    private boolean panelVisible = true;
    /** Handed every touch of the screen by SoundPlayingActivity. */
    public final DeviceConnector touchInterceptor = new DeviceConnector(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable idleRunnable = this::onIdle;
    private final Runnable panelClosedRunnable = () -> panelStateLiveData.setValue(PanelState.CLOSED);
    /** Pauses the video while the screen is not in front. */
    private final Runnable pauseVideoRunnable = new TaskDispatchRunnable(this, 14);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        viewModel = new ViewModelProvider(this).get(SoundPlayingViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.melody_ui_fragment_sound_playing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        player = PlayerController.Companion.getInstance();
        topView = view.findViewById(R.id.sound_playing_top);
        overlayImage = view.findViewById(R.id.sound_playing_overlay);
        bottomView = view.findViewById(R.id.sound_playing_bottom);
        coverImage = view.findViewById(R.id.sound_playing_cover);
        titleView = view.findViewById(R.id.sound_playing_title);
        playPauseButton = view.findViewById(R.id.sound_playing_play_pause);
        numberPicker = view.findViewById(R.id.sound_playing_timer_picker);
        videoView = view.findViewById(R.id.sound_playing_video);

        view.findViewById(R.id.sound_playing_close).setOnClickListener(new PlayerClickListener(this, 1));
        playPauseButton.setOnClickListener(new ClickDispatcher(this, 3));
        numberPicker.setOnClickListener(new PlayerClickListener(this, 0));

        initVideoPlayer();
        observe();
        handleTouch(this);
    }

    /** The video follows the audio: a new ExoPlayer on the texture view, kept in the view model's helper. */
    private void initVideoPlayer() {
        VideoExoPlayerHelper helper = viewModel.playerHelper;
        if (helper == null) {
            helper = new VideoExoPlayerHelper();
            viewModel.playerHelper = helper;
        }
        ExoPlayer exoPlayer = new ExoPlayer.Builder(requireContext()).build();
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        exoPlayer.setVolume(0f);
        exoPlayer.setVideoTextureView(videoView);
        exoPlayer.addListener(new VideoPlayerListener(helper, exoPlayer));
        helper.setPlayer(exoPlayer);
        if (viewModel.currentMediaItem != null) {
            helper.playVideo(viewModel.currentMediaItem);
        }
    }

    private void observe() {
        PlaybackObserver playState = new PlaybackObserver(this, 0);
        player.playState.observe(getViewLifecycleOwner(), playState::invoke);
        PlaybackObserver panel = new PlaybackObserver(this, 1);
        panelStateLiveData.observe(getViewLifecycleOwner(), panel::invoke);
        PlaybackObserver mediaItem = new PlaybackObserver(this, 2);
        player.mediaItems.observe(getViewLifecycleOwner(), mediaItem::invoke);
        PlayerStateObserver videoState = new PlayerStateObserver(this, 0);
        viewModel.playerHelper.getPlaybackState().observe(getViewLifecycleOwner(), videoState::invoke);
        PlayerStateObserver remainingTime = new PlayerStateObserver(this, 1);
        player.remainingTime.observe(getViewLifecycleOwner(), remainingTime::invoke);
    }

    /** The view model, for the timer listeners (null before onCreate). */
    public SoundPlayingViewModel getSoundPlayingViewModel() {
        return viewModel;
    }

    /** Brings the video in line with the audio (playing or paused). */
    public void refreshPlayerUi() {
        VideoExoPlayerHelper helper = viewModel != null ? viewModel.playerHelper : null;
        if (helper != null) {
            helper.syncPlaybackWithAudio();
        }
    }

    /** Plays the video along with the audio, or pauses it. */
    public void setPlaying(boolean playing) {
        VideoExoPlayerHelper helper = viewModel != null ? viewModel.playerHelper : null;
        if (helper == null || helper.getPlayer() == null) {
            return;
        }
        LogUtil.debug(TAG, "setPlaying: " + playing);
        if (playing) {
            helper.syncPlaybackWithAudio();
        } else {
            helper.getPlayer().pause();
        }
    }

    /** setPlaying for callers that need a result (LazyInitSupplier 11). */
    public Unit setPlayingState(boolean playing) {
        setPlaying(playing);
        return Unit.INSTANCE;
    }

    public boolean isPanelVisible() {
        return panelVisible;
    }

    /** Shows or hides the controls with a 250 ms fade and slide (PanelAlphaTranslationListener 1). */
    public void setPanelVisible(boolean visible) {
        if (panelVisible == visible) {
            return;
        }
        panelVisible = visible;
        if (visible) {
            showControlsAnimator.getValue().start();
        } else {
            provideLazyValue(false).start();
        }
    }

    /** A controls animator: alpha 0 to 1 to show them, 1 to 0 to hide them. */
    public ValueAnimator provideLazyValue(boolean show) {
        ValueAnimator animator = show ? ValueAnimator.ofFloat(0.0f, 1.0f) : ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(CONTROLS_ANIM_DURATION_MILLIS);
        animator.setInterpolator(new PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f));
        animator.addUpdateListener(new PanelAlphaTranslationListener(this, 1));
        return animator;
    }

    /** The open animation has ended (SlideEndListener 7): the timer panel is open. */
    public void onPanelOpened() {
        panelState = PanelState.OPENED;
        panelStateLiveData.setValue(PanelState.OPENED);
        handleTouch(this);
    }

    /** A touch: the idle countdown starts again. */
    public static void handleTouch(SoundPlayingFragment fragment) {
        fragment.handler.removeCallbacks(fragment.idleRunnable);
        fragment.handler.postDelayed(fragment.idleRunnable, IDLE_TIMEOUT_MILLIS);
    }

    /** No touch for a while: an open timer panel closes, else the controls hide. */
    private void onIdle() {
        if (panelState == PanelState.OPENED) {
            panelStateLiveData.setValue(PanelState.CLOSING);
            handler.postDelayed(panelClosedRunnable, PANEL_CLOSE_DURATION_MILLIS);
            handleTouch(this);
        } else if (panelState == PanelState.CLOSED) {
            setPanelVisible(false);
        } else {
            handleTouch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.removeCallbacks(pauseVideoRunnable);
        refreshPlayerUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.post(pauseVideoRunnable);
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        cancel(openAlphaAnimator);
        cancel(openTranslationAnimator);
        cancel(closeAlphaAnimator);
        cancel(closeTranslationAnimator);
        VideoExoPlayerHelper helper = viewModel != null ? viewModel.playerHelper : null;
        if (helper != null && helper.getPlayer() != null) {
            helper.getPlayer().release();
            helper.setPlayer(null);
        }
        super.onDestroyView();
    }

    private static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }
}
