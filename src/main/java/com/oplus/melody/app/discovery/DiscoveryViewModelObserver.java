/*
 * Holds the view model observers that rewrite the discovery item list in a MediatorLiveData. Kind
 * 0 reacts to a new selection by recomputing each item's active flag and posting a new list only
 * when a flag changed. Any other kind reacts to an earphone status update from the case-open
 * signal. It can replace the list with that single device when the case opens, or clear it when
 * the active device's case closes.
 */
package com.oplus.melody.app.discovery;

import com.oplus.melody.common.util.CollectionUtils;
import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import logging.LogHelper;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class DiscoveryViewModelObserver implements Observer {
    /**
     * 0 selects the selection branch; every other value selects the earphone-status branch.
     */
    public final int kind;
    public final MediatorLiveData liveData;
    public final DiscoveryDialogViewModel viewModel;

    public DiscoveryViewModelObserver(DiscoveryDialogViewModel discoveryDialogViewModel, MediatorLiveData liveData, int i10) {
        this.kind = i10;
        this.viewModel = discoveryDialogViewModel;
        this.liveData = liveData;
    }

    @Override
    public final void onChanged(Object obj) {
        MediatorLiveData liveData = this.liveData;
        DiscoveryDialogViewModel viewModel = this.viewModel;
        switch (this.kind) {
            case 0:
                DiscoveryDialogViewModel.Selection selectHolder = (DiscoveryDialogViewModel.Selection) obj;
                // There is nothing to re-mark without items, so an empty or unset list ends here.
                List recyclerList = (List) liveData.getValue();
                if (recyclerList == null || recyclerList.isEmpty()) {
                    return;
                }
                int size = recyclerList.size();
                List<DiscoveryRecycleItemVO> list = new ArrayList<>(recyclerList);
                String productId = DiscoveryDialogViewModel.findActiveAddress(recyclerList, selectHolder, new DiscoveryMapper(0));
                int i10 = -1;
                for (int i11 = 0; i11 < size; i11++) {
                    DiscoveryRecycleItemVO item = list.get(i11);
                    // productId holds the address returned by findActiveAddress, and each item is
                    // compared with it by MAC address.
                    boolean isActive = TextUtils.equals(item.getMacAddress(), productId);
                    if (item.isActive() != isActive) {
                        // Items whose flag must change are replaced with the result of
                        // ObjectCopier.copyOf before setActive. The element taken from the current
                        // LiveData value is not the one modified.
                        item = ObjectCopier.copyOf(item, DiscoveryRecycleItemVO.class);
                        LogHelper.appendAndLog(new StringBuilder("getDiscoveries: select item change,productId:"), item.getProductId(), "DiscoveryDialogViewModel");
                        item.setActive(isActive);
                        list.set(i11, item);
                        // i10 is only a changed marker: -1 means no item changed, 1 means at least
                        // one did.
                        i10 = 1;
                    }
                }
                // Posting only on change avoids waking observers when the new selection leaves
                // every flag as it was.
                if (i10 != -1) {
                    LogUtil.debug("DiscoveryDialogViewModel", "getDiscoveries: select item change,newList.size():" + list.size());
                    liveData.setValue(list);
                    return;
                }
                return;
            default:
                EarphoneDTO earphoneDTO = (EarphoneDTO) obj;
                if (earphoneDTO == null) {
                    LogUtil.i("DiscoveryDialogViewModel", "sppCoverOpen: IGNORE null");
                    return;
                }
                EarStatusDTO earStatusDTO = earphoneDTO.getEarStatus();
                if (earStatusDTO == null) {
                    LogUtil.i("DiscoveryDialogViewModel", "sppCoverOpen: IGNORE earStatus=null " + LogUtil.maskAddress(earphoneDTO.getMacAddress()));
                    return;
                }
                int boxStatus = earStatusDTO.getBoxStatus();
                Pattern pattern = EarphoneUtils.PATTERN;
                // bit 4 of the box status marks an open case
                final boolean isCoverOpen = (boxStatus & 4) == 4;
                if (isCoverOpen && viewModel.shouldIgnoreBoxOpen()) {
                    LogUtil.debug("DiscoveryDialogViewModel", "sppCoverOpen: IGNORE boxOpen " + LogUtil.maskAddress(earphoneDTO.getMacAddress()));
                    return;
                }
                List<DiscoveryRecycleItemVO> recyclerList2 = (List<DiscoveryRecycleItemVO>) liveData.getValue();
                // With items already listed, an open case never replaces them. A closed case
                // continues only if this device's item is in the list and active.
                if (!CollectionUtils.isEmpty(recyclerList2)) {
                    if (isCoverOpen) {
                        LogUtil.debug("DiscoveryDialogViewModel", "sppCoverOpen: IGNORE boxOpen " + LogUtil.maskAddress(earphoneDTO.getMacAddress()));
                        return;
                    }
                    DiscoveryRecycleItemVO matched = (DiscoveryRecycleItemVO) recyclerList2.stream().filter(new EarphoneMacFilter(earphoneDTO)).findFirst().orElse(null);
                    if (matched == null || !matched.isActive()) {
                        LogUtil.debug("DiscoveryDialogViewModel", "sppCoverOpen: IGNORE inactive " + LogUtil.maskAddress(earphoneDTO.getMacAddress()));
                        return;
                    }
                }
                // Open case: the list becomes one active item for this device. Closed case: the
                // list is cleared, which also applies when the list was already empty.
                if (isCoverOpen) {
                    LogUtil.debug("DiscoveryDialogViewModel", "sppCoverOpen productId:" + earphoneDTO.getProductId());
                    liveData.setValue(Collections.singletonList(DiscoveryRecycleItemVO.create(earphoneDTO.getMacAddress(), earphoneDTO.getName(), earphoneDTO.getProductId(), earphoneDTO.getColorId(), earphoneDTO.getProductType(), true)));
                    return;
                } else {
                    LogUtil.v("DiscoveryDialogViewModel", "sppCoverOpen set empty list, size is 0");
                    liveData.setValue(Collections.emptyList());
                    return;
                }
        }
    }
}
