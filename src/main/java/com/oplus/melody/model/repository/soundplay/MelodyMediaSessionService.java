/*
 * Plays sound through an ExoPlayer inside a media session, and runs a sleep timer that follows
 * playback. The timer's state is split across timerValue, timerState and
 * soundPlaySession.remainingTime. Controller commands and the player listener both change it only
 * through setTimerValue, startTimer, pauseTimer and cancelTimer. Every change of state goes
 * through setTimerState, which reports it via soundPlaySession.update.
 */
package com.oplus.melody.model.repository.soundplay;

import android.content.Intent;
import android.os.Bundle;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.session.MediaSession;
import androidx.media3.session.MediaSessionService;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.oplus.melody.common.util.LogUtil;

import app.melody.actions.SoundPlayCountDownTimer;

/**
 * The sound player's media session (soundplay.PlayerController connects to it) with its sleep
 * timer. The controller sets the timer by TimerItem index ("set_timer_value"), and pauses
 * ("stop_timer"), resumes ("start_timer") or drops ("cancel_countdown_timer") the countdown; the
 * timer counts only while the sound plays. The session reports "timer_state_change",
 * "remaining_time_change" and, on connect, "get_timer_state_resp".
 */
public class MelodyMediaSessionService extends MediaSessionService {
    private static final String TAG = "MelodyMediaSessionService";
    /** Timer states as the controller reads them: none set, counting down, paused. */
    public static final int TIMER_STATE_NONE = 0;
    public static final int TIMER_STATE_RUNNING = 1;
    public static final int TIMER_STATE_PAUSED = 2;

    private static final String[] CUSTOM_COMMANDS = {
            "set_timer_value", "start_timer", "stop_timer", "cancel_countdown_timer"};

    /**
     * Shares the session, the connected controller and the remaining time with each
     * SoundPlayCountDownTimer, which is given this object when created.
     */
    private final SoundPlaySession soundPlaySession = new SoundPlaySession();
    private SoundPlayCountDownTimer countDownTimer;
    /**
     * -1 means no timer item is chosen; cancelTimer sets it back to -1, and onPostConnect reports
     * it as it stands.
     */
    private int timerValue = -1;
    private int timerState = TIMER_STATE_NONE;
    /** The device that the playback belongs to, from the controller's connection hints. */
    public String productId;
    public String address;

