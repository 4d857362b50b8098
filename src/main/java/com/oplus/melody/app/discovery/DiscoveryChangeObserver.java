/*
 * Holds the LiveData observers for discovered-device lists, with kind choosing the behaviour. Kind
 * 0 runs on the dialog activity and pushes each new list of DiscoveryRecycleItemVO into the
 * recycler adapter with a DiffUtil update. It also picks which item to select and switches between
 * the empty, single-device and list layouts. Any other kind runs on the view model and turns raw
 * EarphoneDTO lists into item lists, marking the active one. It writes into the MediatorLiveData
 * given as extra only when the result differs.
 */
package com.oplus.melody.app.discovery;

import android.os.Handler;
import android.text.TextUtils;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import app.melody.actions.DelayedActionRunnable;
import app.hearing.ResultFunction;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DiscoveryChangeObserver implements Observer {
    /**
     * Selects the branch in onChanged; target and extra are cast to different types in each
     * branch.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public DiscoveryChangeObserver(int i10, Object obj, Object obj2) {
        this.kind = i10;
        this.target = obj;
        this.extra = obj2;
    }

    @Override
    public final void onChanged(Object obj) {
        int i10 = this.kind;
        List list = (List) obj;
        switch (i10) {
            case 0:
                final DiscoveryDialogActivity discoveryDialogActivity = (DiscoveryDialogActivity) this.target;
                DelayedActionRunnable delayedActionRunnable = (DelayedActionRunnable) this.extra;
                Handler handler = discoveryDialogActivity.handler;
                // Any pending delayed action is cancelled first, so it cannot run against a list
                // that has just been replaced.
                handler.removeCallbacks(delayedActionRunnable);
                final int size = list.size();
                boolean z10 = true;
                // Read before the adapter's items are swapped below, so it holds the old size for
                // the later size-change check.
                final int size2 = discoveryDialogActivity.adapter.items.size();
                LogUtil.v("DiscoveryDialogActivity", "Discovery item data changed, newSize=" + size);
                // A non-empty update is ignored while the dialog, opened for a new-device
                // discovery, already has a connected device in state ±6. The adapter then keeps
                // its old items.
                if (size > 0 && Math.abs(discoveryDialogActivity.currentState) == 6 && "onNewDeviceDiscovery".equals(discoveryDialogActivity.launchAction) && discoveryDialogActivity.connectedDevice != null) {
                    LogUtil.warn("DiscoveryDialogActivity", "onNewDeviceDiscovery but current state is connected , return !!");
                } else {
                    if (size <= 0) {
                        discoveryDialogActivity.handleEmptyList();
                        DiscoveryDialogActivity.postAction(new DiscoveryDialogTask(0));
                    } else if (size == 1) {
                        discoveryDialogActivity.selectItem(0, list);
                    } else {
                        // The device list is shown with a first argument of true only when the
                        // current state is ±2.
                        if (Math.abs(discoveryDialogActivity.currentState) != 2) {
                            z10 = false;
                        }
                        discoveryDialogActivity.showDeviceList(z10, true);
                        // select the first active item
                        for (int i11 = 0; i11 < size; i11++) {
                            DiscoveryRecycleItemVO item = (DiscoveryRecycleItemVO) list.get(i11);
                            if (item != null && item.isActive()) {
                                discoveryDialogActivity.selectItem(i11, list);
                                break;
                            }
                        }
                    }
                    DiscoveryRecycleAdapter discoveryRecycleAdapter = discoveryDialogActivity.adapter;
                    ArrayList arrayList = new ArrayList(list);
                    // The old list is kept so DiffUtil can compare old and new. The adapter gets a
                    // fresh copy, so later changes to the observed list do not alter it.
                    List<DiscoveryRecycleItemVO> list2 = discoveryRecycleAdapter.items;
                    discoveryRecycleAdapter.items = arrayList;
                    DiffUtil.calculateDiff(new DiscoveryDiffCallback(list2, arrayList)).dispatchUpdatesTo(new AdapterListUpdateCallback(discoveryRecycleAdapter));
                    // The pager task is posted only when the list is visible, non-empty and
                    // changed in length. For example, going from 2 items to 3 posts it, but
                    // swapping one device for another does not.
                    if (discoveryDialogActivity.pagerVisible && size > 0 && size != size2) {
                        handler.post(new DiscoveryTaskRunnable(discoveryDialogActivity.viewPager, 2));
                    }
                }
                return;
            default:
                DiscoveryDialogViewModel discoveryDialogViewModel = (DiscoveryDialogViewModel) this.target;
                // While connectedWithGuideButton is set, discovery updates are dropped and the
                // current list stays as it is.
                if (discoveryDialogViewModel.connectedWithGuideButton) {
                    LogUtil.debug("DiscoveryDialogViewModel", "addSourceOnNewDeviceDiscovery mConnectedWithGuideButton return:");
                    return;
                }
                final int size3 = list.size();
                // The active address is computed once from the current selection, so each item
                // below is compared with the same value.
                final String str = DiscoveryDialogViewModel.findActiveAddress(list, discoveryDialogViewModel.selectionData.getValue(), new ResultFunction(10));
                final ArrayList arrayList2 = new ArrayList(size3);
                for (int i11 = 0; i11 < size3; i11++) {
                    EarphoneDTO earphoneDTO = (EarphoneDTO) list.get(i11);
                    // An item is marked active only when its MAC address equals the active
                    // address. With two earphones whose second address matches, only index 1 is
                    // active.
                    DiscoveryRecycleItemVO create = DiscoveryRecycleItemVO.create(earphoneDTO.getMacAddress(), earphoneDTO.getName(), earphoneDTO.getProductId(), earphoneDTO.getColorId(), earphoneDTO.getProductType(), TextUtils.equals(str, earphoneDTO.getMacAddress()));
                    LogUtil.debug("DiscoveryDialogViewModel", "discoverGet: productId=" + earphoneDTO.getProductId() + " address=" + LogUtil.maskAddress(earphoneDTO.getMacAddress()));
                    arrayList2.add(i11, create);
                }
                MediatorLiveData liveData = (MediatorLiveData) this.extra;
                List list3 = (List) liveData.getValue();
                // A null current value counts as an empty list, so an empty result on first
                // delivery is not re-posted. Re-posting happens only when the list differs by
                // equals.
                if (arrayList2.equals(list3 == null ? Collections.EMPTY_LIST : list3)) {
                    LogUtil.debug("DiscoveryDialogViewModel", "discoverGet: NOT_MODIFY");
                    return;
                } else {
                    LogUtil.debug("DiscoveryDialogViewModel", "discoverGet: size=" + arrayList2.size());
                    liveData.setValue(arrayList2);
                    return;
                }
        }
    }
}
