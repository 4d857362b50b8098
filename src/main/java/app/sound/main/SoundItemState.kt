package app.sound.main

/**
 * What a row of the sound list shows: idle, not downloaded, downloading, playing or paused. The
 * row's click (ClickListener) branches on the position: 1 downloads, 2 waits, the others play.
 */
internal enum class SoundItemState {
    NONE,
    UN_DOWNLOAD,
    DOWNLOADING,
    PLAYING,
    PAUSED
}
