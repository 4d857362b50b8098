/*
 * Preference item for a detail screen that shows an earphone's battery levels, a connecting state
 * or a disconnected state in an IoTLinkWidget. On first bind it styles the widget, finds a
 * Bluetooth dialog helper from the hosting BaseActivity, observes the repository's earphone
 * LiveData for the view model's address and requests fresh earphone info. onEarphoneDataChanged
 * renders each update from the SPP connection state, or from the headset connection state for
 * non-SPP devices. A reconnect click goes to handleLinkActionClick, which may show a compatibility
 * dialog, connect directly or ask for Bluetooth to be enabled. onDestroy dismisses that dialog and
 * detaches the listener.
 */
package com.oplus.melody.ui.component.detail.batteryinfo;

import callback.IndexedCallback;

import androidx.lifecycle.LifecycleOwner;

import compat.CompatibilityConfig;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.q_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import dialog.TurnOnBluetoothDialogHelper;

import earphone.EarphoneInfo;

import com.oplus.iotui.IoTLinkWidget;
import com.oplus.melody.common.util.ToastUtil;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.renmezo.model.RenmeZoRepository;

import java.util.ArrayList;

import detail.DetailViewModel;
import detail.DetailItem;

public class BatteryInfoItem extends Preference implements DetailItem {
    public static final String ITEM_NAME = "batteryInfo";
    private static final String TAG = "BatteryInfoItem";
    /**
     * Set on the first bind so the observer is registered and earphone info is requested only
     * once, although onBindViewHolder runs on every rebind.
     */
    private boolean hasObserve;
    private EarphoneInfo mEarphone;
    private IoTLinkWidget mLinkActionView;
    public LifecycleOwner mLifecycleOwner;
    private String mPercent;
    private TurnOnBluetoothDialogHelper mTurnOnBluetoothDialogHelper;
    public DetailViewModel mViewModel;
    /**
     * True only after a user-initiated connect; cleared when state 2 is reported, or on state 5
     * after the failure toast, so that toast follows only a click.
     */
    private boolean mIsClickReconnectResult = false;

    public BatteryInfoItem(Context context, DetailViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.mLinkActionView = null;
        setLayoutResource(2131493233);
        this.mViewModel = viewModel;
        this.mLifecycleOwner = lifecycleOwner;
    }

    /**
     * Returns false with no dialog when productId or address is empty. Otherwise it shows the
     * dialog and returns true when the compatible code is not -1 or RenmeZo is open for the
     * address, so the caller stops there.
     */
    private boolean checkShowCompatibleDialog() {
        if (TextUtils.isEmpty(this.mViewModel.productId) || TextUtils.isEmpty(this.mViewModel.address)) {
            return false;
        }
        int compatibleCode = DeviceFeatureUtils.getCompatibleCode(this.mViewModel.productId, CompatibilityConfig.getInstance().getCurrentConfig());
        if (compatibleCode != -1 || RenmeZoRepository.getInstance().isRenmeZoOpen(this.mViewModel.address)) {
            dialog.CompatibleDialogHelper.show(getContext(), compatibleCode, this.mViewModel.address);
            return true;
        }
        return false;
    }

    /**
     * An iconRes of 0 is used for single-battery devices, where no left, right or box icon is
     * shown.
     */
    private linkwidget.StateLinkTextItem createStateLinkTextItem(int iconRes, int level, boolean charging) {
        linkwidget.StateLinkTextItem item = new linkwidget.StateLinkTextItem();
        item.iconRes = iconRes;
        item.level = level;
        item.charging = charging;
        return item;
    }

    /**
     * Static forwarder to the private onConnectStateChanged.
     */
    public static void f(BatteryInfoItem batteryInfoItem, Boolean result) {
        batteryInfoItem.onConnectStateChanged(result);
    }

    /**
     * Static forwarder to the private onEarphoneDataChanged.
     */
    public static void g(BatteryInfoItem batteryInfoItem, EarphoneInfo newEarphone) {
        batteryInfoItem.onEarphoneDataChanged(newEarphone);
    }

    /**
     * Static forwarder to the private handleLinkActionClick.
     */
    public static void h(BatteryInfoItem batteryInfoItem, Context context, View view) {
        batteryInfoItem.handleLinkActionClick(context, view);
    }

    /**
     * result must be non-null because it is unboxed; only true triggers a connect to the view
     * model's address.
     */
    private void onConnectStateChanged(Boolean result) {
        if (result.booleanValue()) {
            String address = this.mViewModel.address;
            com.oplus.melody.model.repository.earphone.EarphoneRepository.getInstance().connect(address);
        }
    }

