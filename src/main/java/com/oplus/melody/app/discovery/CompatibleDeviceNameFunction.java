/*
 * Wraps two callbacks behind one Function, chosen by mFunctionType. Type 0 turns a candidate
 * String (or null) into a display name for mDevice and never returns null. Any other type receives
 * an AsyncSource and asks it for a future keyed by the device id and mMacAddress.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import app.autoswitch.AsyncSource;
import logging.LogHelper;
import app.melody.task.WhitelistRepository;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

public final class CompatibleDeviceNameFunction implements Function {
    public final int mFunctionType;
    public final DiscoveryDialogDeviceInfo mDevice;
    public final String mMacAddress;

    public CompatibleDeviceNameFunction(DiscoveryDialogDeviceInfo deviceInfo2, String str, int i10) {
        this.mFunctionType = i10;
        this.mDevice = deviceInfo2;
        this.mMacAddress = str;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mFunctionType) {
            case 0:
                // The name is tried in this order: the given name, then the device's own name,
                // then the whitelist config name for its product id. For example, an empty input
                // with device name "Buds" yields "Buds".
                String compatibleDeviceName = (String) obj;
                if (TextUtils.isEmpty(compatibleDeviceName)) {
                    DiscoveryDialogDeviceInfo deviceInfo2 = this.mDevice;
                    compatibleDeviceName = deviceInfo2.getName();
                    if (TextUtils.isEmpty(compatibleDeviceName)) {
                        // fall back to the name from the whitelist config of the product
                        WhitelistConfigDTO whitelistConfigDTO = WhitelistRepository.getInstance().findConfig(deviceInfo2.getProductId(), null);
                        if (whitelistConfigDTO != null) {
                            compatibleDeviceName = whitelistConfigDTO.getName();
                        }
                    }
                }
                if (LogUtil.isDebugEnabled()) {
                    StringBuilder sb2 = new StringBuilder("getCompatibleDeviceName mac=");
                    LogHelper.appendAndLog(this.mMacAddress, sb2, "DiscoveryDialogViewModel");
                }
                // Null reaches this point when the earlier names are empty and either no config
                // exists or the config name is null; it becomes an empty string.
                if (compatibleDeviceName == null) {
                    return "";
                }
                return compatibleDeviceName;
            default:
                return ((AsyncSource) obj).futureWithArgs(this.mDevice.getId(), this.mMacAddress, true);
        }
    }
}
