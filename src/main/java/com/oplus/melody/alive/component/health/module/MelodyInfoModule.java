/*
 * Logs the earphones' connection changes for the information requests. The constructor subscribes
 * with observeForeverOnSerial to the earphone data, each change mapped to a new DeviceConnection,
 * through a dispatcher bound to this module.
 */
package com.oplus.melody.alive.component.health.module;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;

import app.async.LiveDataHelper;
import app.connection.DeviceConnection;
import app.dispatch3.BluetoothEventDispatcher;

/**
 * The health app's earphone information requests (cids 5 and 6); follows the earphones'
 * connection.
 */
public class MelodyInfoModule extends BaseHealthModule {

    public MelodyInfoModule() {
        super("MelodyInfoModule");
        LiveDataHelper.observeForeverOnSerial(LiveDataHelper.map(EarphoneRepository2.getInstance().getEarphoneData(), DeviceConnection::new),
                new BluetoothEventDispatcher(this, 20));
    }

    /**
     * The log line carries the module's tag, MelodyInfoModule.
     */
    public static void onConnectionChanged(MelodyInfoModule module, DeviceConnection connection) {
        LogUtil.i(module.tag, "onConnectionChanged " + connection);
    }
}
