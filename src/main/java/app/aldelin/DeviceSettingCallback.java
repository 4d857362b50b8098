/*
 * Result callback for a set command that receives a SetCommandStatusDTO and dispatches on kind.
 * Kinds 0 and 1 pass the flag and status to the onSetCommandResult handler of HearingOptimizeItem
 * or AdaptiveEarItem. Any other kind treats the target as a ControlAutoVolumeActivity and logs
 * success or failure. On success it also reports usage, with the flag sent as "1" or "0".
 */
package app.aldelin;

import functions.FunctionCallback;

import kotlin.jvm.internal.Intrinsics;

import app.earbuds.AppTrackHelper;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.adaptiveear.AdaptiveEarItem;
import com.oplus.melody.ui.component.detail.autovolume.ControlAutoVolumeActivity;
import com.oplus.melody.ui.component.detail.hearingoptimize.HearingOptimizeItem;

import kotlin.Unit;

import feature.FeatureType;

public final class DeviceSettingCallback implements FunctionCallback {

    public final int kind;
    public final Object target;
    public final boolean enabled;

    public final Object invoke(Object obj) {
        // The flag as 0 or 1. i3 != 0 turns it back into the boolean for the item handlers, and
        // String.valueOf(i3) makes the reported value, so true reports "1".
        int i3 = this.enabled ? 1 : 0;
        Object obj2 = this.target;
        SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) obj;
        switch (this.kind) {
            case 0:
                return HearingOptimizeItem.onSetCommandResult((HearingOptimizeItem) obj2, i3 != 0, setCommandStatusDTO);
            case 1:
                return AdaptiveEarItem.onSetCommandResult((AdaptiveEarItem) obj2, i3 != 0, setCommandStatusDTO);
            default:
                ControlAutoVolumeActivity controlAutoVolumeActivity = (ControlAutoVolumeActivity) obj2;
                // A null DTO counts as a failure, the same as a nonzero status; only status 0
                // reaches the report.
                if (setCommandStatusDTO == null || setCommandStatusDTO.getSetCommandStatus() != 0) {
                    LogUtil.i("AutoVolumeActivity", "set auto volume mode failed ");
                } else {
                    LogUtil.i("AutoVolumeActivity", "set auto volume mode succeed ");
                    String str = controlAutoVolumeActivity.mProductId;
                    String str2 = controlAutoVolumeActivity.mAddress;
                    // mAddress and mAutoVolumeVM must be set before a success arrives. If either
                    // is null, this throws UninitializedPropertyAccessException and nothing is
                    // reported.
                    if (str2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAddress");
                        throw null;
                    } else if (controlAutoVolumeActivity.mAutoVolumeVM != null) {
                        String name = EarphoneUtils.getStatisticsName(EarphoneRepository2.getInstance().getEarphone(str2));
                        FeatureType featureType = FeatureType.NOISE_REDUCE;
                        // Reports event 33 with the product id, the address, the statistics name
                        // of the earphone looked up by that address, and the flag.
                        AppTrackHelper.reportFunction(33, str, str2, name, String.valueOf(i3));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAutoVolumeVM");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public DeviceSettingCallback(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.enabled = z;
    }
}
