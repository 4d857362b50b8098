/*
 * Delivers a callback value into one of two state holders. Case 0 parses a File into a
 * ProductCardConfig and pushes it to a FitDetectionViewModel. The other case turns a ZenModeInfoDO
 * into a ZenModePlayStateDTO and posts it to a repository's LiveData. The deviceAddress and
 * colorId captured at construction go into the log line or into the posted DTO.
 */
package app.callbacks3;

import app.async.LiveDataHelper;
import app.cardconfig.ProductCardConfig;
import app.melody.ZipConfigUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;
import com.oplus.melody.ui.component.fitdetection.FitDetectionViewModel;

import java.io.File;
import java.util.function.Consumer;

/**
 * Callback whose branch is chosen by switchCase: 0 handles a config file for a
 * FitDetectionViewModel target, and any other value handles a ZenModeInfoDO for a
 * ZenModeRepositoryServerImpl target. obj and target must match the branch, or the casts throw
 * ClassCastException.
 */
public final class ViewModelUpdateConsumer implements Consumer {
    public final int switchCase;
    public final Object target;
    /**
     * In case 0 only logged; in the other case stored in the play-state DTO together with colorId.
     */
    public final String deviceAddress;
    public final int colorId;

    public ViewModelUpdateConsumer(String deviceAddress, int colorId, int switchCase, Object target) {
        this.switchCase = switchCase;
        this.target = target;
        this.deviceAddress = deviceAddress;
        this.colorId = colorId;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.switchCase) {
            case 0:
                File file = (File) obj;
                FitDetectionViewModel fitDetectionViewModel = (FitDetectionViewModel) this.target;
                if (fitDetectionViewModel.getClass() == null) {
                    throw null;
                }
                // The config is parsed on the calling thread, then handed to
                // fitDetectionState.updateValue after the optional debug log.
                ProductCardConfig productCardConfig = ZipConfigUtils.parseConfig(file, ProductCardConfig.class);
                if (LogUtil.isLoggable()) {
                    LogUtil.debug("FitDetectionViewModel", "requestControlSource.updateValue " + this.deviceAddress + " colorId=" + this.colorId);
                }
                fitDetectionViewModel.fitDetectionState.updateValue(productCardConfig);
                return;
            default:
                ZenModeInfoDO zenModeInfoDO = (ZenModeInfoDO) obj;
                ZenModeRepositoryServerImpl zenModeRepository2 = (ZenModeRepositoryServerImpl) this.target;
                zenModeRepository2.getClass();
                // The DTO takes its resource id from the received info, and its address and
                // colorId from this consumer.
                ZenModePlayStateDTO zenModePlayStateDTO = new ZenModePlayStateDTO(this.deviceAddress, zenModeInfoDO.getResId(), this.colorId);
                // Posted through LiveDataHelper rather than set directly, and logged only after
                // posting.
                LiveDataHelper.postValue(zenModeRepository2.playStateData, zenModePlayStateDTO);
                LogUtil.log("ZenModeRepository", "setPlayStateItem " + zenModePlayStateDTO, null);
                return;
        }
    }
}
