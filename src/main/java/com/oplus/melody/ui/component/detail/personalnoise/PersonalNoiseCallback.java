package com.oplus.melody.ui.component.detail.personalnoise;

import com.oplus.melody.triangle.repository.TriangleMyDeviceRepositoryServerImpl;

/**
 * Callback run for an event, by kind. Kind 7 is the triangle repository's device-centre event
 * callback (its eventCallback): an event means the paired devices may have changed, so the
 * account-bond list is reloaded as on a database change.
 */
public final class PersonalNoiseCallback implements Runnable {
    private final Object target;
    private final int kind;

    public PersonalNoiseCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 7) {
            ((TriangleMyDeviceRepositoryServerImpl) this.target).getDatabaseChangeRunnable().run();
        }
    }
}