    private void handleLinkActionClick(Context context, View view) {
        // The compatibility check runs first, and a shown dialog blocks any connect attempt.
        if (DeviceFeatureUtils.shouldCheckCompatibility(context) && checkShowCompatibleDialog()) {
            return;
        }
        Object instance = bluetooth.BluetoothHelper.INSTANCE;
        if (bluetooth.BluetoothHelper.Companion.getInstance().isEnabled()) {
            // Marked before connecting so a later state-5 report can show the failure toast.
            this.mIsClickReconnectResult = true;
            String address = this.mViewModel.address;
            com.oplus.melody.model.repository.earphone.EarphoneRepository.getInstance().connect(address);
            return;
        }
        // The helper is null when no BaseActivity or registered helper was found at bind time, so
        // a toast is shown instead.
        TurnOnBluetoothDialogHelper dialogHelper = this.mTurnOnBluetoothDialogHelper;
        if (dialogHelper != null) {
            dialogHelper.show(new IndexedCallback(this, 4), dialogHelper.getMessage("melody_ui_one_space_dialog_bluetooth_open_message2"));
        } else {
            ToastUtil.show(context, context.getString(2131887167));
        }
    }

    /**
     * Requires onBindViewHolder to have run first, because mLinkActionView is dereferenced without
     * a null check.
     */
    private void onEarphoneDataChanged(EarphoneInfo newEarphone) {
        if (LogUtil.isDebug()) {
            LogUtil.d(TAG, "onEarphoneDataChanged newEarphone = " + newEarphone);
        }
        Context context = getContext();
        this.mEarphone = newEarphone;
        // SPP devices use getConnectionState and report charging flags; the other branch uses
        // headset values and always passes charging as false.
        if (newEarphone.getIsSpp()) {
            int connectionState = this.mEarphone.getConnectionState();
            // State 2 shows batteries, state 1 shows the connecting view, and every other state
            // shows the disconnected view.
            if (connectionState == 2) {
                this.mIsClickReconnectResult = false;
                if (com.oplus.melody.common.util.DeviceTypeUtil.isSingleBattery(this.mEarphone.getType())) {
                    // If the left level is 0 or below, nothing is shown and the widget keeps its
                    // previous state.
                    if (this.mEarphone.getLeftBattery() > 0) {
                        ArrayList items = new ArrayList();
                        items.add(createStateLinkTextItem(0, this.mEarphone.getLeftBattery(), this.mEarphone.getIsLeftCharging()));
                        this.mLinkActionView.showBatteryState(context.getString(2131887169), items, true);
                    }
                } else {
                    // Each of left, right and box is added only when its level is above 0. For
                    // example, left 80, right 0 and box 50 give two items, and the list can be
                    // empty.
                    ArrayList items = new ArrayList();
                    if (this.mEarphone.getLeftBattery() > 0) {
                        items.add(createStateLinkTextItem(2131231910, this.mEarphone.getLeftBattery(), this.mEarphone.getIsLeftCharging()));
                    }
                    if (this.mEarphone.getRightBattery() > 0) {
                        items.add(createStateLinkTextItem(2131231914, this.mEarphone.getRightBattery(), this.mEarphone.getIsRightCharging()));
                    }
                    if (this.mEarphone.getBoxBattery() > 0) {
                        items.add(createStateLinkTextItem(2131231905, this.mEarphone.getBoxBattery(), this.mEarphone.getIsBoxCharging()));
                    }
                    this.mLinkActionView.showBatteryState(null, items, false);
                }
            } else if (connectionState == 1) {
                this.mLinkActionView.showConnectingState(context.getString(2131887892), context.getString(2131887170));
            } else {
                // The toast appears only when a click is followed by state 5, and only in the host
                // app or when the package name matches.
                if (this.mIsClickReconnectResult && connectionState == 5) {
                    this.mIsClickReconnectResult = false;
                    if (DeviceFeatureUtils.isHostApp(context) || "com.heytap.headset".equals(context.getPackageName())) {
                        ToastUtil.show(context, context.getString(2131887168));
                    }
                }
                this.mLinkActionView.showDisconnectedState(context.getString(2131887892), context.getString(2131886510));
            }
        } else {
            int headsetConnectionState = this.mEarphone.getHeadsetConnectionState();
            // The repository's connected flag overrides any state except 2 and 4. For example,
            // state 3 with isConnected true is treated as 2, while state 4 stays 4 and falls
            // through to the disconnected view.
            if (headsetConnectionState != 2 && headsetConnectionState != 4 && com.oplus.melody.model.repository.earphone.EarphoneRepository.getInstance().isConnected(this.mViewModel.address)) {
                headsetConnectionState = 2;
            }
            if (headsetConnectionState == 2) {
                this.mIsClickReconnectResult = false;
                if (com.oplus.melody.common.util.DeviceTypeUtil.isSingleBattery(this.mEarphone.getType())) {
                    ArrayList items = new ArrayList();
                    if (this.mEarphone.getHeadsetLeftBattery() > 0) {
                        // Unlike the SPP path, a missing left level still adds a default item, so
                        // the single-battery view is always shown with one entry.
                        items.add(createStateLinkTextItem(0, this.mEarphone.getHeadsetLeftBattery(), false));
                    } else {
                        items.add(new linkwidget.StateLinkTextItem());
                    }
                    this.mLinkActionView.showBatteryState(context.getString(2131887169), items, true);
                } else {
                    ArrayList items = new ArrayList();
                    if (this.mEarphone.getHeadsetLeftBattery() > 0) {
                        items.add(createStateLinkTextItem(2131231910, this.mEarphone.getHeadsetLeftBattery(), false));
                    }
                    if (this.mEarphone.getHeadsetRightBattery() > 0) {
                        items.add(createStateLinkTextItem(2131231914, this.mEarphone.getHeadsetRightBattery(), false));
                    }
                    if (this.mEarphone.getHeadsetBoxBattery() > 0) {
                        items.add(createStateLinkTextItem(2131231905, this.mEarphone.getHeadsetBoxBattery(), false));
                    }
                    this.mLinkActionView.showBatteryState(null, items, false);
                }
            } else if (headsetConnectionState == 1) {
                this.mLinkActionView.showConnectingState(context.getString(2131887892), context.getString(2131887170));
            } else {
                if (this.mIsClickReconnectResult && headsetConnectionState == 5) {
                    this.mIsClickReconnectResult = false;
                    if (DeviceFeatureUtils.isHostApp(context) || "com.heytap.headset".equals(context.getPackageName())) {
                        ToastUtil.show(context, context.getString(2131887168));
                    }
                }
                this.mLinkActionView.showDisconnectedState(context.getString(2131887892), context.getString(2131886510));
            }
        }
        // Forces a redraw after whichever state was applied.
        this.mLinkActionView.invalidate();
    }

