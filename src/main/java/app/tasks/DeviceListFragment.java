package app.tasks;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.async.ThreadUtils;
import app.dispatch2.DispatchClickListener;
import app.dispatch2.DispatchClickListener2;
import app.earphone.BaseFragment;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.heytap.headset.R;
import com.heytap.headset.component.mydevicelist.MyDeviceListViewModel;

import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The list part of the device list page (MyDeviceListActivityForCombine shows it once devices are
 * stored). The add menu opens the scan (DispatchClickListener 23); a long press selects devices and
 * the remove button asks before removing them (DispatchClickListener2 23, DialogClickListener 15).
 */
public class DeviceListFragment extends BaseFragment {
    private static final String TAG = "MyDeviceListFragmentForCombine";

    /** The devices as the view model last gave them, by address. */
    public final ConcurrentHashMap<String, EarphoneInfo> deviceItems = new ConcurrentHashMap<>();
    /** The devices of the list submitted before, to tell when more are connected. */
    public final ConcurrentHashMap<String, EarphoneInfo> previousDeviceItems = new ConcurrentHashMap<>();
    public DeviceListAdapter deviceListAdapter;
    public COUIToolbar toolbar;
    public COUIRecyclerView deviceListRecyclerView;
    public Button removeButton;
    public MyDeviceListViewModel deviceListViewModel;
    public long lastDeleteTime;
    public Dialog bluetoothDialog;
    public AlertDialog mConnectDialog;
    public AlertDialog dialog;
    public AlertDialog remindDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.melody_ui_fragment_device_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.device_list_title);
        toolbar.inflateMenu(R.menu.melody_ui_menu_device_list);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.devices_add_menu) {
                new DispatchClickListener(this, 23).onClick(toolbar);
                return true;
            }
            return false;
        });
        removeButton = view.findViewById(R.id.device_list_remove);
        removeButton.setOnClickListener(new DispatchClickListener2(this, 23));
        deviceListAdapter = new DeviceListAdapter(this);
        deviceListRecyclerView = view.findViewById(R.id.device_list_recycler_view);
        deviceListRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        deviceListRecyclerView.setAdapter(deviceListAdapter);
        deviceListViewModel = new ViewModelProvider(requireActivity()).get(MyDeviceListViewModel.class);
        deviceListViewModel.getDeviceListLiveData().observe(getViewLifecycleOwner(), this::onDevicesChanged);
    }

    /** A new device map: it is kept and the list is submitted on the main thread (DeviceListRunnable 0). */
    public void onDevicesChanged(Map<String, EarphoneInfo> devices) {
        deviceItems.clear();
        if (devices != null) {
            deviceItems.putAll(devices);
        }
        ThreadUtils.ThreadHolder.mainHandler.post(new DeviceListRunnable(this, 0));
    }

    /** The selection changed: the remove button shows while devices are selected. */
    public void onSelectionChanged() {
        removeButton.setVisibility(deviceListAdapter.selection.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The removal was confirmed with Bluetooth on: the selection mode ends on the page. */
    public void onBluetoothReady() {
        ThreadUtils.ThreadHolder.mainHandler.post(() -> removeButton.setVisibility(View.GONE));
    }

    @Override
    public void onDestroyView() {
        dismiss(bluetoothDialog);
        dismiss(mConnectDialog);
        dismiss(dialog);
        dismiss(remindDialog);
        super.onDestroyView();
    }

    private static void dismiss(Dialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    /** How many devices of the map are connected. */
    public static int countConnected(Map<String, EarphoneInfo> devices) {
        int count = 0;
        for (EarphoneInfo info : devices.values()) {
            if (info.isConnected()) {
                count++;
            }
        }
        return count;
    }

    /** Connected devices first, then the one in use, then the latest connected. */
    public static final class DeviceComparator implements Comparator<EarphoneInfo> {
        @Override
        public int compare(EarphoneInfo a, EarphoneInfo b) {
            if (a.isConnected() != b.isConnected()) {
                return a.isConnected() ? -1 : 1;
            }
            if (a.isCurrentUse() != b.isCurrentUse()) {
                return a.isCurrentUse() ? -1 : 1;
            }
            return Long.compare(b.getLastConnectTime(), a.getLastConnectTime());
        }
    }
}
