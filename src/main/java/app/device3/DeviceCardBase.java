package app.device3;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import app.devicecard.DeviceCardProvider;
import app.devicecard.EarDeviceCardRepository;
import app.feature.BaseRepository;
import process.ProcessUtils;

import com.oplus.melody.common.util.AppContextHolder;

import org.koin.core.context.GlobalContext;
import org.koin.java.KoinJavaComponent;

/**
 * The device cards of the system's device list, repository code 29000. The main process holds
 * the cards (EarDeviceCardRepository); other processes reach them by message (DeviceCardProvider).
 * Once Koin has started, the one instance is the singleton that the device card module declares.
 */
public abstract class DeviceCardBase extends BaseRepository {
    private static volatile DeviceCardBase instance;

    public DeviceCardBase() {
        super(29000);
    }

    public abstract LiveData<DeviceCard> getCardLiveData();

    public abstract boolean removeDeviceCard(String deviceId);

    public abstract void updateCard(DeviceCard cardInfo);

    public static DeviceCardBase getInstance() {
        if (instance == null) {
            synchronized (DeviceCardBase.class) {
                if (instance == null && GlobalContext.INSTANCE.getOrNull() != null) {
                    instance = KoinJavaComponent.getOrNull(DeviceCardBase.class);
                }
                if (instance == null) {
                    String packageName = AppContextHolder.context.getPackageName();
                    if (TextUtils.equals(packageName, ProcessUtils.getProcessName(AppContextHolder.context))) {
                        instance = new EarDeviceCardRepository();
                    } else {
                        instance = new DeviceCardProvider();
                    }
                }
            }
        }
        return instance;
    }
}
