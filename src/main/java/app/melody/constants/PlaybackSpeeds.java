/*
 * Six ascending playback speeds, with the normal 1.0 at index 1.
 */
package app.melody.constants;

public final class PlaybackSpeeds {
    public static final float[] speeds = {0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.65f};
}
