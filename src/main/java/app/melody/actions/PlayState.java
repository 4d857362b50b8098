package app.melody.actions;

/**
 * The state of the sound player, as the player controller publishes it.
 */
public enum PlayState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSE
}
