/*
 * Declares playback analytics callbacks and the value types they carry. EventTime is an immutable
 * snapshot of timing and position data that is compared field by field. Events pairs a flag set
 * with the EventTime recorded for each flag in it. Every callback in the listener has an empty
 * default body, so an implementer overrides only the ones it needs.
 */
package analytics;

import android.util.SparseArray;

import app.util.convert.FlagSet;
import app.util.convert.PlaybackParameters;
import app.util.convert.Timeline;
import app.util.convert.VideoSize;

import java.util.Objects;

import playback.DecoderCounters;
import playback.Player;

import source.MediaLoadData;
import source.PersonalDressDetailFragment.MediaPeriodId;

public interface AnalyticsListener {

    /**
     * Immutable: every field is final and set once by the constructor, so an instance can serve as
     * a map or set key.
     */
    public static final class EventTime {
        public final long realtimeMs;
        public final Timeline timeline;
        public final int windowIndex;
        public final MediaPeriodId mediaPeriodId;
        public final long positionMs;
        public final Timeline currentTimeline;
        public final int currentWindowIndex;
        public final MediaPeriodId currentMediaPeriodId;
        public final long currentPositionMs;
        public final long bufferedDurationMs;

        public EventTime(long realtimeMs, Timeline timeline, int windowIndex, MediaPeriodId mediaPeriodId, long positionMs, Timeline currentTimeline, int currentWindowIndex, MediaPeriodId currentMediaPeriodId, long currentPositionMs, long bufferedDurationMs) {
            this.realtimeMs = realtimeMs;
            this.timeline = timeline;
            this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId;
            this.positionMs = positionMs;
            this.currentTimeline = currentTimeline;
            this.currentWindowIndex = currentWindowIndex;
            this.currentMediaPeriodId = currentMediaPeriodId;
            this.currentPositionMs = currentPositionMs;
            this.bufferedDurationMs = bufferedDurationMs;
        }

        /**
         * Compares all ten fields: primitives with ==, and object fields with Objects.equals, so
         * two null timelines or two null period ids count as equal.
         */
        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Uses an exact class check rather than instanceof; because the class is final, the
            // two give the same answer.
            if (obj == null || EventTime.class != obj.getClass()) {
                return false;
            }
            EventTime eventTime = (EventTime) obj;
            return this.realtimeMs == eventTime.realtimeMs && this.windowIndex == eventTime.windowIndex && this.positionMs == eventTime.positionMs && this.currentWindowIndex == eventTime.currentWindowIndex && this.currentPositionMs == eventTime.currentPositionMs && this.bufferedDurationMs == eventTime.bufferedDurationMs && Objects.equals(this.timeline, eventTime.timeline) && Objects.equals(this.mediaPeriodId, eventTime.mediaPeriodId) && Objects.equals(this.currentTimeline, eventTime.currentTimeline) && Objects.equals(this.currentMediaPeriodId, eventTime.currentMediaPeriodId);
        }

        @Override
        public final int hashCode() {
            // Hashes the same ten fields that equals compares, so equal instances always get equal
            // hash codes.
            return Objects.hash(Long.valueOf(this.realtimeMs), this.timeline, Integer.valueOf(this.windowIndex), this.mediaPeriodId, Long.valueOf(this.positionMs), this.currentTimeline, Integer.valueOf(this.currentWindowIndex), this.currentMediaPeriodId, Long.valueOf(this.currentPositionMs), Long.valueOf(this.bufferedDurationMs));
        }
    }

    /**
     * Holds the flags of one batch of events together with the EventTime of each flag.
     */
    public static final class Events {
        public final FlagSet flagSet;
        public final SparseArray<EventTime> eventTimes;

        /**
         * Copies from allEventTimes only the entries whose keys are flags in flagSet, in the order
         * flagSet yields them by index.
         */
        public Events(FlagSet flagSet, SparseArray<EventTime> allEventTimes) {
            this.flagSet = flagSet;
            SparseArray<EventTime> ordered = new SparseArray<>(flagSet.flags.size());
            for (int index = 0; index < flagSet.flags.size(); index++) {
                int flag = flagSet.get(index);
                EventTime eventTime = allEventTimes.get(flag);
                // Acts as a null check. SparseArray.get returns null for a missing key, so this
                // throws NullPointerException unless every flag in the set has an event time.
                eventTime.getClass();
                // append is the fast path when keys arrive in ascending order; for other orders,
                // SparseArray falls back to an ordered insert.
                ordered.append(flag, eventTime);
            }
            this.eventTimes = ordered;
        }

        /**
         * Looks the flag up by its value in flags, whereas the constructor reads flags by position
         * through flagSet.get.
         */
        public final boolean containsEvent(int flag) {
            return this.flagSet.flags.get(flag);
        }
    }

    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    default void onFramesDropped(EventTime eventTime, int count, long elapsedMs) {
    }

    default void onStateChanged(int state) {
    }

    default void onLoadData(MediaLoadData mediaLoadData) {
    }

    default void onDecoderCounters(DecoderCounters decoderCounters) {
    }

    default void onVideoSizeChanged(VideoSize videoSize) {
    }

    default void onLoadDataEvent(EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    /**
     * Receives the player together with one Events batch; containsEvent tells which flags the
     * batch holds.
     */
    default void onEvents(Player player, Events events) {
    }
}
