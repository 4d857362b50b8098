/*
 * Feeds one of two LiveData sources into the shared DetailMainRecyclerViewManager and then
 * refreshes its list for the stored MAC. Kind 0 counts the personal-dress entries that pass
 * MaterialTypeFilter and stores that count in connectedCount. Every other kind stores the device
 * version list taken from an EarphoneStatus.
 */
package app.detail4;

import app.fragment.LiveDataObserver;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import app.connection.ActionDispatcher;
import app.melody.PrivacyPreferences;
import app.melody.status.EarphoneStatus;

import java.util.Collection;
import java.util.Collections;

public final class DetailMainSourceObserver implements LiveDataObserver {
    public final int kind;
    public final DetailMainRecyclerViewManager manager;
    public final String tag;

    public DetailMainSourceObserver(DetailMainRecyclerViewManager manager, String deviceMac, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.tag = deviceMac;
    }

    @Override
    public final void onChanged(Object liveDataValue) {
        if (this.kind != 0) {
            EarphoneStatus earphoneStatus = (EarphoneStatus) liveDataValue;
            DetailMainRecyclerViewManager manager = this.manager;
            String str = this.tag;
            // A null status or null version list returns without a refresh, so the previous
            // deviceVersions stay in place.
            if (earphoneStatus == null || earphoneStatus.getDeviceVersionList() == null) {
                LogUtil.d("DetailMainRecyclerViewManager", "getVersionInfoList result null");
                return;
            }
            manager.deviceVersions = earphoneStatus.getDeviceVersionList();
            manager.refreshListView(str);
            return;
        }

        PersonalDressDTO personalDressDTO = (PersonalDressDTO) liveDataValue;
        DetailMainRecyclerViewManager mainRecyclerViewManager = this.manager;
        // Reads the manager's current supportedIds, so the count depends on whatever capability
        // list has already been stored there.
        boolean capabilitySupported = EarphoneUtils.hasCapability(289, mainRecyclerViewManager.supportedIds);
        // Defaults to true and is only replaced by the privacy preference when the device feature
        // check returns true.
        boolean blueToothStateOpened = true;
        if (DeviceFeatureUtils.isFeatureEnabled(AppContextHolder.context)) {
            blueToothStateOpened = PrivacyPreferences.isDiscoveryDialogEnabled();
        }
        Collection personalDressData = personalDressDTO.getPersonalDressData();
        // A null data collection is counted as an empty list, which gives 0. Otherwise the result
        // is the number of entries the filter accepts, narrowed to int.
        int cardCount = (int) (personalDressData == null ? Collections.EMPTY_LIST : personalDressData)
                .stream().filter(new MaterialTypeFilter(blueToothStateOpened, capabilitySupported))
                .count();

        mainRecyclerViewManager.connectedCount = cardCount;
        ActionDispatcher.logWithIndex(new StringBuilder().append("updatePersonalDressSource list size = "), mainRecyclerViewManager.connectedCount, "DetailMainRecyclerViewManager");
        mainRecyclerViewManager.refreshListView(this.tag);
    }
}
