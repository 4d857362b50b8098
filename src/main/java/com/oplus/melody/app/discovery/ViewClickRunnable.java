package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.common.util.AppContextHolder;

import app.earphone.Router;

/**
 * A tap on the connected card (DiscoveryClickListener 0) or on one of its other views
 * (GuideClickListener): opens the connected earphones' detail page ("/ui/detail"), and the dialog
 * closes. Every kind does the same.
 */
public final class ViewClickRunnable implements Runnable {
    public final DiscoveryViewStateConnectedImpl state;
    public final View view;
    public final int kind;

    public ViewClickRunnable(DiscoveryViewStateConnectedImpl state, View view, int kind) {
        this.state = state;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        DiscoveryDialogDeviceInfo device = this.state.getDevice();
        if (device != null) {
            this.state.mActivity.beforeLeave();
            Router.build("/ui/detail").withString("device_mac_info", device.getId())
                    .withString("device_name", device.getName()).withString("product_id", device.getProductId())
                    .withFlags(1).navigate(AppContextHolder.context);
        }
        this.state.mActivity.dismiss();
    }
}
