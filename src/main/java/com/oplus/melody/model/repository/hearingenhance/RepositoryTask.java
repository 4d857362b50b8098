package com.oplus.melody.model.repository.hearingenhance;

import capsule.ShowCapsule;
import mydeviceagent.MyDeviceInterfaceAgent;
import mydevicetask.EarphoneStatus;

/**
 * One request of the triangle repository to the device centre's agent, run on MyDeviceDispatcher:
 * kind 8 passes an earphone status from a scan, 9 a capsule to show, 10 a manual disconnect of
 * the address.
 */
public final class RepositoryTask implements Runnable {
    private final int kind;
    private final MyDeviceInterfaceAgent agent;
    private final Object arg;

    public RepositoryTask(int kind, MyDeviceInterfaceAgent agent, Object arg) {
        this.kind = kind;
        this.agent = agent;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 8:
                this.agent.sendBleEarphoneStatus((EarphoneStatus) this.arg);
                return;
            case 9:
                this.agent.syncShowCapsule((ShowCapsule) this.arg);
                return;
            default:
                this.agent.manualDisconnect((String) this.arg);
        }
    }
}
