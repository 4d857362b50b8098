package app.resource;

/** The two audio files of a zen-mode scene resource: the sound itself (MP3) and the earphone's copy (BIN). */
public enum AudioFormat {
    AUDIO_MP3,
    AUDIO_BIN
}
