/*
 * Serves as two LiveData observers, chosen by mObserverType. Type 0 watches a map from address to
 * flag and removes every item whose flag is FALSE from the discovery list in mTarget. Other types
 * take a list of tips and hand each one, together with the host's current device, to
 * TipCleanConsumer.
 */
package com.oplus.melody.app.discovery;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import logging.LogHelper;
import app.melody.DraneBexLogFormatter;
import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SharedDeviceFilterObserver implements Observer {
    public final int mObserverType;

    public final Object mTarget;

    public SharedDeviceFilterObserver(Object obj, int i10) {
        this.mObserverType = i10;
        this.mTarget = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mObserverType) {
            case 0:
                Map map = (Map) obj;
                // A null or empty map, or a null or empty list, leaves the list untouched.
                if (map != null && !map.isEmpty()) {
                    MutableLiveData liveData = (MutableLiveData) this.mTarget;
                    List list = (List) liveData.getValue();
                    if (list != null && !list.isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            DiscoveryRecycleItemVO discoveryRecycleItemVO = (DiscoveryRecycleItemVO) it.next();
                            String macAddress = discoveryRecycleItemVO.getMacAddress();
                            Boolean bool = (Boolean) map.get(macAddress);
                            // Items missing from the map or mapped to TRUE stay. For example, list
                            // A, B, C with map {B: FALSE, C: TRUE} becomes A, C.
                            if (bool == null || bool.booleanValue()) {
                                arrayList.add(discoveryRecycleItemVO);
                            } else {
                                StringBuilder sb2 = new StringBuilder("getDiscoveries: remove shared device from other, macAddress=");
                                LogHelper.appendAndLog(macAddress, sb2, "DiscoveryDialogViewModel");
                            }
                        }
                        // Posting only when something was dropped avoids sending observers an
                        // unchanged list. postValue delivers on the main thread, so this code may
                        // run from any thread.
                        if (arrayList.size() != list.size()) {
                            liveData.postValue(arrayList);
                        }
                    }
                }
                return;
            default:
                ArrayList arrayList2 = (ArrayList) obj;
                DiscoveryConnectedViewState discoveryConnectedViewState = (DiscoveryConnectedViewState) this.mTarget;
                LogUtil.log("DiscoveryViewStateConnectedImpl", "tipCleanLiveData:".concat(DraneBexLogFormatter.listToString(arrayList2)));
                DiscoveryDialogDeviceInfo earphone = discoveryConnectedViewState.mHost.getCurrentDevice();
                // Without a current device, the tips are left unprocessed.
                if (earphone == null) {
                    LogUtil.log("DiscoveryViewStateConnectedImpl", "mTipObserver earphone is null");
                    return;
                } else {
                    arrayList2.forEach(new TipCleanConsumer(discoveryConnectedViewState, earphone, 0));
                    return;
                }
        }
    }
}
