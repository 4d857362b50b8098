/*
 * Plays a SoundPool sample as soon as a load finishes, after logging the sample id and status that
 * the pool reports.
 */
package com.oplus.melody.model.repository.earphone;

import android.media.SoundPool;

import app.util.convert.BundleHelper;

public final class AiSummaryToneLoadListener implements SoundPool.OnLoadCompleteListener {
    public final int sampleId;
    public final SoundPool soundPool;

    public AiSummaryToneLoadListener(SoundPool soundPool, int sampleId) {
        this.soundPool = soundPool;
        this.sampleId = sampleId;
    }

    @Override
    public void onLoadComplete(SoundPool pool, int loadedSampleId, int status) {
        BundleHelper.logDebug(loadedSampleId, status, "playAISummaryTone loadComplete sampleId:", " status:", "EarphoneRepository");
        // Plays the id given at construction, not the reported one, at full volume on both
        // channels with priority 1, no loop and normal rate, whatever the reported status.
        this.soundPool.play(this.sampleId, 1.0f, 1.0f, 1, 0, 1.0f);
    }
}
