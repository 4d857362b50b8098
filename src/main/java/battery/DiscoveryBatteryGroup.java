/*
 * Ties the card's battery views to the discovery dialog's activity. show looks up the dialog's
 * current earphone and merges the repository's latest data for that address into it through the
 * view model. It then passes the result to the subclass's showBatteryViews, together with the
 * activity's background resources, the card's page config for them and the night-mode flag. hide
 * walks getBatteryViews and hides each view with an animation.
 */
package battery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.app.discovery.DiscoveryDialogDeviceInfo;
import com.oplus.melody.app.discovery.DiscoveryDialogActivity;
import com.oplus.melody.app.discovery.DiscoveryViewStateConnectedImpl;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import java.util.List;

import app.cardconfig.CardPageConfig;
import app.ui.attrs3.MelodyUiUtils;
import app.view.ViewAnimations;

/**
 * The battery views of the discovery dialog's connected card (DiscoveryBatteryGroupImpl draws
 * them): show draws the levels of the card's earphones, as the app knows them now, with the
 * product's card resources; hide hides them.
 */
public abstract class DiscoveryBatteryGroup implements BatteryGroup {
    /** The connected card that the views sit on. */
    public DiscoveryViewStateConnectedImpl card;

    /**
     * The views that hide walks; an empty list makes hide do nothing.
     */
    public abstract List<View> getBatteryViews();

    public abstract void hideViews();

    public abstract void resetViews();

    public abstract void setSelected(boolean selected);

    public abstract int showBatteryViews(Context context, DiscoveryDialogDeviceInfo earphone, BackgroundCallback zipConfig, CardPageConfig cardConfig, boolean nightModeEnable);

    public abstract void setContentDescription(String description);

    public abstract void recycle();

    @Override
    public void show() {
        // With no device on the dialog nothing is shown; otherwise the device's own id is passed
        // on, so the address check in show(String) passes.
        DiscoveryDialogDeviceInfo device = this.card.activity.getDeviceInfo();
        if (device != null) {
            show(device.getId());
        }
    }

    @Override
    public void show(String address) {
        DiscoveryDialogActivity activity = this.card.activity;
        DiscoveryDialogDeviceInfo current = activity.getDeviceInfo();
        BackgroundCallback resources = activity.backgroundCallback;
        // TextUtils.equals counts two nulls as equal, so a null address gets through only when the
        // device id is null too; a mismatch, a missing device or missing resources only logs.
        if (current == null || resources == null || !TextUtils.equals(address, current.getId())) {
            LogUtil.w("DiscoveryBatteryGroup", "show: not the card's earphones, or no card resources");
            return;
        }
        // The repository's current data for the address is combined with the dialog's device info
        // before anything is drawn.
        DiscoveryDialogDeviceInfo device = activity.viewModel.applyNextDeviceInfo(address, EarphoneRepository2.getInstance().getEarphoneDto(address), current);
        showBatteryViews(activity, device, resources, this.card.getPageConfig(resources), MelodyUiUtils.isNightMode(activity));
    }

    @Override
    public void hide() {
        for (View view : getBatteryViews()) {
            ViewAnimations.hideView(view);
        }
    }
}
