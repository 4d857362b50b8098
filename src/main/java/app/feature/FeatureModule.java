package app.feature;

import android.content.Context;

/**
 * Base class for feature modules.
 */
public abstract class FeatureModule {

    /** Initialize the feature module with the given context. */
    public abstract void init(Context context);

    /** Called when the feature module should be terminated. */
    public void terminate() {
    }

    /**
     * String keys that name feature modules. Code that looks features up by key must use these
     * exact lowercase values.
     */
    public static final String SEEDLING = "seedling";
    public static final String GAME_SOUND = "game_sound";
    public static final String TIP_CLEAN = "tip_clean";
    public static final String WEAR_CHECK = "wear_check";
    public static final String SPEECH_FIND = "speech_find";
    public static final String SPATIAL_AUDIO = "spatial_audio";
    public static final String GAME_EQUALIZER = "game_equalizer";
    public static final String DEVICE_CARD = "device_card";
    public static final String DROP_DETECTION = "drop_detection";
    public static final String HEALTH = "health";
    public static final String CAMERA = "camera";
    public static final String TRIANGLE = "triangle";
    public static final String ONESHOT = "oneshot";
}
