package com.oplus.melody.ui.component.detail.sound.playing;

import androidx.lifecycle.ViewModel;
import androidx.media3.common.MediaItem;
import app.ui2.VideoExoPlayerHelper;

/**
 * State of the sound-playing page that outlives its fragment: the media item whose video plays
 * behind the sound (set by PlaybackObserver when a sound with a video file key loads), and the
 * helper that plays that video (SoundPlayingFragment creates it and releases its player).
 */
public class SoundPlayingViewModel extends ViewModel {
    /** The video item of the sound that plays; null until a sound with a video loads. */
    public MediaItem currentMediaItem;

    /** Plays currentMediaItem; null until the fragment sets it up. */
    public VideoExoPlayerHelper playerHelper;

    public SoundPlayingViewModel() {
    }
}
