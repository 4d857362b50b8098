/*
 * Immutable value holding a target and a minimum live offset in milliseconds plus a maximum
 * playback speed, copied from a mutable Builder; equals and hashCode use all three fields.
 */
package playback;

import java.util.Objects;

public final class LiveOffsetConfig {
    public final float maxPlaybackSpeed;
    public final long minOffsetMs;
    public final long targetOffsetMs;

    /**
     * The primitive values are copied, so changing the builder afterwards does not affect this
     * config.
     */
    public LiveOffsetConfig(Builder builder) {
        this.targetOffsetMs = builder.targetOffsetMs;
        this.maxPlaybackSpeed = builder.maxPlaybackSpeed;
        this.minOffsetMs = builder.minOffsetMs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveOffsetConfig)) {
            return false;
        }
        LiveOffsetConfig liveOffsetConfig = (LiveOffsetConfig) obj;
        return this.targetOffsetMs == liveOffsetConfig.targetOffsetMs && this.maxPlaybackSpeed == liveOffsetConfig.maxPlaybackSpeed && this.minOffsetMs == liveOffsetConfig.minOffsetMs;
    }

    public int hashCode() {
        return Objects.hash(Long.valueOf(this.targetOffsetMs), Float.valueOf(this.maxPlaybackSpeed), Long.valueOf(this.minOffsetMs));
    }

    public static final class Builder {
        public float maxPlaybackSpeed;
        public long minOffsetMs;
        public long targetOffsetMs;

        /**
         * The offsets start at Long.MIN_VALUE + 1 and the speed at the most negative finite float,
         * values that callers can test to tell an unset field from a given one.
         */
        public Builder() {
            this.targetOffsetMs = -9223372036854775807L;
            this.maxPlaybackSpeed = -3.4028235E38f;
            this.minOffsetMs = -9223372036854775807L;
        }

        // Leaves all values at zero instead of the unset defaults
        public Builder(int ignored) {}
    }
}
