package app.melody.actions;

/**
 * The state of the sound playing panel, which slides open and closed.
 */
public enum PanelState {
    CLOSED,
    OPENING,
    OPENED,
    CLOSING
}
