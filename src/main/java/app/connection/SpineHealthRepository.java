/*
 * Serves spine health data for earphones through the DeviceServiceBase contract. Two observable
 * integers come out through the base getters, history rows come from a Room-style DAO, and
 * sendCommand asks the app service to fetch spine data for one device address. The constructor
 * takes the DAO from MelodyDatabase; when no database instance exists the DAO stays null, and both
 * lookups then return null. It also keeps a BluetoothEventDispatcher of kind 17, bound to this
 * instance, observing the Bluetooth repository's live data.
 */
package app.connection;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.device.service.DeviceServiceBase;
import app.dispatch3.BluetoothEventDispatcher;
import app.bluetooth.BluetoothRepository;
import app.service.speech.ObservableValue;

import android.content.Intent;
import android.text.TextUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.db.MelodyDatabase;
import com.oplus.melody.model.db.SpineHistoryDataDao;
import com.oplus.melody.model.db.SpineHistoryEntity;

import java.util.List;

public final class SpineHealthRepository extends DeviceServiceBase {
    /**
     * Nothing in this class writes these two values; readers reach them only through the
     * overridden getters.
     */
    public final ObservableValue<Integer> fatigueTime = new ObservableValue<>();
    public final ObservableValue<Integer> cervicalTime = new ObservableValue<>();
    /**
     * Null when MelodyDatabase has no instance, which is why each lookup checks it first.
     */
    public final SpineHistoryDataDao spineHistoryDao;

    @Override // app.device.service.DeviceServiceBase
    public ObservableValue<Integer> getBatteryLevel() {
        // The base-class getter hands out the spine fatigue time, not a battery value.
        return this.fatigueTime;
    }

    @Override // app.device.service.DeviceServiceBase
    public ObservableValue<Integer> getChargingLevel() {
        // The base-class getter hands out the cervical spine remind time.
        return this.cervicalTime;
    }

    public SpineHealthRepository() {
        MelodyDatabase instance = MelodyDatabase.getInstance(AppContextHolder.application);
        this.spineHistoryDao = instance != null ? instance.getSpineHistoryDao() : null;
        // The observer is added for good and is not removed here, so each new instance registers
        // one more.
        LiveDataHelper.observeForeverOn(BluetoothRepository.getInstance().getLiveData(), new BluetoothEventDispatcher(this, 17), ThreadUtils.ThreadHolder.notifyDataToken);
    }

    /**
     * The int is sent as the start time and the string as the device address; a null or empty
     * address logs a warning and sends nothing.
     */
    @Override // app.device.service.DeviceServiceBase
    public void sendCommand(int i, String str) {
        if (TextUtils.isEmpty(str)) {
            LogUtil.w("SpineHealthRepository", "getSpineRelatedDataRange add is null");
            return;
        }
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.application;
        Intent intent = ServiceUtils.commandIntent(1041, heyMelodyApplication);
        intent.putExtra("param_address", str);
        intent.putExtra("param_spine_related_start_time", i);
        // The end time is always sent as 0; only the start time varies per call.
        intent.putExtra("param_spine_related_end_time", 0);
        ServiceUtils.startService(heyMelodyApplication, intent);
    }

    @Override // app.device.service.DeviceServiceBase
    public List<SpineHistoryEntity> getRecords(int i, int i2) {
        SpineHistoryDataDao spineHistoryDataDao = this.spineHistoryDao;
        if (spineHistoryDataDao != null) {
            return spineHistoryDataDao.getHistoryPage(i, i2);
        }
        return null;
    }

    @Override // app.device.service.DeviceServiceBase
    public SpineHistoryEntity getCurrentDevice() {
        SpineHistoryDataDao spineHistoryDataDao = this.spineHistoryDao;
        if (spineHistoryDataDao != null) {
            return spineHistoryDataDao.getLatest();
        }
        return null;
    }
}
