package com.oplus.melody.ui.component.detail.connectioninfo;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.garberex.appcompat.preference.COUIPreference;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.ThreadUtils;
import app.dispatch.TaskDispatcher;
import app.melody.dispatch.ObserverDispatcher;
import bluetooth.BluetoothDeviceRepository;

/**
 * The connection entry of the detail page: shows whether the earphones are connected, and a tap
 * connects or disconnects them.
 */
public class ConnectionInfoItem extends COUIPreference {
    public static final String ITEM_NAME = "connectionInfo";
    public final DetailMainViewModel mViewModel;
    public boolean mConnected;

    public ConnectionInfoItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.mViewModel = viewModel;
        setKey(ITEM_NAME);
        setTitle(R.string.melody_ui_connected);
        setOnPreferenceClickListener(preference -> {
            onItemClick(this, preference.getContext(), null);
            return true;
        });
        DetailMainViewModel.getEarphoneSnapshot(viewModel.getAddress()).observe(lifecycleOwner, new ObserverDispatcher(this, 0));
    }

    public static void onConnectionInfoChanged(ConnectionInfoItem item, app.melody.callback.EarphoneSnapshot snapshot) {
        updateConnectionState(item, snapshot != null && snapshot.isConnected());
    }

    public static void updateConnectionState(ConnectionInfoItem item, Boolean connected) {
        item.mConnected = Boolean.TRUE.equals(connected);
        item.setTitle(item.mConnected ? R.string.equipment_connected : R.string.equipment_disconnected);
        item.setSummary(item.mConnected ? R.string.earphone_disconnect_button : R.string.click_connect);
    }

    /** Whether the phone's Bluetooth has this item's earphones connected, each time its devices change. */
    public static LiveData<Boolean> observeConnectionState(ConnectionInfoItem item, BluetoothDeviceRepository repository) {
        return Transformations.map(repository.observeAddresses(), address -> repository.isConnected(item.mViewModel.getAddress()));
    }

    public static void onItemClick(ConnectionInfoItem item, Context context, View view) {
        String address = item.mViewModel.getAddress();
        boolean connected = item.mConnected;
        ThreadUtils.dispatch(() -> {
            if (connected) {
                EarphoneRepository2.getInstance().disconnect(address);
            } else {
                EarphoneRepository2.getInstance().connect(address);
            }
        });
    }

    /** The confirm of removing the account bond of these earphones: runs the removal off the main thread. */
    public static final class BondCallback implements DialogInterface.OnClickListener {
        public final ConnectionInfoItem item;

        public BondCallback(ConnectionInfoItem item) {
            this.item = item;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            ThreadUtils.dispatch(new TaskDispatcher(this, 4));
        }
    }
}
