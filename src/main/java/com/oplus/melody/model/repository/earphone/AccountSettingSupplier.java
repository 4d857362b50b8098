/*
 * Packs a device address, an account action code and an account key into command intent 1070, then
 * starts the application service with it when get() is called. Nothing is sent at construction,
 * and each get() call sends the command again.
 */
package com.oplus.melody.model.repository.earphone;

import android.content.Intent;

import app.async.TimeoutFuture;

import com.oplus.melody.common.util.ServiceUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

public final class AccountSettingSupplier implements Supplier {
    public final String accountKey;
    public final String address;
    public final int setAccountAction;

    public AccountSettingSupplier(String address, int setAccountAction, String accountKey) {
        this.address = address;
        this.setAccountAction = setAccountAction;
        this.accountKey = accountKey;
    }

    @Override
    public Object get() {
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.app;
        Intent intent = ServiceUtils.commandIntent(1070, heyMelodyApplication);
        intent.putExtra("param_address", this.address);
        intent.putExtra("param_set_account_action", this.setAccountAction);
        intent.putExtra("param_account_key", this.accountKey);
        ServiceUtils.startService(heyMelodyApplication, intent);
        // The returned TimeoutFuture is built only from the five-second limit, so nothing here
        // ties it to the intent just sent.
        return new TimeoutFuture(5L, TimeUnit.SECONDS);
    }
}
