/*
 * Maps between byte positions and playback time in an MP3 stream using an optional 100-entry table
 * of contents, where entry i is the scaled position (0..256) at i percent of the duration.
 * Positions are taken relative to dataStart, and the first frameSize bytes are treated as header.
 * Both directions interpolate linearly between neighbouring entries, with 256 as the end after
 * entry 99. Without a table the seeker reports itself unseekable and falls back to fixed answers.
 */
package extractor.mp3;

import app.media.util.Assertions;
import app.media.util.SearchUtil;
import extractor.SeekPoint;
import extractor.Seekable;

public final class XingSeeker implements Seeker {
    public final int averageBitrate;
    public final long dataEnd;
    public final long dataSize;
    public final long dataStart;
    public final long durationUs;
    public final int frameSize;
    public final long[] toc;

    @Override
    public final long getOffsetForTime(long position) {
        long upperPosition;
        long offset = position - this.dataStart;
        // Without a table, or for positions inside the first frame, the result is time 0.
        if (!isSeekable() || offset <= this.frameSize) {
            return 0L;
        }
        long[] toc = this.toc;
        Assertions.checkStateNotNull(toc);
        // The table of contents maps each percent of the duration to a position scaled to 0..256.
        double scaledPosition = (offset * 256.0d) / this.dataSize;
        int index = SearchUtil.binarySearchFloor(toc, (long) scaledPosition, true);
        long durationUs = this.durationUs;
        long lowerTimes = ((long) index) * durationUs;
        long hundred = 100;
        long lowerTimeUs = lowerTimes / hundred;
        long lowerPosition = toc[index];
        long upperTimeUs = ((index + 1) * durationUs) / hundred;
        // Entry 99 has no successor, so the end of the data (256) bounds the last interval.
        if (index == 99) {
            upperPosition = 256;
        } else {
            upperPosition = toc[index + 1];
        }
        // Interpolates inside the interval; equal neighbours give fraction 0 and avoid dividing by
        // zero. Example: durationUs 10,000,000 and index 10 give bounds 1,000,000 and 1,100,000,
        // and a scaled position halfway between toc[10] and toc[11] gives 1,050,000.
        return Math.round((lowerPosition == upperPosition ? 0.0d : (scaledPosition - lowerPosition) / (upperPosition - lowerPosition)) * (upperTimeUs - lowerTimeUs)) + lowerTimeUs;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final Seekable.SeekPoints getSeekPoints(long timeUs) {
        if (!isSeekable()) {
            // Without a table the only point is time 0 at the byte just past the first frame.
            SeekPoint seekPoint = new SeekPoint(0L, this.dataStart + this.frameSize);
            return new Seekable.SeekPoints(seekPoint, seekPoint);
        }
        long clampedTimeUs = SearchUtil.clamp(timeUs, 0L, this.durationUs);
        double percent = (clampedTimeUs * 100.0d) / this.durationUs;
        double scaledPosition = 0.0d;
        // A percentage of 0 keeps the scaled position at 0, and 100 or more maps to the end (256).
        if (!(percent <= 0.0d)) {
            if (percent >= 100.0d) {
                scaledPosition = 256.0d;
            } else {
                // Interpolate between the two table entries around the percentage.
                int index = (int) percent;
                long[] toc = this.toc;
                Assertions.checkStateNotNull(toc);
                double lower = toc[index];
                double upper;
                if (index == 99) {
                    upper = 256.0d;
                } else {
                    upper = toc[index + 1];
                }
                // Example: percent 12.5 with toc[12] = 30 and toc[13] = 34 gives 30 + 4 × 0.5 =
                // 32.
                scaledPosition = lower + ((upper - lower) * (percent - ((double) index)));
            }
        }
        // The byte offset is clamped to frameSize..dataSize-1, so a seek never lands inside the
        // first frame or past the last byte.
        SeekPoint seekPoint = new SeekPoint(clampedTimeUs, this.dataStart + SearchUtil.clamp(Math.round((scaledPosition / 256.0d) * this.dataSize), this.frameSize, this.dataSize - 1));
        return new Seekable.SeekPoints(seekPoint, seekPoint);
    }

    @Override
    public final boolean isSeekable() {
        return this.toc != null;
    }

    @Override
    public final long getDataEnd() {
        return this.dataEnd;
    }

    @Override
    public final int getAverageBitrate() {
        return this.averageBitrate;
    }

    public XingSeeker(long dataStart, int frameSize, long durationUs, int averageBitrate, long dataSize, long[] toc) {
        this.dataStart = dataStart;
        this.frameSize = frameSize;
        this.durationUs = durationUs;
        this.averageBitrate = averageBitrate;
        this.dataSize = dataSize;
        this.toc = toc;
        // An unknown size (-1) makes the data end unknown (-1) as well.
        this.dataEnd = dataSize != -1 ? dataStart + dataSize : -1L;
    }
}
