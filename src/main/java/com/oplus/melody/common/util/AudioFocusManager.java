/*
 * Keeps one transient media focus request per listener under one lock, so the request that took
 * the focus is the same object later given back. requestFocus makes a listener's request on its
 * first call and reuses it afterwards, while abandonFocus takes it out of the map and hands it to
 * AudioManager. The other methods and every holder forward to these and to the one INSTANCE, so
 * all callers share one map.
 */
package com.oplus.melody.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.util.HashMap;
import java.util.Map;

import app.ApplicationHelper;

/**
 * Audio focus for the app's own sounds (tones, auditions, previews): one focus request per
 * listener, asked for and given back by the tag of the screen that plays.
 */
public final class AudioFocusManager {
    public static final AudioFocusManager INSTANCE = new AudioFocusManager();
    public static final AudioFocusManager AudioFocus = INSTANCE;

    /**
     * A plain HashMap is enough here because only the two synchronized methods touch it.
     */
    private final Map<AudioManager.OnAudioFocusChangeListener, AudioFocusRequest> requests = new HashMap<>();

    private AudioFocusManager() {
    }

    public static final class Holder {
        public static final AudioFocusManager INSTANCE = AudioFocusManager.INSTANCE;

        private Holder() {
        }
    }

    public static final class AudioFocusManagerHolder {
        public static final AudioFocusManager INSTANCE = AudioFocusManager.INSTANCE;

        private AudioFocusManagerHolder() {
        }
    }

    /**
     * Null until ApplicationHelper holds the application; while it is null, both focus calls
     * return false.
     */
    private static AudioManager audioManager() {
        Context c = ApplicationHelper.getApplication();
        return c == null ? null : c.getSystemService(AudioManager.class);
    }

    /** Asks for transient focus for media; true when it was granted. */
    public synchronized boolean requestFocus(AudioManager.OnAudioFocusChangeListener listener, String tag) {
        AudioManager am = audioManager();
        if (am == null || listener == null) {
            return false;
        }
        // Reusing the stored request means a repeated call for one listener never leaves behind an
        // earlier request that abandonFocus could no longer reach.
        AudioFocusRequest request = requests.get(listener);
        if (request == null) {
            request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setOnAudioFocusChangeListener(listener)
                    .build();
            // Stored before the system answers, so a refused request stays mapped too and a later
            // abandonFocus still removes it.
            requests.put(listener, request);
        }
        boolean granted = am.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        LogUtil.d("AudioFocusManager", "requestFocus " + tag + " granted=" + granted);
        return granted;
    }

    public boolean request(AudioManager.OnAudioFocusChangeListener listener, String tag) {
        return requestFocus(listener, tag);
    }

    /** Gives the focus back; true when it was held by this listener. */
    public synchronized boolean abandonFocus(AudioManager.OnAudioFocusChangeListener listener, String tag) {
        AudioManager am = audioManager();
        // Removed even when no AudioManager is found, so after this call nothing stays mapped for
        // the listener.
        AudioFocusRequest request = listener == null ? null : requests.remove(listener);
        if (am == null || request == null) {
            return false;
        }
        boolean done = am.abandonAudioFocusRequest(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        LogUtil.d("AudioFocusManager", "abandonFocus " + tag + " done=" + done);
        return done;
    }

    public boolean release(AudioManager.OnAudioFocusChangeListener listener, String tag) {
        return abandonFocus(listener, tag);
    }

    public boolean abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener, String tag) {
        return abandonFocus(listener, tag);
    }
}
