package accountutil;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/** Named LiveData channels that the account pages use to tell each other things. */
public final class LiveDataHub {
    public static final LiveDataHub instance = new LiveDataHub();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    private LiveDataHub() {
    }

    /** The channel of this name, made on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }
}
