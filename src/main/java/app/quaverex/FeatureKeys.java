package app.quaverex;

/**
 * The functions that need the data channel (SPP) to the earphones: the channel is connected for
 * one of them at a time, and its results are recorded under the function's id.
 */
public final class FeatureKeys {
    private FeatureKeys() {
    }

    public enum FeatureKey {
        GOLD_HEARING(1, "goldHearing"),
        FIRMWARE_UPDATE(2, "firmwareUpdate"),
        FIT_DETECT(3, "fitDetection"),
        PERSONAL_TONE(4, "personalTone"),
        COLLECT_LOGS(5, "collectLogs");

        public final int id;
        /** The function's name, as the feature checks and the connect results use it. */
        public final String name;

        FeatureKey(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
