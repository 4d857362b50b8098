package app.melody.task2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.async.ThreadUtils;

import com.heytap.headset.component.scan.ScanViewModel;
import com.oplus.melody.common.util.LogUtil;

/**
 * Type 0 switches the fragment from the scanning view to the result list. Every other type posts a
 * task built from the view model and the view lifecycle owner. It does so only while the fragment
 * has a view and a view model.
 */
public final class ScanResultAnimator implements Runnable {
    public final int type;
    public final ScanFragment fragment;

    public ScanResultAnimator(ScanFragment scanFragment, int type) {
        this.type = type;
        this.fragment = scanFragment;
    }

    @Override
    public final void run() {
        ScanFragment fragment = this.fragment;
        switch (this.type) {
            case 0: {
                // Drops every pending callback on the fragment handler before the transition
                // starts.
                fragment.mHandler.removeCallbacksAndMessages(null);
                // Runs only while the list is not yet visible, so a repeated post does not restart
                // the animation.
                if (fragment.mScanRecyclerView.getVisibility() != View.VISIBLE) {
                    fragment.mIsScanning = false;
                    // fade out the scanning views and move the big animation onto the small one
                    Property<View, Float> alpha = View.ALPHA;
                    // Fades start at 0 ms: the text ends at 500, the background at 800 and the big
                    // animation at 1300.
                    ObjectAnimator txtFadeOut = ObjectAnimator.ofFloat(fragment.mTxtViews, alpha, new float[]{1.0F, 0.0F});
                    txtFadeOut.setInterpolator(new LinearInterpolator());
                    txtFadeOut.setDuration(500L);
                    ObjectAnimator lottieFadeOut = ObjectAnimator.ofFloat(fragment.mScanLottieView, alpha, new float[]{1.0F, 0.0F});
                    lottieFadeOut.setInterpolator(new LinearInterpolator());
                    lottieFadeOut.setDuration(1300L);
                    ObjectAnimator lottieBgFadeOut = ObjectAnimator.ofFloat(fragment.mScanLottieViewBg, alpha, new float[]{1.0F, 0.0F});
                    lottieBgFadeOut.setInterpolator(new LinearInterpolator());
                    lottieBgFadeOut.setDuration(800L);
                    int[] smallLocation = new int[2];
                    fragment.mScanningLottieSmall.getLocationInWindow(smallLocation);
                    int[] lottieLocation = new int[2];
                    fragment.mLottieViews.getLocationInWindow(lottieLocation);
                    // -2 is WRAP_CONTENT for both dimensions.
                    fragment.mScanningLottieSmall.measure(-2, -2);
                    float smallCenterX = fragment.mScanningLottieSmall.getWidth() / 2.0F + smallLocation[0];
                    // Offsets are between view centres in window coordinates. For example, a small
                    // centre at x 100 and a big centre at x 300 give deltaX -200.
                    float deltaX = smallCenterX - (fragment.mLottieViews.getWidth() / 2.0F + lottieLocation[0]);
                    float smallCenterY = fragment.mScanningLottieSmall.getHeight() / 2.0F + smallLocation[1];
                    float deltaY = smallCenterY - (fragment.mLottieViews.getHeight() / 2.0F + lottieLocation[1]);
                    int smallWidth = fragment.mScanningLottieSmall.getWidth();
                    LogUtil.debug("ScanFragment",
                            new StringBuilder("showScanResultView mScanningLottieSmall.width = ").append(smallWidth).append(", mScanLottieView.width = ")
                            .append(fragment.mScanLottieView.getWidth()).append(", deltaX = ").append(deltaX).append(", deltaY = ").append(deltaY)
                            .toString());
                    // A single value animates from the current translation to the offset, from 500
                    // to 1100 ms.
                    ObjectAnimator moveX = ObjectAnimator.ofFloat(fragment.mLottieViews, View.TRANSLATION_X, new float[]{deltaX});
                    moveX.setInterpolator(new LinearInterpolator());
                    moveX.setDuration(600L);
                    moveX.setStartDelay(500L);
                    Property<View, Float> translationY = View.TRANSLATION_Y;
                    ObjectAnimator moveY = ObjectAnimator.ofFloat(fragment.mLottieViews, translationY, new float[]{deltaY});
                    moveY.setInterpolator(new LinearInterpolator());
                    moveY.setDuration(600L);
                    moveY.setStartDelay(500L);
                    float smallLottieWidth = fragment.mScanningLottieSmall.getWidth();
                    // The ratio uses mScanLottieView's width but scales mLottieViews. For example,
                    // 60 / 240 scales both axes to 0.25. Both views must already be laid out.
                    float scale = smallLottieWidth / fragment.mScanLottieView.getWidth();
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(fragment.mLottieViews, View.SCALE_X, new float[]{1.0F, scale});
                    scaleX.setInterpolator(new LinearInterpolator());
                    scaleX.setDuration(600L);
                    scaleX.setStartDelay(500L);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(fragment.mLottieViews, View.SCALE_Y, new float[]{1.0F, scale});
                    scaleY.setInterpolator(new LinearInterpolator());
                    scaleY.setDuration(600L);
                    scaleY.setStartDelay(500L);
                    AnimatorSet hideScanSet = new AnimatorSet();
                    // ScanHideAnimatorListener fires once this whole set ends, after the 1300 ms
                    // fade.
                    hideScanSet.playTogether(txtFadeOut, lottieFadeOut, lottieBgFadeOut, moveX, moveY, scaleX, scaleY);
                    hideScanSet.addListener(new ScanHideAnimatorListener(fragment));
                    hideScanSet.start();
                    // then fade in the tips and the result list
                    ObjectAnimator tipsFadeIn = ObjectAnimator.ofFloat(fragment.mControlTips, alpha, new float[]{0.0F, 1.0F});
                    tipsFadeIn.setInterpolator(new LinearInterpolator());
                    tipsFadeIn.setDuration(400L);
                    tipsFadeIn.setStartDelay(900L);
                    ObjectAnimator tipsMoveY = ObjectAnimator.ofFloat(fragment.mControlTips, translationY, new float[]{0.0F});
                    tipsMoveY.setInterpolator(new LinearInterpolator());
                    tipsMoveY.setDuration(400L);
                    tipsMoveY.setStartDelay(900L);
                    // The tip views and the list fade in from 1100 to 1600 ms.
                    ObjectAnimator tipViewsFadeIn = ObjectAnimator.ofFloat(fragment.mScanningTipViews, alpha, new float[]{0.0F, 1.0F});
                    tipViewsFadeIn.setInterpolator(new LinearInterpolator());
                    tipViewsFadeIn.setDuration(500L);
                    tipViewsFadeIn.setStartDelay(1100L);
                    ObjectAnimator listFadeIn = ObjectAnimator.ofFloat(fragment.mScanRecyclerView, alpha, new float[]{0.0F, 1.0F});
                    listFadeIn.setInterpolator(new LinearInterpolator());
                    listFadeIn.setDuration(500L);
                    listFadeIn.setStartDelay(1100L);
                    AnimatorSet showResultSet = new AnimatorSet();
                    showResultSet.playTogether(tipViewsFadeIn, listFadeIn, tipsFadeIn, tipsMoveY);
                    showResultSet.addListener(new ResultShowAnimatorListener(fragment));
                    // This set starts at the same moment as the hide set, so its delays count from
                    // now and it overlaps the hide.
                    showResultSet.start();
                    AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
                    ActionBar actionBar;
                    // No attached activity means no action bar call.
                    if (activity != null) {
                        actionBar = activity.getSupportActionBar();
                    } else {
                        actionBar = null;
                    }
                    if (actionBar != null) {
                        actionBar.p(true);
                    }
                    // The empty-state views disappear at once, without waiting for the animations.
                    fragment.mNoDeviceScannedImageView.setVisibility(View.GONE);
                    fragment.mNoDeviceScannedTextView.setVisibility(View.GONE);
                    fragment.mGotoConnectGuideTextView.setVisibility(View.GONE);
                    fragment.mRescanButton.setVisibility(View.GONE);
                }
                return;
            }
            // Type 1 and the default branch do the same thing.
            case 1:
                if (fragment.getView() != null) {
                    ScanViewModel viewModel = fragment.mViewModel;
                    if (viewModel != null) {
                        ThreadUtils.post(new androidx.media3.session.s_2(28, viewModel, fragment.getViewLifecycleOwner()));
                    }
                }
                return;
            default:
                if (fragment.getView() != null) {
                    ScanViewModel viewModel = fragment.mViewModel;
                    if (viewModel != null) {
                        ThreadUtils.post(new androidx.media3.session.s_2(28, viewModel, fragment.getViewLifecycleOwner()));
                    }
                }
                return;
        }
    }
}
