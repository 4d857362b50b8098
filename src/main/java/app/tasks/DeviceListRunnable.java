/*
 * Runs one of three UI jobs on a DeviceListFragment, chosen by kind: 0 rebuilds the sorted device
 * list, 1 scrolls the list to the top, and any other value deletes the selected devices. The list
 * job compares how many devices are connected in the fragment's deviceItems map with its
 * previousDeviceItems snapshot. When more are connected than before, it posts a kind-1 instance to
 * the main handler, so the list scrolls up after the new rows are submitted. The delete job opens
 * the scan screen once no device cards are left. Each branch reads lateinit fields of the fragment
 * and throws if they are not yet set.
 */
package app.tasks;

import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.COUIRecyclerView;

import app.async.ThreadUtils;
import kotlin.jvm.internal.Intrinsics;
import device.DeviceStatus;
import device.DevicesCardRepository;
import app.earphone.Router;
import com.oplus.melody.common.util.LogUtil;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.heytap.headset.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;

public final class DeviceListRunnable implements Runnable {
    /**
     * Fragment whose adapter, toolbar, recycler view and device maps each branch reads or changes.
     */
    public final DeviceListFragment fragment;
    /**
     * 0 submits the list, 1 scrolls to the top, and any other value deletes the selected devices.
     */
    public final int kind;

    public DeviceListRunnable(DeviceListFragment deviceListFragment, int kind) {
        this.kind = kind;
        this.fragment = deviceListFragment;
    }

    @Override
    public final void run() {
        // Shared scratch value. In the list branch it flags that some item has connection state 1;
        // in the delete branch it holds the card count. It must start at 0 for both uses.
        int i = 0;
        DeviceListFragment deviceListFragment = this.fragment;
        switch (this.kind) {
            case 0:
                {
                    // Copies the map's values into a new list, so sorting does not depend on the
                    // map's iteration order.
                    ArrayList list = new ArrayList<>();
                    list.addAll(deviceListFragment.deviceItems.values());
                    Collections.sort(list, new DeviceListFragment.DeviceComparator());
                    DeviceListAdapter adapter = deviceListFragment.deviceListAdapter;
                    if (adapter == null) {
                        // Kotlin lateinit check: an unset adapter throws here, and the throw null
                        // after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("deviceListAdapter");
                        throw null;
                    }
                    adapter.submitList(list);
                    int size = list.size();
                    int index = 0;
                    // Stops at the first item in state 1; i stays 0 if no item is in that state.
                    while (index < size) {
                        Object element = list.get(index);
                        index++;
                        if (((EarphoneInfo) element).getConnectionState() == 1) {
                            i = 1;
                            break;
                        }
                    }
                    COUIToolbar toolbar = deviceListFragment.toolbar;
                    if (toolbar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("toolbar");
                        throw null;
                    }
                    Menu menu = toolbar.getMenu();
                    if (menu != null) {
                        MenuItem item = menu.findItem(R.id.devices_add_menu);
                        if (item != null) {
                            // i ^ 1 turns 0 into 1 and 1 into 0, so the add item is enabled only
                            // when no listed device has connection state 1.
                            item.setEnabled((i ^ 1) != 0);
                        }
                    }
                    int connectedCount = DeviceListFragment.countConnected(deviceListFragment.deviceItems);
                    ConcurrentHashMap<String, EarphoneInfo> previousItems = deviceListFragment.previousDeviceItems;
                    // The old count must be read before the snapshot is overwritten below. The
                    // snapshot is then refreshed, so the next run compares against this one.
                    int oldConnectedCount = DeviceListFragment.countConnected(previousItems);
                    previousItems.clear();
                    previousItems.putAll(deviceListFragment.deviceItems);
                    LogUtil.d("MyDeviceListFragmentForCombine", "submitListRunnable connectedCount = " + connectedCount
                            + ", oldConnectedCount = " + oldConnectedCount);
                    // Example: one device connected before and two now gives 2 > 1, which posts a
                    // scroll to the top after 50 ms. An equal or lower count does not scroll.
                    if (connectedCount > oldConnectedCount) {
                        ThreadUtils.ThreadHolder.mainHandler.postDelayed(new DeviceListRunnable(deviceListFragment, 1), 50L);
                    }
                    return;
                }
            case 1:
                {
                    DeviceListAdapter adapter = deviceListFragment.deviceListAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceListAdapter");
                        throw null;
                    }
                    // An empty list is not scrolled.
                    if (adapter.getItemCount() > 0) {
                        COUIRecyclerView recyclerView = deviceListFragment.deviceListRecyclerView;
                        if (recyclerView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("deviceListRecyclerView");
                            throw null;
                        }
                        recyclerView.scrollToPosition(0);
                    }
                    return;
                }
            default:
                {
                    DeviceListAdapter adapter = deviceListFragment.deviceListAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("deviceListAdapter");
                        throw null;
                    }
                    adapter.deleteSelected();
                    // Stores the time of this deletion on the fragment, using the uptime clock
                    // that keeps counting during deep sleep.
                    deviceListFragment.lastDeleteTime = SystemClock.elapsedRealtime();
                    DevicesCardRepository.INSTANCE.getClass();
                    // A card list with no value yet leaves i at 0, which counts as no cards.
                    List<DeviceStatus> cards = DevicesCardRepository.cardListLiveData.getValue();
                    if (cards != null) {
                        i = cards.size();
                    }
                    LogUtil.d("MyDeviceListFragmentForCombine", "initDeleteAndAddView setNeutralButton after delete deviceCount " + i);
                    // With no cards left, the scan screen opens with flag 1. finishAffinity then
                    // closes this activity and those below it in the task that share its affinity.
                    if (i == 0) {
                        Lazy lazyInstance = Router.lazyInstance;
                        Router router = Router.Factory.build("/heymelody_app/device_start_scan");
                        router.withFlag(1);
                        router.navigate(deviceListFragment.requireActivity());
                        deviceListFragment.requireActivity().finishAffinity();
                    }
                    return;
                }
        }
    }
}
