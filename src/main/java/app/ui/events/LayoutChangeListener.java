/*
 * Layout change listener that acts on one of two targets chosen by kind. Kind 0 shifts a scroll
 * helper's offset by the view's new top. Any other kind sizes the touch area of the firmware
 * upgrade progress bar to the view's new bounds.
 */
package app.ui.events;

import android.view.View;

import com.garberex.appcompat.progressbar.COUIInstallLoadProgress;

import app.firmwareupgrade.FirmwareUpgradeFragment;
import com.oplus.melody.common.util.LogUtil;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object target;

    public LayoutChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            case 0:
                ScrollViewHelper helper = (ScrollViewHelper) target;
                // Example: scrollY 300 and top 120 give an offset of 180.
                helper.updateOffset(helper.scrollView.getScrollY() - top);
                break;
            default:
                LogUtil.debug("FirmwareUpgradeFragment", "mUpgradeProgress.onLayoutChange (" + left + ", " + top + ", " + right + ", " + bottom + ")");
                FirmwareUpgradeFragment fragment = (FirmwareUpgradeFragment) target;
                COUIInstallLoadProgress progress = fragment.mUpgradeProgress;
                if (progress == null) {
                    // Kotlin's throwUninitializedPropertyAccessException always throws, so a null
                    // progress bar ends the callback here.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mUpgradeProgress");
                    throw null;
                }
                // Width and height come from the new bounds: left 10 and right 250 give a touch
                // width of 240.
                progress.setTouchModeWidth(right - left);
                COUIInstallLoadProgress progressForHeight = fragment.mUpgradeProgress;
                if (progressForHeight == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mUpgradeProgress");
                    throw null;
                }
                progressForHeight.setTouchModeHeight(bottom - top);
                break;
        }
    }
}
