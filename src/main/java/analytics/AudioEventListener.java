/*
 * Declares abstract callbacks about audio and video decoders, formats, frames, positions and sink
 * errors. It adds setPlayer, attach, updateMediaPeriods and release, and inherits four other
 * listener interfaces.
 */
package analytics;

import collect.immutable.MediaPeriodInfo;

import android.os.Looper;

import androidx.media3.common.Format;

import app.util.convert.ImmutableList;

import connection.ConnectionState;

import drm.DrmEventListener;

import playback.DecoderCounters;
import playback.DecoderReuseEvaluation;
import playback.Player;

import app.task3.DecoderInfo;

import source.MediaSourceListener;
import source.PersonalDressDetailFragment.MediaPeriodId;

/**
 * None of these methods has a default body. A class implementing this interface must supply every
 * one of them, plus all abstract methods of the four interfaces it extends.
 */
public interface AudioEventListener extends ImmutableList.PlayToneStateMachine, MediaSourceListener, ConnectionState.Listener, DrmEventListener {
    void onSinkError(Exception error);

    void onAudioEnabled(DecoderCounters counters);

    void onPositionAdvancing(long timeMs);

    void onAudioCodecError(Exception error);

    void onVideoCodecError(Exception error);

    void onTrackInitialized(DecoderInfo decoderInfo);

    void onFirstFrameRendered(long renderTimeMs, Object output);

    void onVideoFormatChanged(Format format, DecoderReuseEvaluation evaluation);

    /**
     * Takes no arguments, unlike most callbacks here, so an implementer receives no time or
     * position with it.
     */
    void notifySeekStarted();

    void onAudioDecoderReleased(String decoderName);

    void onAudioDisabled(DecoderCounters counters);

    void onStatusChanged(int status, int reason, boolean active);

    void onUnderrun(long bufferSizeMs, int bufferSize, long elapsedMs);

    void onAudioFormatChanged(Format format, DecoderReuseEvaluation evaluation);

    void onVideoDecoderInitialized(long initializedTimeMs, long initializationDurationMs, String decoderName);

    void onVideoEnabled(DecoderCounters counters);

    void onDroppedFrames(int count, long elapsedMs);

    void onTrackReleased(DecoderInfo decoderInfo);

    void onVideoDecoderReleased(String decoderName);

    void updateMediaPeriods(MediaPeriodInfo queue, MediaPeriodId readingPeriod);

    void attach(ScanFragment scanFragment);

    void release();

    void onAudioDecoderInitialized(long initializedTimeMs, long initializationDurationMs, String decoderName);

    void onFrameProcessingOffset(int frameCount, long offsetUs);

    void onVideoDisabled(DecoderCounters counters);

    void setPlayer(Player player, Looper looper);
}
