package com.oplus.melody.app.discovery;

import androidx.collection.b_2;
import androidx.collection.d_2;
import function.Function2;
import app.quaverex.EventSource;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * As a Function2, mTarget must be a DiscoveryDialogViewModel. As a filter callback, it must be a
 * DiscoveryConnectedViewState.
 */
public final class StaleDeviceCleaner implements Function2, EventSource.RenmeZoFilterCallback {

    public final Object mTarget;

    public StaleDeviceCleaner(Object obj) {
        this.mTarget = obj;
    }

    // Drops cached states of devices that are no longer in the discovery list.
    @Override
    public Object apply(Object obj) {
        List list = (List) obj;
        DiscoveryDialogViewModel discoveryDialogViewModel = (DiscoveryDialogViewModel) this.mTarget;
        ConcurrentHashMap concurrentHashMap = discoveryDialogViewModel.mDeviceStates;
        // Listed addresses are removed from a copy of the keys, not from the map itself. The keys
        // left over belong to devices no longer shown.
        b_2 remaining = new b_2(((AbstractMap) concurrentHashMap).keySet());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            remaining.remove(((DiscoveryRecycleItemVO) it.next()).getMacAddress());
        }
        d_2 iterator = remaining.new a_2();
        while (iterator.hasNext()) {
            concurrentHashMap.remove((String) iterator.next());
        }
        // The list is passed on unchanged.
        return list;
    }

    @Override
    public void onFilterChanged(boolean z10) {
        DiscoveryConnectedViewState discoveryConnectedViewState = (DiscoveryConnectedViewState) this.mTarget;
        discoveryConnectedViewState.mDisabled = !z10;
        discoveryConnectedViewState.refresh();
    }
}
