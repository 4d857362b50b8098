/*
 * Runs actions on the hearing detection fragment, selected by kind. Kinds 0 and 1 release the
 * audition player. Kind 2 resets the audition buttons and kind 3 enters saving mode. Kind 4
 * rebuilds the audition player and starts loading its audio. Kind 5 shows a toast. Any other kind
 * removes the device's entry from the enhancement repository and calls updatePage(false, null) on
 * the host activity. Kinds 2, 3 and 5, and the UI part of the last kind, first check that the
 * fragment or its activity is still usable.
 */
package app.hearing;

import android.media.MediaPlayer;
import android.widget.Toast;

import app.async.ThreadUtils;
import app.async.TimeoutFuture;
import app.callbacks.ResultHandler;
import app.callbacks.ViewModelResultMapper;
import app.download.DownloadRepository;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;

import java.util.concurrent.TimeUnit;

public final class FragmentTask implements Runnable {
    public final int kind;
    public final HearingEnhancementDetectFragment owner;

    public FragmentTask(HearingEnhancementDetectFragment hearingEnhancementDetectCompleteFragment, int kind) {
        this.kind = kind;
        this.owner = hearingEnhancementDetectCompleteFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HearingEnhancementDetectFragment fragment = this.owner;
        switch (this.kind) {
            case 0:
                int defaultValue = HearingEnhancementActivity.DEFAULT_VALUE;
                fragment.releaseAudition();
                return;
            case 1:
                int activityDefault = HearingEnhancementActivity.DEFAULT_VALUE;
                fragment.releaseAudition();
                return;
            case 2:
                float[] frequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                if (fragment.isAdded()) {
                    fragment.resetAuditionButtons();
                    return;
                }
                return;
            case 3:
                float[] savingFrequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                // Saving mode is skipped once detectionSaved is set or the activity is gone.
                if (fragment.isActivityAlive() && !fragment.detectionSaved) {
                    fragment.enterSavingMode();
                    return;
                }
                return;
            case 4:
                float[] auditionFrequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                fragment.getClass();
                // The same TimeoutFuture, built with a 2-second limit, is handed to the prepared
                // listener, the error listener and the ResultHandler, tying the three together.
                TimeoutFuture timeoutFuture = new TimeoutFuture<>(2L, TimeUnit.SECONDS);
                MediaPlayer mediaPlayer = fragment.mediaPlayer;
                // An existing player is released first, so the fragment holds a single
                // MediaPlayer, and auditioning is reset because the old playback has ended.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    fragment.mediaPlayer = null;
                    fragment.auditioning = false;
                }
                fragment.mediaPlayer = new MediaPlayer();
                fragment.mediaPlayer.setLooping(true);
                fragment.mediaPlayer.setAudioStreamType(3);
                fragment.mediaPlayer.setOnPreparedListener(new AuditionPreparedListener(timeoutFuture, 0));
                fragment.mediaPlayer.setOnErrorListener(new AuditionErrorListener(fragment, timeoutFuture));
                DownloadRepository downloadRepository = DownloadRepository.getInstance();
                HearingEnhancementViewModel viewModel = fragment.viewModel;
                String productId = viewModel.productId;
                // The chain downloads the product's resource, maps it with AuditionFunction,
                // composes the result on the main executor with ResultHandler, then hands it to
                // VisualizerConsumer; a failure at any stage goes to ViewModelResultMapper.
                downloadRepository.downloadResource(viewModel.resourceType, 2, productId).thenApply(new AuditionFunction(fragment, 1)).thenComposeAsync(new ResultHandler(1, fragment, timeoutFuture), ThreadUtils.ThreadHolder.MAIN_EXECUTOR).thenAcceptAsync(new VisualizerConsumer(fragment, 1)).exceptionally(new ViewModelResultMapper(27));
                return;
            case 5:
                float[] toastFrequencies = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                if (fragment.isActivityAlive()) {
                    Toast.makeText(fragment.getContext(), fragment.getString(2131887791), 0).show();
                    return;
                }
                return;
            default:
                // The repository entry is removed even when the activity is gone; only the toast
                // and the page update depend on the activity being alive.
                HearingEnhancementRepository.getInstance().removeDevice(fragment.viewModel.deviceAddress);
                if (fragment.isActivityAlive()) {
                    Toast.makeText(fragment.getContext(), fragment.getString(2131887792), 0).show();
                    ((HearingEnhancementActivity) fragment.hostActivity).updatePage(false, null);
                    return;
                }
                return;
        }
    }
}
