package extractor.mp3;

import app.media.util.SearchUtil;
import extractor.SeekPoint;
import extractor.Seekable;

/**
 * Answers seek queries from two index-aligned arrays, offsets and timesUs, which the constructor
 * stores as given without copying. Each lookup finds a floor index with a binary search and reads
 * both arrays at that index, so the arrays must have equal length. The other getters return stored
 * constructor values.
 */
public final class FixedSeeker implements Seeker {
    public final long durationUs;
    public final long[] offsets;
    public final long sizeBytes;
    public final long[] timesUs;
    public final int averageBitrate;

    @Override
    public final Seekable.SeekPoints getSeekPoints(long timeUs) {
        long[] offsets = this.offsets;
        // The index is used in offsets, timesUs and the following entry, so it must lie inside the
        // arrays.
        int index = SearchUtil.binarySearchFloor(offsets, timeUs, true);
        long first = offsets[index];
        SeekPoint seekPoint = new SeekPoint(first, this.timesUs[index]);
        // Add the following entry as a second point unless the match is exact or the last one.
        if (first < timeUs && index != offsets.length - 1) {
            int next = index + 1;
            return new Seekable.SeekPoints(seekPoint, new SeekPoint(offsets[next], this.timesUs[next]));
        }
        return new Seekable.SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final int getAverageBitrate() {
        return this.averageBitrate;
    }

    @Override
    public final long getDurationUs() {
        return this.sizeBytes;
    }

    @Override
    public final long getOffsetForTime(long timeUs) {
        // Searches timesUs, then returns the offset at the same index, relying on the two arrays
        // being aligned.
        return this.offsets[SearchUtil.binarySearchFloor(this.timesUs, timeUs, true)];
    }

    @Override
    public final long getDataEnd() {
        return this.durationUs;
    }

    @Override
    public final boolean isSeekable() {
        // Always seekable, since the point tables are given up front.
        return true;
    }

    public FixedSeeker(long[] offsets, long[] timesUs, long sizeBytes, long dataEnd, long durationUs, int averageBitrate) {
        this.offsets = offsets;
        this.timesUs = timesUs;
        this.sizeBytes = sizeBytes;
        this.durationUs = durationUs;
        this.averageBitrate = averageBitrate;
    }
}
