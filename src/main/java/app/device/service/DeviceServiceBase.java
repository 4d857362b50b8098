/*
 * Abstract base for a device service. It exposes observable battery and charging levels, sends
 * named commands to a channel source, returns SpineHistoryEntity records and the current device,
 * and passes -1 to the BaseRepository constructor.
 */
package app.device.service;

import app.feature.BaseRepository;
import app.service.speech.ObservableValue;
import com.oplus.melody.model.db.SpineHistoryEntity;

import java.util.List;

public abstract class DeviceServiceBase extends BaseRepository {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public DeviceServiceBase() {
        super(-1);
    }

    public abstract ObservableValue<Integer> getBatteryLevel();

    public abstract ObservableValue<Integer> getChargingLevel();

    public abstract void sendCommand(int channelSource, String name);

    public abstract List<SpineHistoryEntity> getRecords(int limit, int sort);

    public abstract SpineHistoryEntity getCurrentDevice();
}
