/*
 * Observes LiveData for the detail fragment. The default mode takes EarphoneDTO updates: it
 * reloads device info on a name change and updates the options menu when the account key differs
 * from pendingName. When the RenmeZo HOGP feature is on, it also drives the background view, the
 * loading indicator and a disconnect toast from the connection state. Mode 0 takes the RenmeZo
 * connection state map and, while the activity is alive, loads the device state off the main
 * thread and passes it to ConnectionCallback on the main executor.
 */
package app.detail4;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import app.async.FeatureOptions;
import app.async.ThreadUtils;
import app.callback.ConsumerDispatch;
import app.callbacks2.DeviceStateCallback;
import app.callbacks3.DeviceStateSupplier;
import app.fragment.LiveDataObserver;
import app.renmezo.ConnectionCallback;
import app.melody.DispatchFunction;
import app.renmezo.RenmeZoDialogHelper;
import com.oplus.melody.R;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

public final class EarphoneObserver implements LiveDataObserver {
    public final int mode;
    public final DetailMainFragment fragment;

    public EarphoneObserver(DetailMainFragment detailMainFragment, int mode) {
        this.mode = mode;
        this.fragment = detailMainFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        DetailMainFragment detailMainFragment = fragment;

        switch(mode) {
            default:
                EarphoneDTO earphoneDTO = (EarphoneDTO)obj;
                // A null update changes nothing.
                if (earphoneDTO == null) {
                    return;
                } else {
                    if (!TextUtils.equals(detailMainFragment.deviceName, earphoneDTO.getName())) {
                        detailMainFragment.deviceName = earphoneDTO.getName();
                        detailMainFragment.loadDeviceInfo();
                    }

                    // pendingName is where OptionsMenuSupplier stores the account key, so a
                    // different key here triggers a menu update.
                    if (!TextUtils.equals(detailMainFragment.pendingName, earphoneDTO.getAccountKey())) {
                        detailMainFragment.updateOptionsMenu();
                    }

                    if (FeatureOptions.isRenmeZoHogpSupported()) {
                        int connectState;
                        // Devices that support SPP report getConnectionState; all others use the
                        // headset connection state.
                        if (earphoneDTO.isSupportSpp()) {
                            connectState = earphoneDTO.getConnectionState();
                        } else {
                            connectState = earphoneDTO.getHeadsetConnectionState();
                        }
                        // State 2 hides the background view and clears menuUpdatePending. Any
                        // other state shows the background, with loading visible only for state 1.
                        if (connectState == 2) {
                            detailMainFragment.menuUpdatePending = false;
                            if (detailMainFragment.backgroundView != null && detailMainFragment.backgroundView.getVisibility() != View.GONE) {
                                detailMainFragment.backgroundView.setVisibility(View.GONE);
                            }
                        } else {
                            if (detailMainFragment.backgroundView != null && detailMainFragment.backgroundView.getVisibility() != View.VISIBLE) {
                                detailMainFragment.backgroundView.setVisibility(View.VISIBLE);
                            }

                            if (connectState == 1) {
                                detailMainFragment.setLoadingVisible(true);
                            } else {
                                detailMainFragment.setLoadingVisible(false);
                            }

                            // The toast appears only once for each click that set
                            // menuUpdatePending, and only at state 5. Example: after a click the
                            // state goes 1 then 5, so loading shows, then hides and the toast
                            // shows once; a later 5 shows nothing.
                            if (detailMainFragment.menuUpdatePending && connectState == 5) {
                                detailMainFragment.menuUpdatePending = false;
                                com.oplus.melody.common.util.ToastUtil.show(AppContextHolder.appContext, AppContextHolder.appContext.getString(R.string.melody_ui_bluetooth_disconnected));
                            }
                        }
                    }
                }
                return;
            case 0:
                // The map is only logged; the decision depends on the helper's dialog state and on
                // the fragment's activity.
                LogUtil.e("DetailMainFragment", "m_bt_le.RenmeZoDialogHelper.getRenmeZoConnectionStateMap, map = " + ((Map) obj), null);
                // Skipped while the init loading dialog is showing.
                if (!RenmeZoDialogHelper.INSTANCE.isInitLoadingDialogShowing()) {
                    String address = detailMainFragment.deviceAddress;
                    Activity activity = detailMainFragment.getActivity();
                    // Show the initial LE audio loading dialog once the device state has been loaded
                    if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                        LogUtil.d("m_bt_le.RenmeZoDialogHelper", "checkAndShowInitLoadingDialog, addr: " + LogUtil.maskAddress(address));
                        // DeviceStateSupplier runs on the common pool, and its result is mapped on
                        // the pool by DispatchFunction around DeviceStateCallback. The final value
                        // or failure reaches ConnectionCallback on the main executor.
                        CompletableFuture future = CompletableFuture.supplyAsync(new DeviceStateSupplier(address, 1));
                        DeviceStateCallback stateCallback = new DeviceStateCallback(address, 2);
                        CompletableFuture mapped = future.thenApplyAsync(new DispatchFunction(stateCallback, 6));
                        ConnectionCallback connectionCallback = new ConnectionCallback(address, activity, detailMainFragment, 0);
                        mapped.whenCompleteAsync(new ConsumerDispatch(connectionCallback, 23), ThreadUtils.ThreadHolder.mainExecutor);
                    }
                }
                return;
        }
    }
}
