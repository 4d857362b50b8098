package app.melvalio;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/**
 * The bass engine state of one earphone, as MelvaLioStateListener 1 reads it: connected (state 2)
 * and the engine's switch (status 1 is on).
 */
public final class BassEngineState {
    private final boolean connected;
    private final boolean opened;

    public BassEngineState(EarphoneDTO earphone) {
        this.connected = earphone.getConnectionState() == 2;
        this.opened = earphone.getBassEngineStatus() == 1;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean bassEngineOpened() {
        return opened;
    }
}
