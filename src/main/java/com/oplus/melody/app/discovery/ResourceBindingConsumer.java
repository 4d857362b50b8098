/*
 * Bundles two resource callbacks behind one Consumer, chosen by mConsumerType. Type 0 receives a
 * BackgroundCallback and binds the icon of the DiscoveryItemViewHolder in mTarget for the item in
 * mExtra. Other types receive a MelodyResourceDO and set the name text of the InitialStateHandler
 * in mTarget from the string in mExtra.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.util.Locale;
import java.util.function.Consumer;

public final class ResourceBindingConsumer implements Consumer {
    public final int mConsumerType;

    public final Object mTarget;
    public final Object mExtra;

    public ResourceBindingConsumer(int i10, Object obj, Object obj2) {
        this.mConsumerType = i10;
        this.mTarget = obj;
        this.mExtra = obj2;
    }

    @Override
    public final void accept(Object obj) {
        String format;
        switch (this.mConsumerType) {
            case 0:
                BackgroundCallback backgroundCallback = (BackgroundCallback) obj;
                DiscoveryRecycleItemVO item = (DiscoveryRecycleItemVO) this.mExtra;
                DiscoveryItemViewHolder holder = (DiscoveryItemViewHolder) this.mTarget;
                // A null at any step (callback, discovery states, ready state or image resource)
                // falls through to the plain drawable below. That is why bindIcon reads the
                // callback only when a resource is given.
                if (backgroundCallback != null) {
                    ConnectionStateConfig discoveryStates = backgroundCallback.getDiscoveryStates();
                    if (discoveryStates != null) {
                        CardPageConfig readyState = discoveryStates.getReadyState();
                        if (readyState != null) {
                            MelodyResourceDO imageRes = readyState.getImageRes();
                            if (imageRes != null) {
                                holder.bindIcon(imageRes, backgroundCallback, item);
                                return;
                            }
                        }
                    }
                }
                holder.bindIcon(null, backgroundCallback, item);
                return;
            default:
                MelodyResourceDO melodyResourceDO = (MelodyResourceDO) obj;
                InitialStateHandler initialStateHandler = (InitialStateHandler) this.mTarget;
                String str = (String) this.mExtra;
                // The resource text is used as a format pattern with the name as its argument, so
                // text "Connect %s" with name "Buds" shows "Connect Buds". A null resource or
                // empty text shows the name unchanged.
                if (melodyResourceDO != null && !TextUtils.isEmpty(melodyResourceDO.getText())) {
                    format = String.format(Locale.getDefault(), melodyResourceDO.getText(), str);
                } else {
                    format = str;
                }
                initialStateHandler.mNameView.setText(format);
                return;
        }
    }
}
