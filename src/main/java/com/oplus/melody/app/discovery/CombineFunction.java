package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import java.util.List;
import java.util.function.BiFunction;

/**
 * Joins the ready card's two loads (kind 1): the account status of the earphones
 * (DiscoveryStatusSupplier: [binding applies, stored key usable]) and the product's card config.
 * The status is logged and the ready card's page is applied with the config.
 */
public final class CombineFunction implements BiFunction<Object, Object, Object> {
    public final DiscoveryReadyStateView state;
    public final DiscoveryDialogDeviceInfo device;
    public final int kind;

    public CombineFunction(DiscoveryReadyStateView state, DiscoveryDialogDeviceInfo device, int kind) {
        this.state = state;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public Object apply(Object status, Object config) {
        List<?> flags = (List<?>) status;
        LogUtil.d("DiscoveryViewStateReadyImpl", "account status " + flags + " kind " + this.kind + ", adr = "
                + LogUtil.maskAddress(this.device.getId()));
        this.state.activity.applyState(this.state.state, (BackgroundCallback) config);
        return config;
    }
}
