/*
 * Passes a section seek bar's user-made section changes to the noise reduction view and records
 * whether a touch drag is in progress.
 */
package app.detail3;

import com.oplus.melody.ui.component.detail.opsreduction.buttonseekbar.NoiseReductionButtonSeekBarView;
import com.oplus.melody.ui.widget.MelodyCompatSectionSeekBar;

public final class SectionSeekBarListener implements MelodyCompatSectionSeekBar.OnSectionChangeListener {
    public final NoiseReductionButtonSeekBarView view;
    /**
     * True from start to stop of a touch. It is only ever set in this listener.
     */
    public boolean tracking = false;

    public SectionSeekBarListener(NoiseReductionButtonSeekBarView noiseReductionButtonSeekBarView) {
        this.view = noiseReductionButtonSeekBarView;
    }

    @Override
    public void onSectionChanged(MelodyCompatSectionSeekBar seekBar, int section, boolean fromUser) {
        // Section changes set from code are dropped, so they are not sent back to the view as a
        // chosen level.
        if (fromUser) {
            view.onLevelChosen(section);
        }
    }

    @Override
    public void onStartTrackingTouch(MelodyCompatSectionSeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(MelodyCompatSectionSeekBar seekBar) {
        tracking = false;
    }
}
