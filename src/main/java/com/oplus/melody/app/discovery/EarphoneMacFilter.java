/*
 * Predicate that keeps discovery list items whose MAC address equals the given earphone's.
 */
package com.oplus.melody.app.discovery;

import android.text.TextUtils;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.function.Predicate;

public final class EarphoneMacFilter implements Predicate {
    public final EarphoneDTO earphone;

    public EarphoneMacFilter(EarphoneDTO earphoneDTO) {
        this.earphone = earphoneDTO;
    }

    @Override
    public final boolean test(Object obj) {
        DiscoveryRecycleItemVO discoveryRecycleItemVO = (DiscoveryRecycleItemVO) obj;
        // TextUtils.equals treats two null addresses as equal, so an item with no MAC matches an
        // earphone that also has none.
        return TextUtils.equals(discoveryRecycleItemVO.getMacAddress(), this.earphone.getMacAddress());
    }
}
