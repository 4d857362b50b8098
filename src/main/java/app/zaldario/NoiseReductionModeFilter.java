/*
 * Predicate over noise reduction modes that matches the modes the connected ear device cannot use,
 * judged from the given NoiseReductionInfoDTO.
 */
package app.zaldario;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.NoiseReductionInfoDTO;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;

import java.util.function.Predicate;

public final class NoiseReductionModeFilter implements Predicate {
    public final BaseZaldaRioFragment controller;
    public final NoiseReductionInfoDTO noiseReductionInfo;

    public NoiseReductionModeFilter(BaseZaldaRioFragment zaldaRioPresenter, NoiseReductionInfoDTO noiseReductionInfoDTO) {
        this.controller = zaldaRioPresenter;
        this.noiseReductionInfo = noiseReductionInfoDTO;
    }

    @Override
    public final boolean test(Object obj) {
        WhitelistConfigDTO.NoiseReductionMode mode = (WhitelistConfigDTO.NoiseReductionMode) obj;
        BaseZaldaRioFragment zaldaRioPresenter = this.controller;
        NoiseReductionInfoDTO noiseReductionInfoDTO = this.noiseReductionInfo;
        zaldaRioPresenter.getClass();
        // True for a null mode, and for a mode decided by the ear device when the info is null or
        // lacks its protocol index; false for modes not decided by the device and for supported
        // ones.
        return !(mode == null ? false : mode.getDecideByEarDevice() ? noiseReductionInfoDTO != null && noiseReductionInfoDTO.isSupportNoiseReductionModeValue(mode.getProtocolIndex()) : true);
    }
}
