/*
 * Plays short sounds through a single MediaPlayer that each new play replaces. createPlayer and
 * the path-based play release the current player, set up a new one, prepare it asynchronously and
 * start it from the prepared callback. In this class state is written only as 0 or 2: 2 once the
 * callback starts playback, and 0 on completion, error, stop or release. createPlayer's future
 * completes true when playback starts, and false on an error, a setup failure, or a release that
 * drops the player first.
 */
package com.oplus.melody.common.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;

import app.ApplicationHelper;

/**
 * The one player of the app's short sounds (tones, previews, auditions). state: 0 idle, 1
 * prepared, 2 playing, 3 paused.
 */
public final class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    public static final AudioPlayer INSTANCE = new AudioPlayer();

    /**
     * Volatile because the player callbacks write it without holding this object's lock.
     */
    public volatile int state;
    public volatile MediaPlayer mediaPlayer;
    /** The tone played last (play with attributes), for playTone. */
    private String tonePath;
    private AudioAttributes toneAttributes;
    /** The start future of the player made last by createPlayer. */
    private CompletableFuture<Boolean> pendingStart;

    private AudioPlayer() {
    }

    public static final class Holder {
        public static final AudioPlayer INSTANCE = AudioPlayer.INSTANCE;

        private Holder() {
        }
    }

    public static final class AudioPlayerHolder {
        public static final AudioPlayer INSTANCE = AudioPlayer.INSTANCE;
        public static final AudioPlayer instance = AudioPlayer.INSTANCE;

        private AudioPlayerHolder() {
        }
    }

    public static final class InstanceHolder {
        public static final AudioPlayer instance = AudioPlayer.INSTANCE;

        private InstanceHolder() {
        }
    }

    public int getPlayState() {
        return state;
    }

    /** Starts a prepared player. */
    public static void startPlayer(MediaPlayer player) {
        try {
            player.start();
        } catch (IllegalStateException e) {
            LogUtil.w(TAG, "startPlayer", e);
        }
    }

    /** Frees a player. */
    public static void release(MediaPlayer player) {
        try {
            player.release();
        } catch (RuntimeException e) {
            LogUtil.w(TAG, "release", e);
        }
    }

    /** Prepares a new player for the sound and starts it; true once it plays. */
    public synchronized CompletableFuture<Boolean> createPlayer(Uri uri) {
        // Releasing first also completes the previous start future with false, so a caller waiting
        // on an earlier sound is not left waiting.
        release();
        CompletableFuture<Boolean> started = new CompletableFuture<>();
        // Lets release finish this future with false if the player is dropped before it starts.
        // Completing an already completed future changes nothing, so a start that happened stays
        // true.
        pendingStart = started;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(ApplicationHelper.getApplication(), uri);
            player.setOnPreparedListener(mp -> {
                state = 2;
                startPlayer(mp);
                started.complete(Boolean.TRUE);
            });
            player.setOnCompletionListener(mp -> state = 0);
            player.setOnErrorListener((mp, what, extra) -> {
                state = 0;
                started.complete(Boolean.FALSE);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // Stays 0 while preparing; 2 is set only when the prepared callback starts the player.
            state = 0;
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtil.w(TAG, "createPlayer " + uri, e);
            started.complete(Boolean.FALSE);
        }
        return started;
    }

    /** Plays a file, over and over when loop is set. */
    public CompletableFuture<Boolean> play(File file, boolean loop) {
        CompletableFuture<Boolean> started = createPlayer(Uri.fromFile(file));
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            player.setLooping(loop);
        }
        return started;
    }

    /** Plays a sound file with the given attributes; the listener hears when it ends. */
    public synchronized void play(String path, AudioAttributes attributes, MediaPlayer.OnCompletionListener listener) {
        // Saved before anything can fail, so playTone retries this sound even after this attempt
        // threw.
        tonePath = path;
        toneAttributes = attributes;
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            if (attributes != null) {
                player.setAudioAttributes(attributes);
            }
            // Takes a path or URL string, whereas createPlayer resolves a Uri through the
            // application context.
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> {
                state = 0;
                if (listener != null) {
                    listener.onCompletion(mp);
                }
            });
            player.setOnPreparedListener(mp -> {
                state = 2;
                startPlayer(mp);
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            LogUtil.w(TAG, "play " + path, e);
            state = 0;
        }
    }

    /** Plays the last tone again. */
    public void playTone() {
        if (tonePath != null) {
            play(tonePath, toneAttributes, null);
        }
    }

    public synchronized void stop() {
        MediaPlayer player = mediaPlayer;
        // A playing player is stopped but kept until the next play or release frees it. One at
        // state 0, still preparing or already finished, is released, which also settles any
        // pending start future.
        if (player != null && state == 2) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                LogUtil.w(TAG, "stop", e);
            }
        } else if (player != null && state == 0) {
            release();
        }
        // Reset in every branch, also when stop threw or there was no player.
        state = 0;
    }

    public synchronized void release() {
        MediaPlayer player = mediaPlayer;
        // Cleared before the old player is freed, so later readers of mediaPlayer find null rather
        // than a released player.
        mediaPlayer = null;
        state = 0;
        if (pendingStart != null) {
            pendingStart.complete(Boolean.FALSE);
            pendingStart = null;
        }
        if (player != null) {
            release(player);
        }
    }
}
