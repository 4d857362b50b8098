/*
 * Adapts a two-argument result callback to SmartPlayItem.onCommandResult, fixing the view model,
 * context, item and requested switch state at construction so that only the command status and any
 * error arrive per call.
 */
package app.channelswitch;

import functions.BinaryAction;

import android.content.Context;

import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel;
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem;

public final class ResultCallback implements BinaryAction {
    public final MoreSettingViewModel moreSettingViewModel;
    public final Context context;
    public final SmartPlayItem smartPlayItem;
    /**
     * The requested switch state, handed unchanged to onCommandResult with each result.
     */
    public final boolean enabled;

    public ResultCallback(MoreSettingViewModel moreSettingViewModel, Context context, SmartPlayItem smartPlayItem, boolean enabled) {
        this.moreSettingViewModel = moreSettingViewModel;
        this.context = context;
        this.smartPlayItem = smartPlayItem;
        this.enabled = enabled;
    }

    @Override // BinaryAction
    public final Object invoke(Object status, Object error) {
        // The first argument must be a SetCommandStatusDTO and the second a Throwable, or the
        // casts throw; the value returned is whatever onCommandResult gives back.
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) status;
        return SmartPlayItem.onCommandResult(this.moreSettingViewModel, this.context, this.smartPlayItem, this.enabled, setCommandStatusDTO, (Throwable) error);
    }
}
