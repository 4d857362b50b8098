/*
 * Runs a Bluetooth device search while the view exists and lets the user pick a result. Discovery
 * broadcasts fill the result view and update the state line. A pick stores the address, stops
 * discovery and bonds the device if it has no bond. Connection events from DeviceRepository,
 * delivered on the main thread, close the activity once the picked address reports connected. The
 * broadcast receiver and the EventBus registration are added in onViewCreated and removed in
 * onDestroyView, so callbacks arrive only while the views below are set.
 */
package core.headset.app.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.heytap.headset.R;
import com.heytap.headset.view.ScanResultView;

import core.headset.app.common.event.EventMessage;
import core.headset.sdk.device.data.model.DeviceInfo;
import core.headset.sdk.manager.DeviceRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The scan screen: searches the nearby Bluetooth devices and lists them; choosing one pairs it (a
 * paired one is asked to connect by the system). Once a chosen device is connected the screen
 * closes, back to the device home.
 */
public class ScanFragment extends Fragment implements ScanResultView.OperateListener {

    private static final String TAG = "ScanFragment";

    /**
     * Set in onViewCreated; the receiver and the listener callbacks use both views, and they are
     * registered only after the views are set.
     */
    public TextView stateText;
    public ScanResultView resultView;
    /**
     * Stays null until a device is picked, so equals in onEvent is false and no connection event
     * can close the screen before a choice.
     */
    public String selectedAddress;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Each found device goes straight to the view, which decides how to list it.
                resultView.addDevice(intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery finishing picks the final text: the choose prompt if any device was
                // listed, otherwise the no-result text.
                stateText.setText(resultView.hasDevices() ? R.string.scan_result_choose : R.string.scan_result_none);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateText = view.findViewById(R.id.tv_scan_state);
        resultView = view.findViewById(R.id.scan_result);
        resultView.setOperateListener(this);
        // Both actions share one filter, so the one receiver sees found devices and the end of the
        // search.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // The receiver is registered before startScan, so the first ACTION_FOUND cannot arrive
        // unheard.
        requireContext().registerReceiver(scanReceiver, filter);
        EventBus.getDefault().register(this);
        // Runs last, once the views, the receiver and the EventBus subscription are all in place.
        startScan();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Undoes the registration from onViewCreated.
        requireContext().unregisterReceiver(scanReceiver);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (adapter != null) {
                // Stops a search still running after the screen is gone; without the scan
                // permission the SecurityException is only logged.
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "cancelDiscovery", e);
        }
        super.onDestroyView();
    }

    public void startScan() {
        // Old results are dropped, so a rescan lists only what this search finds.
        resultView.clearResults();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean started = false;
        try {
            // The checks short-circuit: with no adapter, or with Bluetooth off, startDiscovery is
            // never called and started stays false, so the unavailable text shows.
            started = adapter != null && adapter.isEnabled() && adapter.startDiscovery();
        } catch (SecurityException e) {
            Log.w(TAG, "startDiscovery", e);
        }
        stateText.setText(started ? R.string.scan_searching : R.string.scan_unavailable);
    }

    @Override
    public void onRescan() {
        startScan();
    }

    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        // Stored first so onEvent can match the later connection event, even if bonding throws.
        selectedAddress = device.getAddress();
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // Discovery is stopped before bonding, so the adapter does not keep searching
                // while the link is set up.
                adapter.cancelDiscovery();
            }
            // Only an unbonded device is asked to bond; a bonded or bonding one gets no call, and
            // the text still switches to connecting.
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                device.createBond();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "createBond", e);
        }
        stateText.setText(R.string.scan_connecting);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {
        // Every other event id is ignored.
        if (eventMessage == null || eventMessage.eventId != DeviceRepository.EVENT_ID_BT_CONNECTION_STATE) {
            return;
        }
        // For this id the data is the DeviceInfo that DeviceRepository.update posts.
        DeviceInfo deviceInfo = (DeviceInfo) eventMessage.eventData;
        // getActivity is null once the fragment is detached, and that case is skipped.
        if (deviceInfo != null && deviceInfo.isConnected() && deviceInfo.getAddress().equals(selectedAddress)
                && getActivity() != null) {
            getActivity().finish();
        }
    }
}
