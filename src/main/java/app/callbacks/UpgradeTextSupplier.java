/*
 * Produces one of three localized strings from the application's resources each time it is
 * invoked. The upgrade text is a format string whose placeholder receives the device label from
 * DeviceFeatureUtils.getLabel.
 */
package app.callbacks;

import android.content.Context;

import com.heytap.headset.HeyMelodyApplication;
import com.heytap.headset.R;
import com.oplus.melody.common.util.DeviceFeatureUtils;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;

/**
 * kind picks the text: 0 gives the downloading text, 1 the get text, and any other value the upgrade
 * text.
 */
public final class UpgradeTextSupplier implements Function0 {
    public final int kind;
    public final HeyMelodyApplication application;

    public UpgradeTextSupplier(HeyMelodyApplication heyMelodyApplication, int kind) {
        this.kind = kind;
        this.application = heyMelodyApplication;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        switch (kind) {
            case 0:
                return this.application.getString(R.string.melody_ui_downloading_serverity);
            case 1:
                return this.application.getString(R.string.melody_global_get_text);
            default:
                Context context = this.application;
                String string = context.getString(R.string.melody_global_upgrade_text);
                // Throws if getString returned null, before the format uses the string.
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Arrays.copyOf with length 1 yields the same single-element argument array, so
                // the label is the only format argument.
                return String.format(string, Arrays.copyOf(new Object[]{DeviceFeatureUtils.getLabel(context)}, 1));
        }
    }
}
