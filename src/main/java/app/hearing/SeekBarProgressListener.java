/*
 * Seek bar listener for the detecting fragment that maps slider progress to an index among the
 * detection nodes and applies it through message 101 on the fragment's handler. While the user
 * drags, index changes are throttled against lastUpdateTime. An update is sent at once when 300 ms
 * have passed; otherwise it is rescheduled 300 ms later. Starting a drag fades out the guide
 * animation and marks tracking. Stopping a drag cancels any queued message and applies the current
 * index directly.
 */
package app.hearing;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.seekbar.COUISeekBar;
import com.oplus.melody.common.util.LogUtil;

public final class SeekBarProgressListener implements COUISeekBar.OnSeekBarChangeListener {
    public final HearingEnhancementDetectingFragmentV2 fragment;

    public SeekBarProgressListener(HearingEnhancementDetectingFragmentV2 detectFragment) {
        this.fragment = detectFragment;
    }

    // Tracking stopped: apply the value at the current index right away
    @Override
    public final void d(COUISeekBar cOUISeekBar) {
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.fragment;
        // Message 101 is removed first, so no delayed update fires after this direct one.
        hearingEnhancementDetectingFragmentV2.isTracking = false;
        hearingEnhancementDetectingFragmentV2.handler.removeMessages(101);
        HearingEnhancementDetectingFragmentV2.updateDetectValue(hearingEnhancementDetectingFragmentV2, hearingEnhancementDetectingFragmentV2.currentIndex);
    }

    // Progress changed: map it to a node index and throttle updates to one per 300 ms
    @Override
    public final void onProgressChanged(COUISeekBar cOUISeekBar, int progress, boolean fromUser) {
        // Index = (nodes − 1) × progress / (max − min), using integer division. Example: with 5
        // nodes, a range of 0 to 100 and progress 60, the index is 4 × 60 / 100 = 2.
        int size = (HearingEnhancementDetectingFragmentV2.DETECT_NODES.size() - 1) * progress;
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.fragment;
        int max = size / (hearingEnhancementDetectingFragmentV2.seekBar.getMax() - hearingEnhancementDetectingFragmentV2.seekBar.getMin());
        // Only a change of index schedules work, so movement within one node's span sends nothing.
        if (max != hearingEnhancementDetectingFragmentV2.currentIndex) {
            hearingEnhancementDetectingFragmentV2.currentIndex = max;
            long currentTimeMillis = System.currentTimeMillis() - hearingEnhancementDetectingFragmentV2.lastUpdateTime;
            Handler handler = hearingEnhancementDetectingFragmentV2.handler;
            // If 300 ms or more have passed, the update is sent now. Otherwise any queued update
            // is replaced by one 300 ms later, so rapid changes collapse into a single message.
            if (currentTimeMillis >= 300) {
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                return;
            }
            handler.removeMessages(101);
            handler.sendEmptyMessageDelayed(101, 300);
        }
    }

    // Tracking started: fade out the guide animation if it is still running
    @Override
    public final void a(COUISeekBar cOUISeekBar) {
        HearingEnhancementDetectingFragmentV2 hearingEnhancementDetectingFragmentV2 = this.fragment;
        LottieAnimationView view = hearingEnhancementDetectingFragmentV2.guideView;
        // The fade runs only while the guide is still animating; a guide that has already stopped
        // is left as it is.
        if (view != null && view.isAnimating()) {
            LogUtil.debug("HearingEnhancementDetectingFragmentV2", "onStartTrackingTouch, mGuideView fade out");
            hearingEnhancementDetectingFragmentV2.guideView.cancelAnimation();
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // After the 500 ms fade the guide is hidden (8 is View.GONE) and the reference
                    // is dropped, so later drags skip this block.
                    View view2 = SeekBarProgressListener.this.fragment.guideView;
                    if (view2 != null) {
                        view2.setVisibility(8);
                        SeekBarProgressListener.this.fragment.guideView = null;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            hearingEnhancementDetectingFragmentV2.guideView.startAnimation(alphaAnimation);
        }
        // Because the time is stamped at touch-down, an index change within the first 300 ms goes
        // through the delayed message.
        hearingEnhancementDetectingFragmentV2.lastUpdateTime = System.currentTimeMillis();
        hearingEnhancementDetectingFragmentV2.isTracking = true;
    }
}
