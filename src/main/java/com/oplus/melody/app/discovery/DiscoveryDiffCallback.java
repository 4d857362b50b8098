package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares the old and new discovery lists by position: items are the same device by address,
 * with the same contents when product, type and colour match too.
 */
public final class DiscoveryDiffCallback extends DiffUtil.Callback {
    public final ArrayList<DiscoveryRecycleItemVO> newList;
    public final List<DiscoveryRecycleItemVO> oldList;

    public DiscoveryDiffCallback(List<DiscoveryRecycleItemVO> list, ArrayList arrayList) {
        this.oldList = list;
        this.newList = arrayList;
    }

    // same address, product, type and color
    @Override
    public final boolean areContentsTheSame(int i10, int i11) {
        // Any difference in these fields marks the row as changed. TextUtils.equals treats two
        // nulls as equal.
        DiscoveryRecycleItemVO discoveryRecycleItemVO = this.oldList.get(i10);
        DiscoveryRecycleItemVO discoveryRecycleItemVO2 = this.newList.get(i11);
        if (TextUtils.equals(discoveryRecycleItemVO.getMacAddress(), discoveryRecycleItemVO2.getMacAddress()) && TextUtils.equals(discoveryRecycleItemVO.getProductId(), discoveryRecycleItemVO2.getProductId()) && TextUtils.equals(discoveryRecycleItemVO.getType(), discoveryRecycleItemVO2.getType()) && discoveryRecycleItemVO.getColorId() == discoveryRecycleItemVO2.getColorId()) {
            return true;
        }
        return false;
    }

    // same device address
    @Override
    public final boolean areItemsTheSame(int i10, int i11) {
        // Rows with the same address count as the same item even if product or color changed; a
        // then decides whether to rebind.
        DiscoveryRecycleItemVO discoveryRecycleItemVO = this.oldList.get(i10);
        DiscoveryRecycleItemVO discoveryRecycleItemVO2 = this.newList.get(i11);
        return TextUtils.equals(discoveryRecycleItemVO.getMacAddress(), discoveryRecycleItemVO2.getMacAddress());
    }

    @Override
    public final int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldList.size();
    }
}
