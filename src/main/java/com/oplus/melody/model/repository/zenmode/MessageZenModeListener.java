/*
 * Adapts zen-mode listener events to one of two targets, chosen by kind. With kind 0 the target is
 * a Message, and each event is sent back through MessengerServerHelper.reply as a Bundle holding
 * an integer "event" code and positional "argN" values. The codes are begin 0, status 1, progress
 * 2, start 3, error 4 and complete 5. Any other kind treats the target as a
 * FirmwareUpgradeViewModel; only status is forwarded to it and every other event is ignored.
 */
package com.oplus.melody.model.repository.zenmode;

import android.os.Bundle;
import android.os.Message;

import app.async.MessengerServerHelper;

import com.oplus.melody.ui.component.detail.automaticfirmwareupdate.FirmwareUpgradeViewModel;

public final class MessageZenModeListener extends ZenModeListener {
    /**
     * The real type of the target depends on kind. If the pair does not match, the first event
     * that uses the target fails with ClassCastException.
     */
    public final Object target;
    public final int kind;

    public MessageZenModeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public void onComplete(String key, String result) {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                // Complete is event 5: arg1 holds the key and arg2 holds the result string.
                bundle.putInt("event", 5);
                bundle.putString("arg1", key);
                bundle.putString("arg2", result);
                MessengerServerHelper.reply((Message) this.target, bundle);
                return;
            default:
                return;
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public void onError(String key, int code, String message) {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("event", 4);
                bundle.putString("arg1", key);
                // For errors, arg2 is an int code while other events put strings in arg2, so a
                // receiver must pick the getter by event code.
                bundle.putInt("arg2", code);
                bundle.putString("arg3", message);
                MessengerServerHelper.reply((Message) this.target, bundle);
                return;
            default:
                return;
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public void onStart(String key) {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("event", 3);
                bundle.putString("arg1", key);
                MessengerServerHelper.reply((Message) this.target, bundle);
                return;
            default:
                return;
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public final void onStatus(int status, String key) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("event", 1);
                bundle.putString("arg1", key);
                // For status, the key is in arg1 and the status int is in arg2, the reverse of the
                // parameter order.
                bundle.putInt("arg2", status);
                MessengerServerHelper.reply((Message) obj, bundle);
                return;
            // For a view model, only the status number is pushed into its upgrade state; the key
            // is dropped.
            default:
                ((FirmwareUpgradeViewModel) obj).getUpgradeState().updateValue(status);
                return;
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public void onProgress(int progress) {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("event", 2);
                // Progress carries no key, only the progress int in arg1.
                bundle.putInt("arg1", progress);
                MessengerServerHelper.reply((Message) this.target, bundle);
                return;
            default:
                return;
        }
    }

    @Override // com.oplus.melody.model.repository.zenmode.ZenModeListener
    public void onBegin(String key) {
        switch (this.kind) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("event", 0);
                bundle.putString("arg1", key);
                MessengerServerHelper.reply((Message) this.target, bundle);
                return;
            default:
                return;
        }
    }
}
