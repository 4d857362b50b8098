/*
 * Callback with two branches picked by kind, each reading its three captured objects as different
 * types. Kind 0 queries a device's carousel through the service in target, using extra as the
 * carousel id and arg as the address. It chains a DeviceDataHandler kind 0 step, so a true result
 * resets that device's dress. Any other kind handles a command-status reply for noise reduction.
 * If the reply belongs to the manager's current device, a non-zero status goes to the main thread
 * and status 0 saves the chosen mode for that address.
 */
package app.callbacks2;

import kotlin.jvm.functions.Function1;

import app.dispatch.DispatchTask;

import app.dispatch4.CompletionMapper;

import app.async.ThreadUtils;

import app.noisereduction2.AbstractNoiseReductionItem;
import app.noisereduction2.NoiseReductionChildModeManager;
import app.noisereduction2.NoiseReductionUtils;

import android.text.TextUtils;

import carousel.EquipmentCarouselService;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;

public final class RepositoryActionHandler implements Function1 {
     public final int kind;
     public final Object target;
     public final Object arg;
     public final Object extra;

    /**
     * The types of target, arg and extra depend on kind. Kind 0 expects a carousel service, an
     * address String and an Integer id. Other kinds expect a noise reduction manager, a noise
     * reduction mode and an item.
     */
    public RepositoryActionHandler(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // extra is unboxed, so for kind 0 it must be a non-null Integer.
                return ((EquipmentCarouselService) this.target).queryEquipmentCarousel(((Integer) this.extra).intValue(), (String) this.arg).thenApply(new CompletionMapper(new DeviceDataHandler((String) this.arg, 0), 16));
            default:
                // Kind 3.
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
                NoiseReductionChildModeManager noiseReductionChildModeManager = (NoiseReductionChildModeManager) this.target;
                // The reply is ignored when the manager has no context, the DTO or its address is
                // missing, or the address differs from the view model's. equals with false
                // compares case-sensitively.
                if (noiseReductionChildModeManager.getContext() != null && setCommandStatusDTO != null && !TextUtils.isEmpty(setCommandStatusDTO.getAddress()) && kotlin.text.StringsKt.equals(setCommandStatusDTO.getAddress(), noiseReductionChildModeManager.getViewModel().getAddress(), false)) {
                    // The status is placed in an IntRef holder, which is what the main-thread task
                    // receives.
                    kotlin.jvm.internal.Ref.IntRef statusHolder = new kotlin.jvm.internal.Ref.IntRef();
                    statusHolder.element = setCommandStatusDTO.getSetCommandStatus();
                    // Any non-zero status, for example 1, is passed to a main-thread task along
                    // with the manager and item. Only status 0 saves the mode, tagged with the
                    // "detail" source label.
                    if (statusHolder.element != 0) {
                        ThreadUtils.runOnMainThread(new DispatchTask(noiseReductionChildModeManager, statusHolder, (AbstractNoiseReductionItem) this.extra, 15));
                    } else {
                        NoiseReductionUtils.INSTANCE.saveNoiseReductionMode(((WhitelistConfigDTO.NoiseReductionMode) this.arg).getModeType(), noiseReductionChildModeManager.getViewModel().getAddress(), "detail");
                    }
                }
                return kotlin.Unit.INSTANCE;
        }
    }

}
