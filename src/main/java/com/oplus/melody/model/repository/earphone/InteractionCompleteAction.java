package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

/**
 * The answer to an earphone gesture that asks for the call summary (function 25, scene 1): the
 * check (ValueSupplier 4) says whether a summary is supported. The summary itself is not in the
 * tree, so the answer is only logged.
 */
public final class InteractionCompleteAction implements BiConsumer<Object, Throwable> {
    private static final String TAG = "EarphoneRepository";
    public final EarphoneRepository repository;
    public final EarphoneDTO earphone;
    public final UserInteractionInfo interaction;
    public final int clickValue;
    public final int gapTime;
    public final String address;

    public InteractionCompleteAction(EarphoneRepository repository, EarphoneDTO earphone, UserInteractionInfo interaction,
            int clickValue, int gapTime, String address) {
        this.repository = repository;
        this.earphone = earphone;
        this.interaction = interaction;
        this.clickValue = clickValue;
        this.gapTime = gapTime;
        this.address = address;
    }

    @Override
    public void accept(Object supported, Throwable error) {
        if (error != null) {
            LogUtil.w(TAG, "checkTriplePinch failed, adr = " + LogUtil.maskAddress(this.address), error);
            return;
        }
        LogUtil.i(TAG, "checkTriplePinch supported = " + supported + ", click = 0x" + Integer.toHexString(this.clickValue)
                + ", gap = " + this.gapTime + ", adr = " + LogUtil.maskAddress(this.address));
    }
}
