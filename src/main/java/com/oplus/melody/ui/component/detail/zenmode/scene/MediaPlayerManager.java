/*
 * Keeps one process-wide MediaPlayer together with its path, an active flag and an int state,
 * reached through SingletonHolder.INSTANCE. release tears the player down only when active is set,
 * a player exists and state is 2 or 3; in every other case it does nothing.
 */
package com.oplus.melody.ui.component.detail.zenmode.scene;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

public final class MediaPlayerManager {
    public boolean active;
    public String path;
    public MediaPlayer player;
    public int state;

    /**
     * The holder class is initialised on first access, which builds the single instance with state
     * 0 and active false.
     */
    public static final class SingletonHolder {
        @SuppressLint({"StaticFieldLeak"})
        public static final MediaPlayerManager INSTANCE;

        static {
            MediaPlayerManager mediaPlayerManager = new MediaPlayerManager();
            mediaPlayerManager.state = 0;
            mediaPlayerManager.active = false;
            INSTANCE = mediaPlayerManager;
        }
    }

    public final void release() {
        if (this.active) {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                int currentState = this.state;
                // State goes back to 0 before stopping, and the player is reset, released and
                // dropped, so later playback needs a new player.
                if (currentState == 2 || currentState == 3) {
                    this.state = 0;
                    mediaPlayer.stop();
                    this.player.reset();
                    this.player.release();
                    this.player = null;
                }
            }
        }
    }
}
