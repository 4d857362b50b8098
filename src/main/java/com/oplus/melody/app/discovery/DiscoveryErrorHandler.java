package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.Function;

/**
 * Logs a failed step of the discovery dialog and lets the chain go on with null. Kind 1: the
 * earphone query of the device list; 6: the pairing state's title; 7: the ready state's status and
 * config; 8: the share-audio availability.
 */
public final class DiscoveryErrorHandler implements Function<Throwable, Object> {
    private final int kind;

    public DiscoveryErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Throwable error) {
        switch (kind) {
            case 1:
                LogUtil.error("DiscoveryDialogViewModel", "queryEarphone", error);
                break;
            case 6:
                LogUtil.error("DiscoveryViewStatePairingImpl", "loadTitle", error);
                break;
            case 7:
                LogUtil.error("DiscoveryViewStateReadyImpl", "onBindEarphone", error);
                break;
            default:
                LogUtil.error("DiscoveryViewStateReadyImpl", "isA2dpSharingAvailable", error);
                break;
        }
        return null;
    }
}
