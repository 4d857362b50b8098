package com.oplus.melody.model.repository.soundplay;

import android.os.Bundle;

import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;

/**
 * The playing side of the sound player: the media session that plays the sounds, the controller
 * (the app's screen) it reports to, and the time left on the sleep timer. The timer
 * (app.melody.actions.SoundPlayCountDownTimer) reports each tick and the end through it.
 */
public class SoundPlaySession {
    /** Milliseconds left on the timer; 0 when none runs. */
    public long remainingTime;
    public MediaSession session;
    public MediaSession.ControllerInfo controller;

    /** Tells the controller a value under its command name (e.g. "remaining_time_change"). */
    public void update(long value, String key) {
        MediaSession mediaSession = this.session;
        MediaSession.ControllerInfo controllerInfo = this.controller;
        if (mediaSession == null || controllerInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong(key, value);
        mediaSession.sendCustomCommand(controllerInfo, new SessionCommand(key, Bundle.EMPTY), bundle);
    }

    /** Stops the playing sound (the timer has run out). */
    public void stop() {
        MediaSession mediaSession = this.session;
        if (mediaSession != null) {
            mediaSession.getPlayer().stop();
        }
    }
}
