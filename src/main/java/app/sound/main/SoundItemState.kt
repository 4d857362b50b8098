package app.sound.main

/** What a row of the sound list shows: playing, paused, idle, not downloaded or downloading. */
internal enum class SoundItemState {
    PLAYING,
    PAUSED,
    NONE,
    UN_DOWNLOAD,
    DOWNLOADING
}
