/*
 * Handles shared-preference changes with behavior chosen by a mode fixed at construction. Mode 0
 * watches carousel keys and pushes the stored record for that address to any live data the
 * repository keeps for it. Mode 1 logs the change and posts a refresh for a preferences live data
 * to the main thread. Other modes handle auto switch link keys by reading the current setting and
 * posting a background task to the repository's handler.
 */
package carousel;

import app.async.ThreadUtils;
import app.dispatch.DispatchRunnable;
import app.devicecard.EarDeviceCardRepository;
import app.hearing.BackgroundTask;
import app.melody.PrivacyPreferences;
import data.prefs.SharedPreferencesRepository;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;

import kotlin.text.StringsKt;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int mode;
    public final Object payload;

    public PreferenceChangeListener(Object payload, int mode) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        switch (this.mode) {
            case 0: {
                // The key can be null, for example when the preferences are cleared, so it is
                // checked before the prefix test.
                if (key != null && StringsKt.startsWith(key, "equipment_carousel_", false)) {
                    // For example, "equipment_carousel_" followed by an address yields just that
                    // address, the same key that EquipmentCarouselSaver writes.
                    String address = StringsKt.removePrefix(key, "equipment_carousel_");
                    EquipmentCarouselRepositoryImpl repository = (EquipmentCarouselRepositoryImpl) this.payload;
                    MutableLiveData<EquipmentCarouselDTO> liveData =
                            repository.equipmentLiveDataCache.get(address);
                    // Only addresses that already have cached live data are refreshed; others are
                    // ignored.
                    if (liveData != null) {
                        // The value is re-read from the repository instead of being taken from the
                        // change, so observers get the stored record.
                        liveData.setValue(repository.getEquipmentCarousel(address));
                    }
                }
                return;
            }
            case 1: {
                SharedPreferencesRepository.PreferencesLiveData liveData = (SharedPreferencesRepository.PreferencesLiveData) this.payload;
                LogUtil.d("SharedPreferencesRepository", "onSharedPreferenceChanged " + liveData.spName + " key=" + key);
                // Logging happens on the calling thread, while the work itself is posted to the
                // main thread.
                ThreadUtils.runOnMainThread(new DispatchRunnable(14, liveData, preferences));
                return;
            }
            default: {
                EarDeviceCardRepository repository = (EarDeviceCardRepository) this.payload;
                repository.getClass();
                // 16 is the length of the "auto_switch_link" prefix
                if (!TextUtils.isEmpty(key) && key.startsWith("auto_switch_link") && key.length() > 16) {
                    // For example, "auto_switch_link" followed by an address yields the address.
                    String address = key.substring(16);
                    if (!TextUtils.isEmpty(address)) {
                        // Reads the current setting rather than trusting the changed preference
                        // directly.
                        boolean enabled = PrivacyPreferences.isAutoSwitchLinkOn(address);
                        BackgroundTask task = new BackgroundTask(repository, address, enabled);
                        // Posted to the repository's handler, so the listener returns at once.
                        repository.handler.post(task);
                    }
                }
                return;
            }
        }
    }
}
