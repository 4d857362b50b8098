/*
 * Starts sending a tone file to the device for the personal dress detail screen. It returns a
 * stage that continues into the follow-up dress action once the transfer future completes. Each
 * view model keeps one transfer future at a time: any earlier one is cancelled and replaced on
 * every call.
 */
package app.dispatch4;

import app.async.LiveDataHelper;
import app.async.LiveDataRecord;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.ToneStateInfoDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;

import java.io.File;

public final class ToneTransferFunction implements kotlin.jvm.functions.Function1 {
    public final PersonalDressDetailViewModel viewModel;
    public final int toneIndex;
    public final boolean skipTransfer;
    public final PersonalDressDTO.PersonalDressData dressData;

    public ToneTransferFunction(PersonalDressDetailViewModel personalDressDetailViewModel, int toneIndex, boolean skipTransfer, PersonalDressDTO.PersonalDressData personalDressData) {
        this.viewModel = personalDressDetailViewModel;
        this.toneIndex = toneIndex;
        this.skipTransfer = skipTransfer;
        this.dressData = personalDressData;
    }

    @Override
    public final Object invoke(Object file) {
        final File file1 = (File) file;
        PersonalDressDetailViewModel viewModel = this.viewModel;
        LogUtil.debug("PersonalDressDetailViewModel", "transferTone file path = " + file1);
        DressFetchFuture previousFuture = viewModel.transferFuture;
        if (previousFuture != null) {
            previousFuture.cancel(true);
        }
        final DressFetchFuture transferFuture = new DressFetchFuture(viewModel);
        // Setting skipTransfer, or passing a null file, sends nothing, and the future completes at
        // once.
        if (!this.skipTransfer && file1 != null) {
            LiveDataRecord<ToneStateInfoDTO> liveDataRecord = viewModel.toneStateObserver;
            if (liveDataRecord != null) {
                // The previous tone-state observer is removed before a new one is registered, so
                // only the observer holding the newest future keeps watching tone state.
                liveDataRecord.removeObserver();
            }
            androidx.lifecycle.MutableLiveData toneStateLiveData = viewModel.mToneStateLiveData;
            if (toneStateLiveData == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mToneStateLiveData");
                throw null;
            }
            // The observer runs on the main executor and receives the tone index and the new
            // future.
            viewModel.toneStateObserver = LiveDataHelper.observeForeverOn(toneStateLiveData, new TransferToneObserver(viewModel, this.toneIndex, transferFuture), LiveDataHelper.mainExecutor);
            PersonalDressRepository repository = PersonalDressRepository.getInstance();
            String absolutePath = file1.getAbsolutePath();
            repository.startToneTransfer(absolutePath, viewModel.address);
        } else {
            // Posts full progress (100) so the screen shows completion even though nothing was
            // sent.
            LiveDataHelper.postValue(viewModel.transferProgress, 100);
            transferFuture.complete("ok");
        }
        // The future is stored after setup so that the next invocation can cancel it.
        viewModel.transferFuture = transferFuture;
        DressActionFunction step = new DressActionFunction(viewModel, file1, this.dressData, 0);
        // CompletionMapper kind 3 invokes the DressActionFunction with the transfer's result, so
        // the returned stage completes only after that step's own stage does.
        return transferFuture.thenCompose(new CompletionMapper(step, 3));
    }
}
