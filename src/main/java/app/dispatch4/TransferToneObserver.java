/*
 * Observes tone-transfer state updates and turns them into progress values on the view model and a
 * final outcome on the future it was built with. The start state posts baseProgress itself, and
 * progress updates post a value scaled above baseProgress. The finish state tells the repository
 * the transfer ended, then completes the future normally or with an error. Any other state fails
 * the future.
 */
package app.dispatch4;

import androidx.lifecycle.Observer;

import app.async.ErrorFactory;
import app.async.LiveDataHelper;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.ToneStateInfoDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;

import java.util.concurrent.CompletableFuture;

import kotlin.jvm.internal.Intrinsics;

public final class TransferToneObserver implements Observer {
    public final PersonalDressDetailViewModel viewModel;
    public final int baseProgress;
    public final DressFetchFuture future;

    public TransferToneObserver(PersonalDressDetailViewModel personalDressDetailViewModel, int baseProgress, DressFetchFuture transferFuture) {
        this.viewModel = personalDressDetailViewModel;
        this.baseProgress = baseProgress;
        this.future = transferFuture;
    }

    @Override
    public final void onChanged(Object obj) {
        ToneStateInfoDTO toneStateInfoDTO = (ToneStateInfoDTO) obj;
        Intrinsics.checkNotNullParameter(toneStateInfoDTO, "it");
        int state = toneStateInfoDTO.mUpgradeState;
        CompletableFuture transferFuture = this.future;
        PersonalDressDetailViewModel personalDressDetailViewModel = this.viewModel;
        int baseProgress = this.baseProgress;
        int dressId = 0;
        switch (state) {
            case 1048586:
                int percent = toneStateInfoDTO.mUpgradePercent;
                // Scale the transfer percentage into the range above the base progress
                LiveDataHelper.postValue(personalDressDetailViewModel.transferProgress, (((100 - baseProgress) * percent) / 100) + baseProgress);
                return;
            case 1048587:
                // The repository is told the transfer finished before the future settles, whether
                // the transfer succeeded or failed.
                PersonalDressRepository.Companion.getInstance().onToneTransferFinished();
                int finishStatus = toneStateInfoDTO.mUpgradeFinishStatus;
                if (finishStatus != 0) {
                    // Map the finish status to an error code
                    dressId = finishStatus != 8 ? finishStatus != 9 ? finishStatus != 10 ? finishStatus != 16 ? 0 : 1003 : 1002 : 1001 : 1001;
                    transferFuture.completeExceptionally(ErrorFactory.create(dressId, "transferTone: error status " + finishStatus));
                    return;
                }
                transferFuture.complete("ok");
                return;
            case 1048585:
                LiveDataHelper.postValue(personalDressDetailViewModel.transferProgress, baseProgress);
                return;
            default:
                // An unrecognised state fails the future with code 0, since dressId is still 0 at
                // this point.
                transferFuture.completeExceptionally(ErrorFactory.create(dressId, "transferTone: error state " + state));
                return;
        }
    }
}
