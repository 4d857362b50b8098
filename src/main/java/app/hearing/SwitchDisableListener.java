/*
 * Dialog button handler that turns off a record's switch. It stops the switch's loading state,
 * unchecks it, and then hands the fragment and the record to a runnable on the common fork-join
 * pool, which runs that work off the calling thread.
 */
package app.hearing;

import android.content.DialogInterface;

import com.garberex.appcompat.couiswitch.COUISwitch;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import app.dispatch.DispatchRunnable;

import java.util.concurrent.ForkJoinPool;

public final class SwitchDisableListener implements DialogInterface.OnClickListener {
    public final HearingEnhancementListFragment fragment;
    public final COUISwitch switchView;
    public final HearingEnhancementEntity entity;

    public SwitchDisableListener(HearingEnhancementListFragment hearingEnhancementListFragment, COUISwitch cOUISwitch, HearingEnhancementEntity hearingEnhancementEntity) {
        this.fragment = hearingEnhancementListFragment;
        this.switchView = cOUISwitch;
        this.entity = hearingEnhancementEntity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HearingEnhancementListFragment fragment = this.fragment;
        COUISwitch switchView = this.switchView;
        // The switch is updated on the calling thread before the background work starts, so the
        // view changes without waiting for that work.
        switchView.stopLoading();
        switchView.setChecked(false);
        ForkJoinPool.commonPool().execute(new DispatchRunnable(17, fragment, this.entity));
    }
}
