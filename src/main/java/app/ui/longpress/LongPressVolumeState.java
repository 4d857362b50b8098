package app.ui.longpress;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/**
 * What the long-press volume page shows of the earphones: their connection state (2 connected)
 * and their long-press volume switch (status 1 on).
 */
public final class LongPressVolumeState {
    public final int connectionState;
    public final int status;

    public LongPressVolumeState(EarphoneDTO earphone) {
        this.connectionState = earphone.getConnectionState();
        this.status = earphone.getLongPressVolume();
    }

    @Override
    public String toString() {
        return "LongPressVolumeState{connectionState=" + connectionState + ", status=" + status + '}';
    }
}
