/*
 * A general java.util.function.Function whose branch is chosen by actionType. Type 0 maps a device
 * info to one carrying a new share audio state, with the MAC address held in payload for logging.
 * The other types cast payload to a particular view holder and return the result of
 * ViewAnimations.setViewsVisibility on its views, which lets instances be passed to thenCompose
 * after a view state refreshes.
 */
package com.oplus.melody.app.discovery;

import android.view.View;

import app.view.ViewAnimations;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import app.media.TaskDispatcher;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.function.Function;

/**
 * actionType selects the branch. For 1 to 5, intArg is an animation duration; 0 and 8 are
 * View.VISIBLE and View.GONE.
 */
public final class DiscoveryActionFunction implements Function {
    public final int actionType;
    public final int intArg;
    public final Object payload;

    /**
     * Used for the view types; the caller's state value becomes intArg.
     */
    public DiscoveryActionFunction(DiscoveryViewState discoveryViewState, int value, int type) {
        this.actionType = type;
        this.payload = discoveryViewState;
        this.intArg = value;
    }

    /**
     * Used for type 0, where the Serializable is the MAC address string that apply casts back.
     */
    public DiscoveryActionFunction(int value, Serializable serializable, int type) {
        this.actionType = type;
        this.intArg = value;
        this.payload = serializable;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        DiscoveryDialogDeviceInfo copy;
        switch (this.actionType) {
            case 0:
                int shareAudioState = this.intArg;
                DiscoveryDialogDeviceInfo earphone = (DiscoveryDialogDeviceInfo) obj;
                String macAddress = (String) this.payload;
                // A null device yields a null result after logging, instead of throwing.
                if (earphone == null) {
                    TaskDispatcher.logFailure(macAddress, new StringBuilder("setShareAudioState ").append(shareAudioState).append(" failed, earphone is null. macAddress="), "DiscoveryDialogViewModel");
                    copy = null;
                } else {
                    // The new state is set on the object returned by ObjectCopier.copyOf, not on
                    // the input, and the logged hash code is that returned object's.
                    copy = ObjectCopier.copyOf(earphone, DiscoveryDialogDeviceInfo.class);
                    copy.setShareAudioState(shareAudioState);
                    if (LogUtil.isLoggable()) {
                        LogUtil.debug("DiscoveryDialogViewModel", new StringBuilder("setShareAudioState ").append(shareAudioState).append(" macAddress=").append(LogUtil.mask(macAddress)).append(" hashCode=").append(copy.hashCode()).toString());
                    }
                }
                return copy;
            case 1:
                return ViewAnimations.setViewsVisibility(this.intArg, 0, ((AccountBindingPresenter) this.payload).statusText);
            case 2:
                int duration = this.intArg;
                // toArray with an empty View array returns a View array sized to the list; a
                // non-View element in the list would make it throw ArrayStoreException.
                return ViewAnimations.setViewsVisibility(duration, 8, (View[]) ((LinkedList) this.payload).toArray(new View[0]));
            case 3:
                int errorDuration = this.intArg;
                ErrorStateHandler errorState = (ErrorStateHandler) this.payload;
                return ViewAnimations.setViewsVisibility(errorDuration, 8, errorState.retryButton, errorState.statusText);
            case 5:
                // The disconnected card shows its status text and confirm button.
                DiscoveryCloseStateView closeState = (DiscoveryCloseStateView) this.payload;
                return ViewAnimations.setViewsVisibility(this.intArg, 0, closeState.statusText, closeState.confirmButton);
            // Covers type 4 and any other unlisted value; payload must then be a
            // PairingStateHandler, whose status text and detail view are made visible.
            default:
                int pairingDuration = this.intArg;
                DiscoveryViewState discoveryViewState = (PairingStateHandler) this.payload;
                return ViewAnimations.setViewsVisibility(pairingDuration, 0, discoveryViewState.statusText, discoveryViewState.detailView);
        }
    }
}
