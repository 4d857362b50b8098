package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

/**
 * The repository's own steps on an earphone's status. Type 0 runs for each (address, status) of
 * the status map when Bluetooth goes off: the earphone's links are down (0). Type 1 runs as an
 * updateEarphone action (DeviceInfo, status) for event 0x10001b; what that event carries is not
 * known here, so it only records the update (updateEarphone itself publishes the earphone again).
 */
public final class EarphoneRepoAction implements BiConsumer {
    public final EarphoneRepository repository;
    public final int type;

    public EarphoneRepoAction(EarphoneRepository repository, int type) {
        this.repository = repository;
        this.type = type;
    }

    @Override
    public void accept(Object obj, Object obj2) {
        EarphoneStatus status = (EarphoneStatus) obj2;
        if (type == 0) {
            status.setAclConnectionState(0);
            status.setHeadsetConnectionState(0);
            status.setA2dpConnectionState(0);
            return;
        }
        LogUtil.d("EarphoneRepository", "updateEarphone 0x10001b " + obj);
    }
}
