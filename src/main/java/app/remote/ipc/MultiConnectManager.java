/*
 * Abstract API for multi-device connection. It covers reading a state snapshot, observing handheld
 * info and connection state as LiveData, requesting a connection, disconnecting and enabling a
 * device. Callers reach it through getInstance, which builds one shared implementation per
 * process, the concrete class depending on whether this is the main process.
 */
package app.remote.ipc;

import app.feature.BaseRepository;
import androidx.lifecycle.LiveData;

import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.multidevicesconnect.MultiDevicesConnectRepository;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;

import java.util.concurrent.CompletableFuture;

import process.ProcessUtils;

public abstract class MultiConnectManager extends BaseRepository {
    /**
     * getInstance assigns this only while it is still null, so the process-type check runs once
     * and the result holds for the life of the process.
     */
    public static volatile MultiConnectManager instance;

    /**
     * Double-checked locking, with a volatile field so no thread sees a partly built instance. The
     * main process gets MultiDevicesConnectRepository and other processes get EarphoneRemoteService.
     */
    public static MultiConnectManager getInstance() {
        if (instance == null) {
            synchronized (MultiConnectManager.class) {
                if (instance == null) {
                    if (ProcessUtils.isMainProcess(AppContextHolder.application)) {
                        instance = new MultiDevicesConnectRepository();
                    } else {
                        instance = new EarphoneRemoteService();
                    }
                }
            }
        }
        return instance;
    }

    public abstract MultiConnectStateDTO getCurrentState(String address);

    public abstract LiveData<HandheldDeviceInfo> observeHandheldInfo(String address, boolean flag);

    public abstract LiveData<MultiConnectStateDTO> observeConnectionState(String address);

    /**
     * Takes the same four arguments in the same order as ControlIntentSupplier's constructor:
     * address, requestCode, extra, flag.
     */
    public abstract CompletableFuture requestConnect(String address, int requestCode, String extra, boolean flag);

    public abstract void disconnect(String address);

    public abstract void setDeviceEnabled(String address, boolean enabled);

    public MultiConnectManager() {
        // Every implementation passes 12000 to BaseRepository through this constructor.
        super(12000);
    }
}
