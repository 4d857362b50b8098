package data.prefs;

import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;

import app.feature.BaseRepository;
import app.provider.ServiceFactory2;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * The preference files of the app, messages 5000 to 5999: the main process keeps the files
 * (SharedPreferencesRepository), other processes reach them through messages.
 */
public abstract class PreferencesRepository extends BaseRepository {
    /** The file of the privacy and statement flags, which createEditor edits. */
    public static final String PRIVACY_PREFERENCES = "melody-model-privacy";

    public static final Lazy<PreferencesRepository> lazyInstance =
            LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, () -> (PreferencesRepository) new ServiceFactory2(6).invoke());

    public PreferencesRepository() {
        super(5000);
    }

    /** Every value of the named file, updated on each change. */
    public abstract LiveData<Map<String, ?>> observePreferences(String name);

    /** An editor of the privacy and statement flags. */
    public abstract SharedPreferences.Editor createEditor();

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public static PreferencesRepository getInstance() {
            return lazyInstance.getValue();
        }
    }
}
