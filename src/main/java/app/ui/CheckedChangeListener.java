/*
 * Routes a CompoundButton toggle to one of several screens, chosen by the integer type. The target
 * is cast to the class that type expects. Any type outside 0 to 4, for example 5, goes to
 * CollectLogsItem. Most branches hand the new checked state straight to the target. The
 * auto-volume branch instead sends the change to the earphone and keeps the pending request so
 * that a later toggle can cancel it.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.widget.CompoundButton;

import com.garberex.appcompat.chip.COUIChip;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.autovolume.ControlAutoVolumeActivity;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.personalnoise.PersonalNoiseItem;

import app.aldelin.DeviceSettingCallback;
import app.zaldario.ZaldaRioFragment;
import app.noisereduction2.AbstractNoiseReductionItem;
import app.noisereduction2.NoiseReductionChildModeManager;
import app.noisereduction2.NoiseReductionSwitchWrapper;
import app.autoswitch.ResultMapper;

import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * One listener shared by several screens. The type picks the handler: 0 COUIChip, 1
 * PersonalNoiseItem, 2 NoiseReductionSwitchWrapper, 3 ZaldaRioFragment, 4
 * ControlAutoVolumeActivity. The target must match that class, or the cast throws
 * ClassCastException.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public CheckedChangeListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.type) {
            case 0:
                // Forwards the event to the chip's listener u only when one is set. Otherwise the
                // toggle is dropped.
                CompoundButton.OnCheckedChangeListener listener = ((COUIChip) this.target).u;
                if (listener != null) {
                    listener.onCheckedChanged(compoundButton, z);
                }
                return;
            case 1:
                PersonalNoiseItem.onSwitchCheckedChanged((PersonalNoiseItem) this.target, compoundButton, z);
                return;
            case 2:
                // The button is unused here, yet a null button still makes this check throw before
                // any mode is chosen.
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                AbstractNoiseReductionItem noiseReductionSwitchWrapper = (NoiseReductionSwitchWrapper) this.target;
                List<WhitelistConfigDTO.NoiseReductionMode> childrenMode = noiseReductionSwitchWrapper.getMode().getChildrenMode();
                // Acts only when there are exactly two child modes: checked selects index 1 and
                // unchecked selects index 0. With null, 0, 1 or 3 children, or with no manager,
                // nothing happens.
                if (childrenMode != null && childrenMode.size() == 2) {
                    if (z) {
                        NoiseReductionChildModeManager noiseReductionChildModeManager = noiseReductionSwitchWrapper.getManager();
                        if (noiseReductionChildModeManager != null) {
                            noiseReductionChildModeManager.onNoiseReductionClick(noiseReductionSwitchWrapper, childrenMode.get(1));
                            return;
                        }
                        return;
                    }
                    NoiseReductionChildModeManager noiseReductionChildModeManager2 = noiseReductionSwitchWrapper.getManager();
                    if (noiseReductionChildModeManager2 != null) {
                        noiseReductionChildModeManager2.onNoiseReductionClick(noiseReductionSwitchWrapper, childrenMode.get(0));
                        return;
                    }
                    return;
                }
                return;
            case 3:
                ZaldaRioFragment zaldaRioFragment = (ZaldaRioFragment) this.target;
                // Every change is logged, but only a checked state selects the left tab.
                // Unchecking has no further effect.
                LogUtil.log("ZaldaRioFragment", "onCheckedChanged:mLeftCouiChip isChecked:" + z);
                if (z) {
                    zaldaRioFragment.selectLeftTab();
                }
                return;
            case 4:
                ControlAutoVolumeActivity controlAutoVolumeActivity = (ControlAutoVolumeActivity) this.target;
                int i = ControlAutoVolumeActivity.STATE;
                Intrinsics.checkNotNullParameter(compoundButton, "<unused var>");
                // A still-pending earlier request is cancelled first, so that only the newest
                // toggle's request is stored and followed.
                CompletableFuture<SetCommandStatusDTO> completableFuture = controlAutoVolumeActivity.mAutoVolumeFuture;
                if (completableFuture != null) {
                    completableFuture.cancel(true);
                }
                // Both fields must be initialized. If either is unset, the helper throws
                // UninitializedPropertyAccessException and no request is sent.
                if (controlAutoVolumeActivity.mAutoVolumeVM == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAutoVolumeVM");
                    throw null;
                }
                String str = controlAutoVolumeActivity.mAddress;
                if (str == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAddress");
                    throw null;
                }
                // 28 selects the auto volume switch
                CompletableFuture autoVolumeEnable = EarphoneRepository2.getInstance().setSwitchEnable(str, 28, z);
                Intrinsics.checkNotNullExpressionValue(autoVolumeEnable, "setAutoVolumeEnable(...)");
                // The future is stored before callbacks are chained, so a toggle that arrives
                // quickly afterwards cancels this request.
                controlAutoVolumeActivity.mAutoVolumeFuture = autoVolumeEnable;
                // On success, the result goes to DeviceSettingCallback, which is built with the
                // activity and the requested checked state.
                CompletableFuture thenAccept = autoVolumeEnable.thenAccept(new ActionDispatchConsumer(new DeviceSettingCallback(controlAutoVolumeActivity, z, 2), 20));
                if (thenAccept != null) {
                    // A failure or a cancellation completes the thenAccept stage exceptionally,
                    // with a CancellationException in the case of cancellation. Both therefore
                    // reach ResultMapper instead of DeviceSettingCallback.
                    thenAccept.exceptionally(new ResultMapper(10));
                }
                return;
            default:
                // Catch-all for any unmatched type, so the target must be a CollectLogsItem.
                CollectLogsItem.onSwitchCheckedChanged((CollectLogsItem) this.target, compoundButton, z);
                return;
        }
    }
}
