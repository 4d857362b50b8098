package ui.shadow;

/**
 * How a dialog's window comes in and goes out.
 */
public enum DialogAnimationMode {
    /** Slides in towards the middle and out towards the end. */
    MID_END
}
