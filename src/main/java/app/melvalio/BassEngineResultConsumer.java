/*
 * Handles the status returned after a bass engine value is written to an earphone, with kind
 * choosing the branch. Kind 0 logs the outcome for MelvaLioFragment and, on a zero status, asks
 * for the EQ feature again and reports the value. Any other kind forwards the value and status to
 * EqualizerItem.
 */
package app.melvalio;

import app.melody.FunctionTracker;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;

import ixrovo.EqRepositoryClient;

import java.util.function.Consumer;

public final class BassEngineResultConsumer implements Consumer {
    /**
     * Selects the branch in accept: 0 treats target as a MelvaLioFragment, and any other value
     * treats it as an EqualizerItem.
     */
    public final int kind;
    public final Object target;
    public final int bassValue;

    /**
     * The argument order is value first, then kind, then target.
     */
    public BassEngineResultConsumer(int i2, int i3, Object obj) {
        this.kind = i3;
        this.target = obj;
        this.bassValue = i2;
    }

    @Override
    public final void accept(Object obj) {
        int intValue = this.bassValue;
        Object obj2 = this.target;
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
        switch (this.kind) {
            case 0:
                MelvaLioFragment melvaLioFragment = (MelvaLioFragment) obj2;
                // Only a status of 0 counts as success; any other status is just logged with its
                // number.
                if (setCommandStatusDTO.getSetCommandStatus() == 0) {
                    LogUtil.i("MelvaLioFragment", "setBassEngineValue succeed ");
                    EqRepositoryClient.getInstance().requestEqFeature(melvaLioFragment.deviceAddress);
                    String str = melvaLioFragment.productId;
                    String str2 = melvaLioFragment.deviceAddress;
                    String version = EarphoneUtils.getDeviceVersion(EarphoneRepository.getInstance().findEarphone(str2));
                    // The reported value is offset by 10000, so a bass value of 3 is reported as
                    // the string "10003".
                    intValue += 10000;
                    FunctionTracker.report(35, str, str2, version, String.valueOf(intValue));
                    return;
                }
                LogUtil.i("MelvaLioFragment", "setBassEngineValue failed " + setCommandStatusDTO.getSetCommandStatus());
                return;
            default:
                EqualizerItem.onBassEngineResult((EqualizerItem) obj2, intValue, setCommandStatusDTO);
                return;
        }
    }
}
