package app.melody.task2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the scanning views' hide: the big scan animation, now moved onto the small one, gives way
 * to the small one (played again when a new scan starts).
 */
public final class ScanHideAnimatorListener extends AnimatorListenerAdapter {
    public final ScanFragment fragment;

    public ScanHideAnimatorListener(ScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ScanFragment fragment = this.fragment;
        if (fragment.getView() == null) {
            return;
        }
        fragment.mScanLottieView.cancelAnimation();
        fragment.mScanLottieViewBg.cancelAnimation();
        fragment.mLottieViews.setVisibility(View.GONE);
        fragment.mTxtViews.setVisibility(View.GONE);
        fragment.mScanningLottieSmall.setVisibility(View.VISIBLE);
    }
}
