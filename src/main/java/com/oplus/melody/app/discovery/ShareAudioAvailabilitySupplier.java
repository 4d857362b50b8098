/*
 * Reports whether A2DP audio sharing can be used right now, as a Boolean for a supplyAsync chain.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;
import kotlin.jvm.internal.Intrinsics;
import app.async.FirmwareRequestFactory;
import app.async.ShareAudioHelper;

import java.util.function.Supplier;

public final class ShareAudioAvailabilitySupplier implements Supplier {
    @Override // java.util.function.Supplier
    public final Object get() {
        Object value;
        boolean shareEnabled = ShareAudioHelper.isShareFeatureEnabled();
        boolean available = false;
        // The result is true only when all three hold: the share feature is enabled, the lazily
        // created sharing role is non-null, and its isA2dpSharingAvailable call returns
        // Boolean.TRUE.
        if (shareEnabled) {
            value = ShareAudioHelper.sharingRoleLazy.getValue();
            boolean sharingAvailable = false;
            if (value != null) {
                Object result = FirmwareRequestFactory.wrap(value).call("isA2dpSharingAvailable");
                LogUtil.debug("ShareAudioHelper", "isA2dpSharingAvailable result:" + result);
                // areEqual treats a null or non-Boolean result as not TRUE, so either gives false.
                sharingAvailable = Intrinsics.areEqual(result, Boolean.TRUE);
            }
            if (sharingAvailable) {
                available = true;
            }
        }
        StringBuilder sb = new StringBuilder("isShareAudioAvailable:");
        sb.append(available);
        LogUtil.debug("DiscoveryDialogViewModel", sb.toString());
        return Boolean.valueOf(available);
    }
}
