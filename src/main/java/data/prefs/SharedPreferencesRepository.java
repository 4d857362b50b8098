package data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Message;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.async.MessengerServerHelper;

import carousel.PreferenceChangeListener;

import com.oplus.melody.common.util.AppContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The main process's preference files. Each observed file gets one live data of all its values;
 * the file's changes reach it through one PrefsChangeForwarder, which hands them to the listeners
 * kept under the file's name.
 */
public final class SharedPreferencesRepository extends PreferencesRepository {
    public final Map<String, Set<SharedPreferences.OnSharedPreferenceChangeListener>> activeListeners = new HashMap<>();
    private final Map<String, PreferencesLiveData> liveDataByName = new HashMap<>();
    // SharedPreferences keeps its listeners weakly, so the forwarders are held here.
    private final Map<String, PrefsChangeForwarder> forwarders = new HashMap<>();

    private static SharedPreferences preferences(String name) {
        return AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized LiveData<Map<String, ?>> observePreferences(String name) {
        PreferencesLiveData liveData = liveDataByName.get(name);
        if (liveData == null) {
            SharedPreferences prefs = preferences(name);
            liveData = new PreferencesLiveData(name);
            liveData.postValue(prefs.getAll());
            liveDataByName.put(name, liveData);
            Set<SharedPreferences.OnSharedPreferenceChangeListener> listeners = activeListeners.get(name);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
                activeListeners.put(name, listeners);
                PrefsChangeForwarder forwarder = new PrefsChangeForwarder(name, this);
                forwarders.put(name, forwarder);
                prefs.registerOnSharedPreferenceChangeListener(forwarder);
            }
            listeners.add(new PreferenceChangeListener(liveData, 1));
        }
        return liveData;
    }

    @Override
    public SharedPreferences.Editor createEditor() {
        return preferences(PRIVACY_PREFERENCES).edit();
    }

    /** 5001: the client observes the file that the last segment of the "uri" argument names. */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 5001) {
            Uri uri = Uri.parse(String.valueOf(msg.getData().get("uri")));
            MessengerServerHelper.listen(msg, observePreferences(uri.getLastPathSegment()));
            return true;
        }
        return false;
    }

    /** All values of one file; update sets a new snapshot. */
    public static final class PreferencesLiveData extends MutableLiveData<Map<String, ?>> {
        public final String spName;

        public PreferencesLiveData(String spName) {
            this.spName = spName;
        }

        public void update(Map<String, ?> values) {
            setValue(values);
        }
    }
}
