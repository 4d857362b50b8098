/*
 * Immutable description of one media period: its id, start and requested positions, duration and
 * content duration in microseconds, and five flags. The constructor checks the flag rules with
 * Assertions.checkArgument before storing any field. Each with-method returns this when the value
 * is unchanged, and otherwise builds a copy through the same constructor, so the checks run again.
 * equals and hashCode cover every field.
 */
package playback;

import app.media.util.Assertions;

import source.PeriodSource;

import java.util.Objects;

public final class PeriodInfo {
    public final long contentDurationUs;
    public final long durationUs;
    public final boolean hasPrecedingAd;
    public final boolean isLastInPeriod;
    public final boolean isPlaceholder;
    public final boolean isPlayable;
    public final boolean isSkippable;
    public final PeriodSource.MediaPeriodId periodId;
    public final long requestedPositionUs;
    public final long startPositionUs;

    public PeriodInfo(PeriodSource.MediaPeriodId mediaPeriodId, long startPositionUs, long requestedPositionUs, long durationUs, long contentDurationUs, boolean isPlaceholder, boolean isLastInPeriod, boolean hasPrecedingAd, boolean isSkippable, boolean isPlayable) {
        // z stays true unless isLastInPeriod is combined with any of hasPrecedingAd, isSkippable
        // or isPlayable.
        boolean z = true;
        // isPlayable and isSkippable each require hasPrecedingAd; for example isSkippable true
        // with hasPrecedingAd false is rejected here.
        Assertions.checkArgument(!isPlayable || hasPrecedingAd);
        Assertions.checkArgument(!isSkippable || hasPrecedingAd);
        // A last period may set none of the other three flags, so isLastInPeriod true with
        // isPlayable true is rejected.
        if (isLastInPeriod) {
            if (hasPrecedingAd || isSkippable || isPlayable) {
                z = false;
            }
            Assertions.checkArgument(z);
        }
        this.periodId = mediaPeriodId;
        this.startPositionUs = startPositionUs;
        this.requestedPositionUs = requestedPositionUs;
        this.durationUs = durationUs;
        this.contentDurationUs = contentDurationUs;
        this.isPlaceholder = isPlaceholder;
        this.isLastInPeriod = isLastInPeriod;
        this.hasPrecedingAd = hasPrecedingAd;
        this.isSkippable = isSkippable;
        this.isPlayable = isPlayable;
    }

    public PeriodInfo withRequestedPositionUs(long requestedPositionUs) {
        // Returning the same instance when nothing changes avoids allocating a new object.
        if (requestedPositionUs == this.requestedPositionUs) {
            return this;
        }
        return new PeriodInfo(this.periodId, this.startPositionUs, requestedPositionUs, this.durationUs, this.contentDurationUs, this.isPlaceholder, this.isLastInPeriod, this.hasPrecedingAd, this.isSkippable, this.isPlayable);
    }

    public PeriodInfo withStartPositionUs(long startPositionUs) {
        if (startPositionUs == this.startPositionUs) {
            return this;
        }
        return new PeriodInfo(this.periodId, startPositionUs, this.requestedPositionUs, this.durationUs, this.contentDurationUs, this.isPlaceholder, this.isLastInPeriod, this.hasPrecedingAd, this.isSkippable, this.isPlayable);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class rather than instanceof, and Objects.equals lets two null ids
        // match.
        if (o == null || PeriodInfo.class != o.getClass()) {
            return false;
        }
        PeriodInfo periodInfo = (PeriodInfo) o;
        return this.startPositionUs == periodInfo.startPositionUs && this.requestedPositionUs == periodInfo.requestedPositionUs && this.durationUs == periodInfo.durationUs && this.contentDurationUs == periodInfo.contentDurationUs && this.isPlaceholder == periodInfo.isPlaceholder && this.isLastInPeriod == periodInfo.isLastInPeriod && this.hasPrecedingAd == periodInfo.hasPrecedingAd && this.isSkippable == periodInfo.isSkippable && this.isPlayable == periodInfo.isPlayable && Objects.equals(this.periodId, periodInfo.periodId);
    }

    public int hashCode() {
        // Starts from 527, which is 17 * 31, plus the id hash, and casts each long to int, keeping
        // only its low 32 bits; a value such as 5000000 passes through unchanged, while larger
        // values lose their high bits.
        return ((((((((((((((((((this.periodId.hashCode() + 527) * 31) + ((int) this.startPositionUs)) * 31) + ((int) this.requestedPositionUs)) * 31) + ((int) this.durationUs)) * 31) + ((int) this.contentDurationUs)) * 31) + (this.isPlaceholder ? 1 : 0)) * 31) + (this.isLastInPeriod ? 1 : 0)) * 31) + (this.hasPrecedingAd ? 1 : 0)) * 31) + (this.isSkippable ? 1 : 0)) * 31) + (this.isPlayable ? 1 : 0);
    }
}
