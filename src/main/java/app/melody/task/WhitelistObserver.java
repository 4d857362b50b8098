/*
 * Reacts to LiveData changes, with the branch chosen by an integer code. Code 0 takes new
 * whitelist content, logs its version, size and core-sourced ids, and notifies the system settings
 * and Bluetooth through WirelessSettingHelper. Any other code takes the active earphone, records
 * its address in DevicesCardRepository, and reposts the device card list with the in-use flag
 * recomputed.
 */
package app.melody.task;

import kotlin.jvm.internal.Intrinsics;


import app.fragment.LiveDataObserver;
import app.melody.PrivacyPreferences;

import device.DeviceStatus;
import device.DevicesCardRepository;


import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.helper.WirelessSettingHelper;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class WhitelistObserver implements LiveDataObserver {
    /**
     * 0 selects the whitelist branch, and any other value selects the active-earphone branch.
     */
    public final int what;

    public WhitelistObserver(int n) {
        this.what = n;
    }

    @Override
    public final void onChanged(Object new_value) {
        switch (what) {
            case 0: {
                // The value is cast without a null check, so a null update would throw
                // NullPointerException at getVersionCode.
                WhitelistContentDO wcdo = (WhitelistContentDO) new_value;
                HeyMelodyApplication context = AppContextHolder.context;
                // Builds a change key from 31 times the version plus the entry count. For example,
                // version 5 with 3 entries gives 15 + 3 = 18; a null list adds 0.
                int hash = 31 * wcdo.getVersionCode();
                Collection whiteList = wcdo.getWhiteList();
                int size = hash + (whiteList != null ? whiteList.size() : 0);
                List<Object> coreIds = null;
                int version = wcdo.getVersionCode();
                List whitelistConfigDTOs = wcdo.getWhiteList();
                Integer v = whitelistConfigDTOs != null ? Integer.valueOf(whitelistConfigDTOs.size()) : null;
                List<WhitelistConfigDTO> whiteList2 = wcdo.getWhiteList();
                if (whiteList2 != null) {
                    List<WhitelistConfigDTO> coreConfigs = new ArrayList<>();
                    for (WhitelistConfigDTO config : whiteList2) {
                        // Only configs with a non-zero coreFrom are collected. Their ids appear
                        // only in the log line below.
                        if (config.getCoreFrom() != 0) {
                            coreConfigs.add(config);
                        }
                    }
                    coreIds = new ArrayList<>(coreConfigs.size());
                    for (WhitelistConfigDTO config : coreConfigs) {
                        coreIds.add(config.getId());
                    }
                }
                LogUtil.info("WhitelistRepository", "mMergedWhitelistContentLiveData.onChanged ver=" + version + " size=" + v + " coreIds=" + coreIds);

                // Settings is only told again when its stored whitelist version key differs.
                int old_size = PrivacyPreferences.getPreferences("melody-model-settings").
                        getInt("settings_query_whitelist_version", 0);
                // The stored value defaults to 0, so an unset preference triggers a notification
                // for any content whose key is non-zero.
                if (old_size != size) {
                    WirelessSettingHelper.sendWhiteListChangedToSettings(context);
                }
                // Bluetooth is notified on every change, whatever the version key.
                WirelessSettingHelper.sendWhiteListChangedToBluetooth(context);

                break;
            }
            default: {
                // Here a null value is allowed and means no active earphone, so the stored address
                // becomes null.
                EarphoneDTO earphone = (EarphoneDTO) new_value;
                LogUtil.d("DevicesCardRepository", "activeEarphoneObserver adr = "
                        + LogUtil.maskAddress(earphone != null ? earphone.getMacAddress() : null));
                String oldAddress = DevicesCardRepository.inUseMacAddress;
                String newAddress = earphone != null ? earphone.getMacAddress() : null;
                DevicesCardRepository.inUseMacAddress = newAddress;
                // The card list is rebuilt only when the address actually changes, including a
                // change to or from null.
                if (!Intrinsics.areEqual(oldAddress, newAddress)) {
                    androidx.lifecycle.MutableLiveData<List<DeviceStatus>> cardListLiveData = DevicesCardRepository.cardListLiveData;
                    if (cardListLiveData.getValue() != null) {
                        ArrayList cards = new ArrayList();
                        for (DeviceStatus status : cardListLiveData.getValue()) {
                            // Each card is copied before its flag is set, so the DeviceStatus
                            // objects in the current value are not modified. The new list is
                            // posted as a fresh value.
                            DeviceStatus copy = status.copy();
                            copy.setMIsInUsing(Intrinsics.areEqual(status.getMMacAddress(),
                                    DevicesCardRepository.inUseMacAddress));
                            cards.add(copy);
                        }
                        // postValue lets this run off the main thread. If the list's value is
                        // null, nothing is posted.
                        cardListLiveData.postValue(cards);
                    }
                }
                break;
            }
        }
    }
}
