/*
 * Packs several one-argument callbacks into one Kotlin Function1, with the branch picked by the
 * kind given at construction. Kinds 0, 1, 3 and 4 pass their argument to the matching item's
 * static onSetCommandResult as a SetCommandStatusDTO, together with the stored target and enabled
 * flag. Every other kind reads the argument as a Boolean lock outcome. On success it asks the
 * earphone repository to set command 25 for the target fragment's address.
 */
package app.melody.callback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.async.ErrorFactory;
import app.async.TimeoutFuture;

import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.tonequality.HiQualityAudioItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceViewModel;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import app.ui.voiceassist.VoiceCommandFragment;

public final class DispatchingFunction implements Function1 {

    /**
     * Picks the branch in invoke; 2 and any value outside 0, 1, 3 and 4 reach the default
     * voice-command branch.
     */
    public final int kind;

    /**
     * Cast in invoke to the type that kind expects, so a mismatched pair fails with
     * ClassCastException only when invoked.
     */
    public final Object target;

    /**
     * Passed to the item callbacks, or used as the new command state in the default branch.
     */
    public final boolean enabled;

    public DispatchingFunction(Object obj, boolean enabled, int kind) {
        this.kind = kind;
        this.target = obj;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return FreeDialogItem.onSetCommandResult((FreeDialogItem) target, enabled, (SetCommandStatusDTO) obj);
            case 1:
                return LongPowerItem.onSetCommandResult((LongPowerItem) target, enabled, (SetCommandStatusDTO) obj);
            case 3:
                return HiQualityAudioItem.onSetCommandResult((HiQualityAudioItem) target, enabled, (SetCommandStatusDTO) obj);
            case 4:
                return CollectLogsItem.onSetCommandResult((CollectLogsItem) target, enabled, (SetCommandStatusDTO) obj);
            default:
                Boolean bool = (Boolean) obj;
                List<Integer> list = VoiceCommandFragment.ID_LIST;
                // A false outcome returns an already failed future and leaves the repository
                // untouched; a null argument would throw on unboxing instead.
                if (!bool.booleanValue()) {
                    return TimeoutFuture.failedFuture(ErrorFactory.createException(0, "mutex failed"));
                }
                VoiceCommandFragment voiceCommandFragment = (VoiceCommandFragment) target;
                VoiceViewModel voiceViewModel = voiceCommandFragment.viewModelLazy.getValue();
                String address = voiceCommandFragment.mAddress;
                CompletableFuture future = EarphoneRepository2.getInstance().setCommandEnable(address, 25, enabled);
                // Fails with a NullPointerException carrying this message if the repository
                // returned null, so callers always get a future.
                Intrinsics.checkNotNullExpressionValue(future, "setVoiceCommandEnable(...)");
                return future;
        }
    }
}
