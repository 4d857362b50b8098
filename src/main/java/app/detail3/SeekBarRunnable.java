/*
 * Runs one of two deferred actions on the noise reduction view. Action 0 closes a throttle window
 * and, if a level was waiting, sends it and opens a new one-second window. Any other action
 * restores the level and shows a toast.
 */
package app.detail3;

import com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar.NoiseReductionButtonSeekBarView;

public final class SeekBarRunnable implements Runnable {
    public final int action;
    public final NoiseReductionButtonSeekBarView view;

    public SeekBarRunnable(NoiseReductionButtonSeekBarView noiseReductionButtonSeekBarView, int i) {
        this.action = i;
        this.view = noiseReductionButtonSeekBarView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        NoiseReductionButtonSeekBarView noiseReductionButtonSeekBarView = this.view;
        switch (this.action) {
            case 0:
                // The throttle is cleared first and set again only after a send. Example: changes
                // at 0.2 s and 0.5 s give one send when this runs at 1.0 s, then a new window
                // until 2.0 s.
                noiseReductionButtonSeekBarView.isThrottled = false;
                if (noiseReductionButtonSeekBarView.hasPendingLevel) {
                    noiseReductionButtonSeekBarView.sendLevel();
                    noiseReductionButtonSeekBarView.isThrottled = true;
                    noiseReductionButtonSeekBarView.handler.postDelayed(noiseReductionButtonSeekBarView.throttleRunnable, 1000L);
                }
                // Cleared on both paths, so a window with no waiting level ends throttling until
                // the next change.
                noiseReductionButtonSeekBarView.hasPendingLevel = false;
                break;
            default:
                int level = NoiseReductionButtonSeekBarView.DEFAULT_LEVEL;
                // Every action other than 0 takes this path.
                noiseReductionButtonSeekBarView.restoreLevel();
                com.oplus.melody.common.util.ToastUtil.show(noiseReductionButtonSeekBarView.getContext(), noiseReductionButtonSeekBarView.getContext().getString(2131887378));
                break;
        }
    }
}
