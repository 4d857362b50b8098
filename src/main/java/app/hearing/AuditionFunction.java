/*
 * Resolves one step of an audition future chain for the hearing detection fragment, choosing its
 * behavior by kind. Kind 0 takes the status of a stop-audition command and may chain a second send
 * of the fragment's ear scan data. Any other kind turns an unpacked resource directory into the
 * audition MP3 file. Both branches read the owning fragment's view model and fields when apply
 * runs, not when the function is built.
 */
package app.hearing;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import app.async.ErrorFactory;
import app.melody.ZipConfigUtils;
import app.ui.attrs3.MelodyUiUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;

public final class AuditionFunction implements Function {
    /**
     * Selects the branch in apply: 0 for the command-status step, any other value for the
     * resource-directory step.
     */
    public final int kind;
    public final HearingEnhancementDetectFragment owner;

    public AuditionFunction(HearingEnhancementDetectFragment hearingEnhancementDetectCompleteFragment, int kind) {
        this.kind = kind;
        this.owner = hearingEnhancementDetectCompleteFragment;
    }

    @Override
    public final Object apply(Object obj) {
        int currentKind = this.kind;
        HearingEnhancementDetectFragment hearingEnhancementDetectCompleteFragment = this.owner;
        switch (currentKind) {
            case 0:
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                // The follow-up send runs only when ear scan is enabled, scan data is held and the
                // command status is 0; in every other case the result falls through unchanged.
                if (hearingEnhancementDetectCompleteFragment.viewModel.isEarScanEnabled() && hearingEnhancementDetectCompleteFragment.earScanData != null && setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.logDebug("HearingEnhancementDetectCompleteFragment", "stopAudition send success , and then start to send stop ear scan audition...");
                    String str = hearingEnhancementDetectCompleteFragment.viewModel.deviceAddress;
                    byte[] bArr = hearingEnhancementDetectCompleteFragment.earScanData;
                    return HearingEnhancementRepository.getInstance().sendEarScanData(str, 2, 0, bArr);
                }
                // Wrapping the status in a completed future gives both paths the same future type,
                // so the result can be used with thenCompose.
                return CompletableFuture.completedFuture(setCommandStatusDTO);
            default:
                File file = (File) obj;
                float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
                // A null path or a path that is not a directory fails the chain with the exception
                // built by ErrorFactory.
                if (file == null || !file.isDirectory()) {
                    throw ErrorFactory.create(0, "Unknown file " + file);
                }
                // The directory's config gives the MP3 name and the root path that the file is
                // resolved against.
                HearingResources auditionFileInfo = ZipConfigUtils.parseConfig(file, HearingResources.class);
                return MelodyUiUtils.getResourceFile(hearingEnhancementDetectCompleteFragment.getContext(), auditionFileInfo.getAuditionMp3(), auditionFileInfo.getRootPath());
        }
    }
}
