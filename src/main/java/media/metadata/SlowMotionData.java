/*
 * Immutable metadata entry listing slow-motion segments, each a millisecond time range with a
 * speed divisor. Construction checks every segment's range and that the list runs in time order
 * without overlap. Equality, hashing and the text form all defer to the segment list.
 */
package media.metadata;

import media.Metadata;

import util.MediaUtil;
import util.PermissionUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public final class SlowMotionData implements Metadata.Entry {
    /**
     * Stored exactly as passed, holding Segment objects in time order.
     */
    public final ArrayList segments;

    public SlowMotionData(ArrayList segments) {
        this.segments = segments;
        boolean overlapping = false;
        if (!segments.isEmpty()) {
            // Each segment must start no earlier than the previous one ends.
            long previousEnd = ((Segment) segments.get(0)).endTimeMs;
            for (int i = 1; i < segments.size(); i++) {
                // Ranges that only touch pass: 0–100 followed by 100–200 is accepted, while 0–100
                // followed by 50–150 sets overlapping. Since every start is below its end, an
                // out-of-order list always trips this check, and empty or one-element lists skip
                // the loop.
                if (((Segment) segments.get(i)).startTimeMs < previousEnd) {
                    overlapping = true;
                    break;
                }
                previousEnd = ((Segment) segments.get(i)).endTimeMs;
            }
        }
        // Passes false to checkArgument when any overlap was found.
        PermissionUtils.checkArgument(!overlapping);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SlowMotionData.class != obj.getClass()) {
            return false;
        }
        return this.segments.equals(((SlowMotionData) obj).segments);
    }

    public int hashCode() {
        return this.segments.hashCode();
    }

    public String toString() {
        return "SlowMotion: segments=" + this.segments;
    }

    public static final class Segment {
        public final long endTimeMs;
        public final int speedDivisor;
        public final long startTimeMs;

        /**
         * Argument order is start, speedDivisor, end. Start must be strictly before end, so a
         * zero-length segment is rejected, while speedDivisor is not checked.
         */
        public Segment(long startTimeMs, int speedDivisor, long endTimeMs) {
            PermissionUtils.checkArgument(startTimeMs < endTimeMs);
            this.startTimeMs = startTimeMs;
            this.endTimeMs = endTimeMs;
            this.speedDivisor = speedDivisor;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj != null && Segment.class == obj.getClass()) {
                Segment segment = (Segment) obj;
                // Equal only when start, end and divisor all match; the hash below combines the
                // same three fields.
                return this.startTimeMs == segment.startTimeMs && this.endTimeMs == segment.endTimeMs && this.speedDivisor == segment.speedDivisor;
            }
            return false;
        }

        public int hashCode() {
            return Objects.hash(Long.valueOf(this.startTimeMs), Long.valueOf(this.endTimeMs), Integer.valueOf(this.speedDivisor));
        }

        public String toString() {
            String deviceInfo = MediaUtil.DEVICE_INFO;
            Locale locale = Locale.US;
            return "Segment: startTimeMs=" + this.startTimeMs + ", endTimeMs=" + this.endTimeMs + ", speedDivisor=" + this.speedDivisor;
        }
    }
}
