package app.headset.codec;

/**
 * Carries the high-quality audio page to the callbacks that run once a switch change has been
 * applied (TaskSupplier 4: reload and toast; DispatchConsumer 27: the change event).
 */
public final class SpatialCallback {
    public final HighAudioDetailFragment fragment;

    public SpatialCallback(HighAudioDetailFragment fragment) {
        this.fragment = fragment;
    }
}
