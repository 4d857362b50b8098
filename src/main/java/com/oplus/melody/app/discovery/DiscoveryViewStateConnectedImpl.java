package com.oplus.melody.app.discovery;

import android.view.View;

import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.concurrent.CompletableFuture;

import app.cardconfig.CardPageConfig;
import app.cardconfig.ConnectionStateConfig;
import app.earphone.Router;
import battery.BatteryGroup;
import report.ReportAction;

/**
 * The connected state of the discovery dialog (6): the chosen earphones are connected. The card
 * says so; a tap on it opens their page (DiscoveryClickListener 0), the guide button their control
 * guide (DiscoveryClickListener 2), Done closes the dialog (DiscoveryClickListener 3) and so does
 * the close button (GuideClickListener 0). While the earphones' LE audio filter refuses them
 * (StaleDeviceCleaner) the card's actions do nothing.
 */
public final class DiscoveryViewStateConnectedImpl extends DiscoveryViewState {
    public final DiscoveryDialogActivity mHost;
    public View imageView;
    public View statusView;
    public boolean mDisabled;
    /** The card's battery views (DiscoveryBatteryGroupImpl), made when the card first shows. */
    public BatteryGroup batteryGroup;
    /** The earphones whose levels the battery views follow. */
    private String followedAddress;

    public DiscoveryViewStateConnectedImpl(DiscoveryDialogActivity activity, int state) {
        super(activity, state);
        this.mHost = activity;
    }

    @Override
    public CardPageConfig selectPageConfig(ConnectionStateConfig connectionStateConfig) {
        return connectionStateConfig.getConnectedState();
    }

    @Override
    public CompletableFuture<Integer> refreshState(int state, BackgroundCallback backgroundCallback) {
        this.imageView = this.activity.mImageView;
        this.statusView = this.statusText;
        this.statusText.setText(R.string.state_connected);
        this.contentView.setOnClickListener(new DiscoveryClickListener(this, 0));
        this.negativeButton.setText(R.string.discovery_connected_guide);
        this.negativeButton.setOnClickListener(new DiscoveryClickListener(this, 2));
        this.positiveButton.setText(R.string.melody_ui_ear_detection_complete);
        this.positiveButton.setOnClickListener(new DiscoveryClickListener(this, 3));
        this.closeButton.setOnClickListener(new GuideClickListener(this, 0));
        layoutButtons(this.negativeButton, this.positiveButton);
        if (this.batteryGroup == null) {
            DiscoveryBatteryGroupImpl group = new DiscoveryBatteryGroupImpl(this.activity.rootView);
            group.card = this;
            this.batteryGroup = group;
        }
        DiscoveryDialogDeviceInfo device = this.activity.getDeviceInfo();
        if (device != null && this.followedAddress == null) {
            this.followedAddress = device.getId();
            // While the card shows, its battery views follow the earphones' levels (showValidBattery).
            EarphoneRepository2.getInstance().getEarphoneData(this.followedAddress).observe(this.activity, earphone -> {
                if (Math.abs(this.activity.currentState) == 6) {
                    this.activity.handler.post(new DiscoveryConnectedRunnable(this, 3));
                }
            });
        }
        // Once the card shows, its battery views show the earphones' levels.
        return super.refreshState(state, backgroundCallback).thenApply(shown -> {
            if (device != null) {
                this.activity.handler.post(new ResDelayDisplayRunnable(this, true, device.getId(), true));
            }
            return shown;
        });
    }

    @Override
    public CompletableFuture<Integer> leaveState(int state) {
        if (this.batteryGroup != null) {
            this.activity.handler.post(new ResDelayDisplayRunnable(this, false, this.followedAddress, true));
        }
        return super.leaveState(state);
    }

    /** Runs one of the card's actions, unless the earphones are refused here. */
    public void runAction(Runnable action) {
        if (this.mDisabled) {
            LogUtil.d("DiscoveryViewStateConnectedImpl", "runAction disabled");
            return;
        }
        action.run();
    }

    /**
     * Opens the earphones' control guide ("/ui/guide"); from the guide button the dialog's list
     * takes no new earphones after it. The dialog closes.
     */
    public void showGuide(boolean fromGuideButton) {
        DiscoveryDialogDeviceInfo device = getDevice();
        this.viewModel.connectedWithGuideButton = fromGuideButton;
        if (device != null) {
            this.mActivity.beforeLeave();
            Router request = Router.Factory.build("/ui/guide");
            request.withString("device_mac_info", device.getId());
            request.withString("product_id", device.getProductId());
            request.withString("product_color", String.valueOf(device.getProductColorId()));
            request.withFlags(1);
            request.navigate(AppContextHolder.context);
        }
        this.mActivity.dismiss();
    }

    public void reportAction(ReportAction action) {
        DiscoveryDialogDeviceInfo device = getDevice();
        LogUtil.d("DiscoveryViewStateConnectedImpl", "reportAction " + action + " product="
                + (device == null ? null : device.getProductId()));
    }

    /** The account binding of the earphones changed: the card is shown again. */
    public void refresh() {
        this.mActivity.refreshState();
    }
}
