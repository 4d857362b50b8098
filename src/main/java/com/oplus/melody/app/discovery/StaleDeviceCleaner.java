package com.oplus.melody.app.discovery;

import androidx.collection.ArraySet;
import app.quaverex.EventSource;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * As a Function, mTarget must be a DiscoveryDialogViewModel. As a filter callback, it must be a
 * DiscoveryViewStateConnectedImpl.
 */
public final class StaleDeviceCleaner implements Function, EventSource.RenmeZoFilterCallback {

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
        ArraySet<String> remaining = new ArraySet<>(((AbstractMap<String, ?>) concurrentHashMap).keySet());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            remaining.remove(((DiscoveryRecycleItemVO) it.next()).getMacAddress());
        }
        for (String address : remaining) {
            concurrentHashMap.remove(address);
        }
        // The list is passed on unchanged.
        return list;
    }

    @Override
    public void onResult(boolean z10) {
        DiscoveryViewStateConnectedImpl discoveryConnectedViewState = (DiscoveryViewStateConnectedImpl) this.mTarget;
        discoveryConnectedViewState.mDisabled = !z10;
        discoveryConnectedViewState.refresh();
    }
}
