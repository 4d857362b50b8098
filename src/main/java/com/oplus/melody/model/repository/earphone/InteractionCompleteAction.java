/*
 * Logs and tracks a user's touch interaction once an asynchronous check completes: accept takes
 * the check's result or failure, logs both with the earphone address masked, then sends the
 * tracking event built from the values captured at construction.
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.LogUtil;

import app.earbuds.FirmwareTrackHelper;

import java.util.function.BiConsumer;

/**
 * Ends the triple-pinch (function 25) check of a user interaction: logs the check's answer and
 * tracks the interaction as the other functions' branches do.
 */
public final class InteractionCompleteAction implements BiConsumer<Object, Throwable> {
    public final EarphoneRepository repository;
    public final EarphoneDTO earphone;
    public final UserInteractionInfo interaction;
    public final int clickValue;
    public final int gapTime;
    public final String address;

    public InteractionCompleteAction(EarphoneRepository repository, EarphoneDTO earphone, UserInteractionInfo interaction, int clickValue, int gapTime, String address) {
        this.repository = repository;
        this.earphone = earphone;
        this.interaction = interaction;
        this.clickValue = clickValue;
        this.gapTime = gapTime;
        this.address = address;
    }

    @Override
    public void accept(Object result, Throwable error) {
        LogUtil.d("EarphoneRepository", "checkTriplePinch result: " + result + ", error: " + error + ", mac: " + LogUtil.maskAddress(address));
        // The event is sent even when the check failed; its version is getBudsVersion's, the lower
        // running version of the two buds, or "-1" when the earphone reported none.
        FirmwareTrackHelper.INSTANCE.trackFirmwareTouchClick(interaction.getAction(), clickValue, gapTime, interaction.getDeviceType(),
                earphone.getProductId(), earphone.getMacAddress(), EarphoneUtils.getBudsVersion(earphone));
    }
}