    @Override // androidx.preference.Preference
    public void onBindViewHolder(PreferenceViewHolder holder) {
        Context context = getContext();
        this.mPercent = context.getString(2131887749);
        IoTLinkWidget linkActionView = (IoTLinkWidget) holder.findViewById(2131296664);
        this.mLinkActionView = linkActionView;
        linkActionView.setTitleTextAppearance(2131953436);
        this.mLinkActionView.setTitleTextColor(attrutil.AttrResUtil.getAttrColor(context, 2130969156, 0));
        // The linking cell can be null, and its styling is then skipped.
        if (this.mLinkActionView.getLinkingCell() != null) {
            this.mLinkActionView.getLinkingCell().setLinkAgainTextAppearance(2131953436);
            this.mLinkActionView.getLinkingCell().setLinkingBodyTextAppearance(2131953436);
            this.mLinkActionView.getLinkingCell().setLinkingBodyTextColor(attrutil.AttrResUtil.getAttrColor(context, 2130969165, 0));
            this.mLinkActionView.getLinkingCell().setLinkAgainTextThemeColor(attrutil.AttrResUtil.getAttrColor(context, 2130969155, 0));
            this.mLinkActionView.getLinkingCell().setLinkAgainTextTypeface(Typeface.DEFAULT_BOLD);
        }
        // Unwrap the context until the hosting activity is found
        Activity activity = null;
        Context baseContext = context;
        // Walks the ContextWrapper chain until a BaseActivity is found; if the chain ends first,
        // or the match is not an Activity, activity stays null.
        while (baseContext instanceof ContextWrapper) {
            if (base.BaseActivity.class.isInstance(baseContext)) {
                if (baseContext instanceof Activity) {
                    activity = (Activity) baseContext;
                }
                break;
            }
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }
        base.BaseActivity baseActivity = (base.BaseActivity) activity;
        if (baseActivity != null) {
            SparseArray<Object> sparseArray = baseActivity.helperArray;
            // The helper is stored in the activity's helperArray under a resource id key; a
            // missing array or entry leaves it null.
            this.mTurnOnBluetoothDialogHelper = (TurnOnBluetoothDialogHelper) (sparseArray != null ? sparseArray.get(2131297118) : null);
        } else {
            this.mTurnOnBluetoothDialogHelper = null;
        }
        // Set again on every bind and cleared in onDestroy.
        this.mLinkActionView.setReconnectListener(new earphone.ItemClickListener(this, 0, context));
        if (this.hasObserve) {
            return;
        }
        this.hasObserve = true;
        String address = this.mViewModel.address;
        // The earphone LiveData is mapped and passed through distinctUntilChanged, so repeated
        // equal mapped values do not reach the observer; observation is tied to mLifecycleOwner.
        livedata.LiveDataUtil.distinctUntilChanged(livedata.LiveDataUtil.map(com.oplus.melody.model.repository.earphone.EarphoneRepository.getInstance().getEarphoneLiveData(address), new function.IndexedFunction(3))).observe(this.mLifecycleOwner, new earphone.ItemObserver(this, 0));
        DetailViewModel viewModel = this.mViewModel;
        String viewModelAddress = viewModel.address;
        String productId = viewModel.productId;
        // Asks the repository to fetch info for this address and product; updates arrive through
        // the LiveData observed above.
        com.oplus.melody.model.repository.earphone.EarphoneRepository.getInstance().requestEarphoneInfo(context, viewModelAddress, productId);
    }

    @Override
    public void onDestroy() {
        // The helper and widget can both be null if the item was never bound, so each is checked
        // before use.
        TurnOnBluetoothDialogHelper dialogHelper = this.mTurnOnBluetoothDialogHelper;
        if (dialogHelper != null) {
            q_2 dialog = dialogHelper.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        IoTLinkWidget linkActionView = this.mLinkActionView;
        if (linkActionView != null) {
            linkActionView.setReconnectListener(null);
        }
    }
}
