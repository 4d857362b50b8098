package com.oplus.melody.alive.component.speechfind;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.async.LiveDataHelper;
import app.async.LiveDataRecord;
import app.bluetooth.BluetoothRepository;
import app.feature.FeatureModule;
import app.melody.dispatch.ObserverDispatcher;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;

import devicedata.DispatchingObserver;
import devicedata.DeviceStateEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The "speech_find" feature: follows the connection and wearing state of each earphone. Received
 * Bluetooth data that carries a DeviceInfo becomes a DeviceStateEvent (DispatchingObserver 0), and
 * each event is kept per address (ObserverDispatcher 17).
 */
public class SpeechFindManager extends FeatureModule {
    private static final String TAG = "SpeechFindManager";

    private final MutableLiveData<DeviceStateEvent> stateEvents = new MutableLiveData<>();
    private final Map<String, DeviceStateEvent> states = new ConcurrentHashMap<>();
    private LiveDataRecord<?> receiveRecord;
    private LiveDataRecord<DeviceStateEvent> stateRecord;

    @Override
    public void init(Context context) {
        stateRecord = LiveDataHelper.observeForeverOnSerial(stateEvents, new ObserverDispatcher(this, 17));
        receiveRecord = LiveDataHelper.observeForeverOnSerial(
                (LiveData) BluetoothRepository.BluetoothManagerProvider.get().getLiveData(),
                new DispatchingObserver(0, this, stateEvents));
    }

    @Override
    public void terminate() {
        if (receiveRecord != null) {
            receiveRecord.removeObserver();
            receiveRecord = null;
        }
        if (stateRecord != null) {
            stateRecord.removeObserver();
            stateRecord = null;
        }
        states.clear();
        super.terminate();
    }

    /** The last state event of the device, or null. */
    public DeviceStateEvent getState(String address) {
        return address == null ? null : states.get(address);
    }

    /** Received data that carries a DeviceInfo is posted to events as a state event. */
    public static void handleBluetoothReceive(SpeechFindManager manager, MutableLiveData<DeviceStateEvent> events, BluetoothReceiveDTO<?> dto) {
        if (dto == null || !(dto.getData() instanceof DeviceInfo)) {
            return;
        }
        DeviceStateEvent event = new DeviceStateEvent(dto.getEventId(), (DeviceInfo) dto.getData());
        new Handler(Looper.getMainLooper()).post(() -> events.setValue(event));
    }

    /** Keeps the event as the device's last state. */
    public static void handleEvent(SpeechFindManager manager, DeviceStateEvent event) {
        if (event == null || event.getAddress() == null) {
            return;
        }
        DeviceStateEvent last = manager.states.put(event.getAddress(), event);
        if (last == null || last.getConnected() != event.getConnected()) {
            LogUtil.info(TAG, "device connected=" + event.getConnected() + ", event=" + event.getEventId());
        }
    }
}
