/*
 * Computes, for a discovered device, whether account binding applies and whether its stored
 * account key passes a second check, and returns both as a two-element Boolean list. The first
 * flag depends on the device's account binding state. For state 0 it also depends on connection,
 * stored key, product, name, entry point and Bluetooth. The second flag is only evaluated when the
 * first is true and stays false otherwise.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;

import java.util.Arrays;
import java.util.function.Supplier;

import app.autoswitch.AccountKeyManager;
import discovery.DiscoveryActionUtils;
import app.media.TaskDispatcher;
import app.util.convert.BundleHelper;

public final class DiscoveryStatusSupplier implements Supplier {
    public final DiscoveryReadyStateView state;
    public final DiscoveryDialogDeviceInfo item;

    public DiscoveryStatusSupplier(DiscoveryReadyStateView discoveryReadyStateView, DiscoveryDialogDeviceInfo deviceInfo2) {
        this.state = discoveryReadyStateView;
        this.item = deviceInfo2;
    }

    // Yields [account binding applies, stored account key is usable for the current account]
    @Override
    public final Object get() {
        DiscoveryViewState discoveryViewState = this.state;
        DiscoveryDialogDeviceInfo deviceInfo2 = this.item;
        // State 0 defers to shouldBindAccount together with Bluetooth being on, state 5 always
        // yields false, and every other state yields true.
        int accountBindingState = deviceInfo2.getAccountBindingState();
        boolean z10 = true;
        boolean z11 = false;
        boolean z12;
        if (accountBindingState == 0) {
            String id2 = deviceInfo2.getId();
            boolean connected = AccountKeyManager.InstanceHolder.getInstance().isDeviceConnected(deviceInfo2.getId());
            String accountKey = AccountKeyManager.InstanceHolder.getInstance().getAccountKey(deviceInfo2.getId());
            String productId = deviceInfo2.getProductId();
            String name = deviceInfo2.getName();
            DiscoveryDialogViewModel viewModel = discoveryViewState.viewModel;
            if (!DiscoveryActionUtils.shouldBindAccount(id2, connected, accountKey, productId, name,
                    viewModel.isFromSettings() || viewModel.isFromCard())
                    || !AccountKeyManager.InstanceHolder.getInstance().isBluetoothEnabled()) {
                z12 = false;
            } else {
                z12 = true;
            }
        } else if (deviceInfo2.getAccountBindingState() == 5) {
            z12 = false;
        } else {
            z12 = true;
        }
        if (z12) {
            // An empty stored key makes the second flag false without reaching the verifier.
            if (!TextUtils.isEmpty(AccountKeyManager.InstanceHolder.getInstance().getAccountKey(deviceInfo2.getId()))) {
                String id3 = deviceInfo2.getId();
                String accountKey = AccountKeyManager.InstanceHolder.getInstance().getAccountKey(deviceInfo2.getId());
                boolean z13;
                if (TextUtils.isEmpty(id3)) {
                    LogUtil.v("DiscoveryActionUtils", "hasBindToInvalidAccountByFilter adr is empty");
                    z13 = false;
                } else if (TextUtils.isEmpty(accountKey)) {
                    LogUtil.v("DiscoveryActionUtils", "hasBindToInvalidAccountByFilter accountKeyFilter is empty");
                    z13 = false;
                } else {
                    String ssoid = DiscoveryActionUtils.getSsoid();
                    // Without an ssoid the verification is skipped and z13 stays false.
                    if (!TextUtils.isEmpty(ssoid)) {
                        z13 = AccountKeyManager.InstanceHolder.getInstance().verifyAccountKey(id3, accountKey, ssoid);
                        TaskDispatcher.appendInfo(id3, BundleHelper.concatBoolean("hasBindToInvalidAccountByFilter result = ", ", adr = ", z13), "DiscoveryActionUtils");
                    } else {
                        LogUtil.v("DiscoveryActionUtils", "hasBindToInvalidAccountByFilter ssoid is empty");
                        z13 = false;
                    }
                }
                // A positive verification clears the second flag, while a negative or skipped one
                // leaves it true. For example, state 3 with a non-empty key and an empty ssoid
                // gives z12 true and z13 false, so the list is [true, true].
                if (z13) {
                    z10 = false;
                }
            } else {
                z10 = false;
            }
            z11 = z10;
        }
        return Arrays.asList(Boolean.valueOf(z12), Boolean.valueOf(z11));
    }
}
