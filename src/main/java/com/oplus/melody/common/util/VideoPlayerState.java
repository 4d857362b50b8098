package com.oplus.melody.common.util;

import android.media.MediaPlayer;

/**
 * The media player of a video view; the views keep their own playback state and tell it to
 * their {@link OnPlayStateChangedListener}.
 */
public final class VideoPlayerState {
    public final MediaPlayer mediaPlayer;

    public VideoPlayerState() {
        this.mediaPlayer = new MediaPlayer();
    }

    public interface OnPlayStateChangedListener {
        void onPlayStateChanged(int oldState, int newState);
    }
}
