/*
 * Delayed check that ends a looped segment of the detection video. Each run compares the player
 * position with the segment end. If the position is still short of the end, the check is scheduled
 * again with the same values. Once the position is within one 16 ms frame of the end, the video
 * either seeks back to the segment start and keeps checking, or pauses.
 */
package app.hearing;

import app.connection.ActionDispatcher;
import app.log.LogHelper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

public final class VideoEndRunnable implements Runnable {
    public final HearingDetectFragment fragment;
    public final long mEndPosition;
    public final boolean mIsAutoLoop;
    public final long mSeekPosition;

    public VideoEndRunnable(HearingDetectFragment hearingDetectFragment, long endPosition, boolean isAutoLoop, long seekPosition) {
        this.fragment = hearingDetectFragment;
        this.mEndPosition = endPosition;
        this.mIsAutoLoop = isAutoLoop;
        this.mSeekPosition = seekPosition;
    }

    @Override
    public final void run() {
        HearingDetectFragment hearingDetectFragment = this.fragment;
        MelodyVideoAnimationView animView = hearingDetectFragment.mAnimView;
        int currentPosition = animView.getCurrentPosition();
        StringBuilder builder = ActionDispatcher.concatInt(currentPosition, "onVideoEndDelayed curMillis = ", ", frameMils = 16 , endPosition = ");
        long endPosition = this.mEndPosition;
        LogUtil.debug("GoldHearingDetectFragmentV2", builder.append(endPosition).toString());
        boolean isAutoLoop = this.mIsAutoLoop;
        long seekPosition = this.mSeekPosition;
        // Within one frame of the end: loop back or pause, otherwise keep waiting
        if (currentPosition + 16 > endPosition) {
            // Looping needs both the auto-loop flag and the fragment's resumePending; with
            // resumePending cleared, the next end becomes a pause.
            if (isAutoLoop && hearingDetectFragment.resumePending) {
                int seekTo = (int) seekPosition;
                LogHelper.debugValue(seekTo, "onVideoEndDelayed seekTo = ", "GoldHearingDetectFragmentV2");
                hearingDetectFragment.mAnimView.seekTo(seekTo);
                hearingDetectFragment.scheduleVideoEnd(seekPosition, endPosition, isAutoLoop);
                return;
            }
            LogUtil.debug("GoldHearingDetectFragmentV2", "onVideoEndDelayed pause");
            hearingDetectFragment.mAnimView.pause();
            return;
        }
        hearingDetectFragment.scheduleVideoEnd(seekPosition, endPosition, isAutoLoop);
    }
}
