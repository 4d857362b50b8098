/*
 * Relays change events for one named preferences file to every listener the repository keeps for
 * that name in activeListeners. Each forwarder is bound to a single name at construction, and
 * events that arrive with null preferences are dropped.
 */
package data.prefs;

import android.content.SharedPreferences;

import com.oplus.melody.common.util.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PrefsChangeForwarder implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final String prefsName;

    public final SharedPreferencesRepository repository;

    public PrefsChangeForwarder(String prefsName, SharedPreferencesRepository sharedPreferencesRepository) {
        this.prefsName = prefsName;
        this.repository = sharedPreferencesRepository;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
        if (sharedPreferences != null) {
            SharedPreferencesRepository sharedPreferencesRepository = this.repository;
            String name = this.prefsName;
            LogUtil.debug("SharedPreferencesRepository", "onSharedPreferenceChanged " + name + " key=" + changedKey);
            Map<String, Set<SharedPreferences.OnSharedPreferenceChangeListener>> map = sharedPreferencesRepository.activeListeners;
            // A name with no entry, or one mapped to null, means nobody is listening, so nothing
            // is forwarded.
            if (!map.containsKey(name)) {
                return;
            }
            Set<SharedPreferences.OnSharedPreferenceChangeListener> set = map.get(name);
            if (set != null) {
                Iterator<SharedPreferences.OnSharedPreferenceChangeListener> it = set.iterator();
                // Each listener receives the original preferences and changed key, in the set's
                // iteration order.
                while (it.hasNext()) {
                    it.next().onSharedPreferenceChanged(sharedPreferences, changedKey);
                }
            }
        }
    }
}
