/*
 * Maps media timestamps onto a common timeline by adding an offset chosen from the first adjusted
 * sample, and unwraps 90 kHz timestamps that wrap every 2^33 ticks into microseconds. reset sets
 * the desired first timestamp and clears the offset. The first adjust call then fixes the offset
 * so that sample maps to that timestamp, and later calls reuse it. lastSampleTime remembers the
 * last unadjusted time, so the unwrap methods can place a new timestamp in the wrap period near
 * it. Every public method synchronizes on the instance.
 */
package app.media.util;

import androidx.media3.common.util.Util;

import java.math.RoundingMode;

public final class TimestampAdjuster {
    public long lastSampleTime;
    public long lastTimestamp;
    public final ThreadLocal<Long> pendingTimestamp = new ThreadLocal<>();
    public long timestampOffset;

    public TimestampAdjuster(long timestamp) {
        reset(timestamp);
    }

    public final synchronized long adjust(long timeUs) {
        boolean hasOffset = false;
        // Long.MIN_VALUE + 1 serves as the unset marker; it passes through unchanged without
        // fixing the offset or updating lastSampleTime.
        if (timeUs == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        synchronized (this) {
            hasOffset = this.timestampOffset != -9223372036854775807L;
        }
        if (!hasOffset) {
            long firstTimestamp = this.lastTimestamp;
            // A lastTimestamp of Long.MAX_VALUE - 1 means the first timestamp is read from this
            // thread's pendingTimestamp; getClass throws NullPointerException if the thread never
            // set it.
            if (firstTimestamp == 9223372036854775806L) {
                Long pending = this.pendingTimestamp.get();
                pending.getClass();
                firstTimestamp = pending.longValue();
            }
            // Example: reset(1_000_000) followed by adjust(5_000_000) sets the offset to
            // -4_000_000, so that sample maps to 1_000_000 and adjust(5_040_000) maps to
            // 1_040_000. notifyAll wakes any threads waiting on this instance.
            this.timestampOffset = firstTimestamp - timeUs;
            notifyAll();
        }
        this.lastSampleTime = timeUs;
        return this.timestampOffset + timeUs;
    }

    public final synchronized long getLastTimestamp() {
        long timestamp = this.lastTimestamp;
        // Both Long.MAX_VALUE and Long.MAX_VALUE - 1 are reported as unset.
        if (timestamp != Long.MAX_VALUE && timestamp != 9223372036854775806L) {
            return timestamp;
        }
        return -9223372036854775807L;
    }

    public final synchronized void reset(long timestamp) {
        this.lastTimestamp = timestamp;
        // Long.MAX_VALUE means no adjustment: the offset becomes 0 at once, so adjust returns
        // times unchanged.
        this.timestampOffset = timestamp == Long.MAX_VALUE ? 0L : -9223372036854775807L;
        this.lastSampleTime = -9223372036854775807L;
    }

    public final synchronized long unwrapClosest(long pts) {
        long timeUs;
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastSample = this.lastSampleTime;
        if (lastSample != -9223372036854775807L) {
            long lastPts = Util.scaleLargeValue(lastSample, 90000L, 1000000L, RoundingMode.DOWN);
            // Adding half a period before dividing rounds to the nearest wrap count. The
            // candidates in the wrap below and in the wrap at that count are compared, and the one
            // closer to the last sample wins, with ties going to the upper one. Example: with the
            // last sample at 2^33 + 10 ticks and pts 5, wraps is 1, the candidates are 5 and 2^33
            // + 5, and 2^33 + 5 is chosen.
            long wraps = (lastPts + 4294967296L) / 8589934592L;
            long below = ((wraps - 1) * 8589934592L) + pts;
            long above = pts + (wraps * 8589934592L);
            if (Math.abs(below - lastPts) < Math.abs(above - lastPts)) {
                above = below;
            }
            pts = above;
        }
        timeUs = Util.scaleLargeValue(pts, 1000000L, 90000L, RoundingMode.DOWN);
        return adjust(timeUs);
    }

    public final synchronized long unwrapCeil(long pts) {
        long timeUs;
        if (pts == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        long lastSample = this.lastSampleTime;
        if (lastSample != -9223372036854775807L) {
            long lastPts = Util.scaleLargeValue(lastSample, 90000L, 1000000L, RoundingMode.DOWN);
            // Picks the smallest unwrapped value not below the last sample: the same wrap if pts
            // falls at or after it there, otherwise the next wrap. Example: with the last sample
            // at 2^33 + 10 and pts 5, wraps is 1; since 2^33 + 5 is below the last sample, 2 *
            // 2^33 + 5 is used.
            long wraps = lastPts / 8589934592L;
            long sameWrap = pts + (wraps * 8589934592L);
            pts += ((wraps + 1) * 8589934592L);
            if (sameWrap >= lastPts) {
                pts = sameWrap;
            }
        }
        timeUs = Util.scaleLargeValue(pts, 1000000L, 90000L, RoundingMode.DOWN);
        return adjust(timeUs);
    }
}
