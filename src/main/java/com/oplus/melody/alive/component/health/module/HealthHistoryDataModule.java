/*
 * Logs the earphones' connection changes for history data requests. The constructor subscribes
 * with observeForeverOnSerial to the earphone data through a dispatcher bound to this module.
 */
package com.oplus.melody.alive.component.health.module;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.async.LiveDataHelper;
import app.connection.DeviceConnection;
import app.dispatch3.BluetoothEventDispatcher;

/** The health app's history data requests (cid 4); follows the earphones' connection. */
public class HealthHistoryDataModule extends BaseHealthModule {

    public HealthHistoryDataModule() {
        super("HealthHistoryDataModule");
        // Each earphone data change is mapped to a new DeviceConnection before it reaches the
        // dispatcher.
        LiveDataHelper.observeForeverOnSerial(LiveDataHelper.map(EarphoneRepository2.getInstance().getEarphoneData(), DeviceConnection::new),
                new BluetoothEventDispatcher(this, 19));
    }

    /**
     * The log line carries this module's tag.
     */
    public static void onConnectionChanged(HealthHistoryDataModule module, DeviceConnection connection) {
        LogUtil.i(module.tag, "onConnectionChanged " + connection);
    }
}