    @Override
    public void onCreate() {
        super.onCreate();
        ExoPlayer player = new ExoPlayer.Builder(this).build();
        // Loops all items, so playback does not end by itself when the media runs out.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        // Resumes a paused timer when playing starts and pauses a running one when it stops; a
        // timer in NONE is left alone.
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    if (timerState == TIMER_STATE_PAUSED) {
                        startTimer();
                    }
                } else if (timerState == TIMER_STATE_RUNNING) {
                    pauseTimer();
                }
            }
        });
        // Stored in soundPlaySession so that onGetSession, onTaskRemoved and onDestroy all use
        // this one session.
        soundPlaySession.session = new MediaSession.Builder(this, player).setCallback(new SessionCallback()).build();
    }

    @Override
    public MediaSession onGetSession(MediaSession.ControllerInfo controllerInfo) {
        return soundPlaySession.session;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        MediaSession session = soundPlaySession.session;
        // Keeps the service alive after its task is removed only while a session exists and the
        // player is set to play.
        if (session == null || !session.getPlayer().getPlayWhenReady()) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled before the player and session are released.
        cancelCountDown();
        MediaSession session = soundPlaySession.session;
        if (session != null) {
            session.getPlayer().release();
            session.release();
            soundPlaySession.session = null;
        }
        soundPlaySession.controller = null;
        super.onDestroy();
    }

    /**
     * For example, choosing an index with a positive duration reports that duration as remaining,
     * sets PAUSED, and moves to RUNNING at once if the player is playing. A duration of 0 or less
     * leaves the state at NONE.
     */
    private void setTimerValue(int value) {
        cancelCountDown();
        timerValue = value;
        long duration = TimerItem.fromIndex(value).duration();
        soundPlaySession.remainingTime = duration;
        soundPlaySession.update(duration, "remaining_time_change");
        // PAUSED is needed even when not playing, so that the listener starts the timer once
        // playback begins.
        setTimerState(duration > 0 ? TIMER_STATE_PAUSED : TIMER_STATE_NONE);
        MediaSession session = soundPlaySession.session;
        if (duration > 0 && session != null && session.getPlayer().isPlaying()) {
            startTimer();
        }
    }

    /**
     * Does nothing when no time is left; otherwise it replaces any earlier countdown, so only one
     * countdown ever runs.
     */
    private void startTimer() {
        long remaining = soundPlaySession.remainingTime;
        if (remaining <= 0) {
            return;
        }
        cancelCountDown();
        countDownTimer = new SoundPlayCountDownTimer(remaining, soundPlaySession);
        countDownTimer.start();
        setTimerState(TIMER_STATE_RUNNING);
    }

    /**
     * Keeps remainingTime and moves to PAUSED, or to NONE if no time remains.
     */
    private void pauseTimer() {
        cancelCountDown();
        setTimerState(soundPlaySession.remainingTime > 0 ? TIMER_STATE_PAUSED : TIMER_STATE_NONE);
    }

    /**
     * Clears the value, the remaining time and the state, and reports the remaining time of 0
     * before the state change.
     */
    private void cancelTimer() {
        cancelCountDown();
        timerValue = -1;
        soundPlaySession.remainingTime = 0L;
        soundPlaySession.update(0L, "remaining_time_change");
        setTimerState(TIMER_STATE_NONE);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void setTimerState(int state) {
        timerState = state;
        soundPlaySession.update(state, "timer_state_change");
    }

    private final class SessionCallback implements MediaSession.Callback {
        @Override
        public MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
            // Adds the four custom actions to the default commands; a controller may send only the
            // commands made available here.
            SessionCommands.Builder commands = MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon();
            for (String action : CUSTOM_COMMANDS) {
                commands.add(new SessionCommand(action, Bundle.EMPTY));
            }
            Bundle hints = controller.getConnectionHints();
            // Each value is null when the controller gave no hint for its key.
            productId = hints.getString("sound_play_pid_key");
            address = hints.getString("sound_play_address_key");
            return new MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                    .setAvailableSessionCommands(commands.build())
                    .build();
        }

        @Override
        public void onPostConnect(MediaSession session, MediaSession.ControllerInfo controller) {
            // Remembers the controller for later updates, then sends the current value, state and
            // remaining time together so it can show the timer at once.
            soundPlaySession.controller = controller;
            Bundle state = new Bundle();
            state.putInt("timer_value_item_key", timerValue);
            state.putInt("timer_state_item_key", timerState);
            state.putLong("timer_remaining_item_key", soundPlaySession.remainingTime);
            session.sendCustomCommand(controller, new SessionCommand("get_timer_state_resp", Bundle.EMPTY), state);
        }

        @Override
        public void onDisconnected(MediaSession session, MediaSession.ControllerInfo controller) {
            // Clears the stored controller only if it is the one leaving, so an older controller's
            // disconnect does not drop a newer one.
            if (controller.equals(soundPlaySession.controller)) {
                soundPlaySession.controller = null;
            }
        }

        @Override
        public ListenableFuture<SessionResult> onCustomCommand(MediaSession session, MediaSession.ControllerInfo controller,
                SessionCommand customCommand, Bundle args) {
            String action = customCommand.customAction;
            LogUtil.d(TAG, "onCustomCommand: " + action);
            switch (action) {
                case "set_timer_value":
                    // A missing argument gives -1.
                    setTimerValue(args.getInt("set_timer_value", -1));
                    break;
                case "start_timer":
                    // While not playing, start_timer changes nothing; the listener starts the
                    // timer later only if its state is PAUSED.
                    if (session.getPlayer().isPlaying()) {
                        startTimer();
                    }
                    break;
                case "stop_timer":
                    pauseTimer();
                    break;
                case "cancel_countdown_timer":
                    cancelTimer();
                    break;
                default:
                    // Unknown actions answer NOT_SUPPORTED; each known action answers SUCCESS.
                    return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_ERROR_NOT_SUPPORTED));
            }
            return Futures.immediateFuture(new SessionResult(SessionResult.RESULT_SUCCESS));
        }
    }
}
