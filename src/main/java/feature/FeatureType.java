package feature;

/**
 * The earphone features that usage reports are filed under.
 */
public enum FeatureType {
    NOISE_REDUCE
}
