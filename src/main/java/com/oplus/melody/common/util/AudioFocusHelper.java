package com.oplus.melody.common.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.ApplicationHelper;

/**
 * Takes and gives back the audio focus for a listener: while the app plays a sound (a find tone,
 * a preview), other players pause, and the listener hears when it loses the focus. One request is
 * kept per listener, so giving the focus back reaches the request that took it.
 */
public final class AudioFocusHelper {
    private final Map<AudioManager.OnAudioFocusChangeListener, AudioFocusRequest> requests = new ConcurrentHashMap<>();

    private AudioFocusHelper() {
    }

    public static final class Holder {
        public static final AudioFocusHelper INSTANCE = new AudioFocusHelper();
    }

    private static AudioManager audioManager() {
        return (AudioManager) ApplicationHelper.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Asks for the focus for a short sound; true when it was granted. */
    public boolean requestFocus(AudioManager.OnAudioFocusChangeListener listener, String tag) {
        AudioManager audioManager = audioManager();
        if (audioManager == null || listener == null) {
            return false;
        }
        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .setOnAudioFocusChangeListener(listener)
                .build();
        int result = audioManager.requestAudioFocus(request);
        LogUtil.d(tag, "requestFocus result=" + result);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            requests.put(listener, request);
            return true;
        }
        return false;
    }

    /** Gives back the focus that the listener took; true when it was given back. */
    public boolean abandonFocus(AudioManager.OnAudioFocusChangeListener listener, String tag) {
        AudioFocusRequest request = listener == null ? null : requests.remove(listener);
        AudioManager audioManager = audioManager();
        if (request == null || audioManager == null) {
            return false;
        }
        int result = audioManager.abandonAudioFocusRequest(request);
        LogUtil.d(tag, "abandonFocus result=" + result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
