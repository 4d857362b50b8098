package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Consumer;

/**
 * The ready card's answer to whether audio sharing is available for the earphones (kind 2). How
 * sharing is started is not in the tree, so the answer is logged and no share button is shown.
 */
public final class EarphoneConsumer implements Consumer<Object> {
    public final DiscoveryReadyStateView state;
    public final DiscoveryDialogDeviceInfo device;
    public final int kind;

    public EarphoneConsumer(DiscoveryReadyStateView state, DiscoveryDialogDeviceInfo device, int kind) {
        this.state = state;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void accept(Object available) {
        LogUtil.d("DiscoveryViewStateReadyImpl", "isShareAudioAvailable " + available + " kind " + this.kind
                + ", adr = " + LogUtil.maskAddress(this.device.getId()));
    }
}
