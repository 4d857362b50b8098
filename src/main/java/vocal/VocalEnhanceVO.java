package vocal;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import java.util.Objects;

/**
 * What the vocal enhancement switch shows of an earphone: its connection state and the status of
 * vocal enhancement (1 on). Equal values compare equal, so a mirrored live data passes changes
 * only.
 */
public final class VocalEnhanceVO {
    private final int connectionState;
    private final int vocalEnhanceStatus;

    public VocalEnhanceVO(EarphoneDTO earphone) {
        this.connectionState = earphone.getConnectionState();
        this.vocalEnhanceStatus = earphone.getVocalEnhanceStatus();
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isConnected() {
        return connectionState == 2;
    }

    public boolean isEnabled() {
        return vocalEnhanceStatus == 1;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof VocalEnhanceVO)) {
            return false;
        }
        VocalEnhanceVO vo = (VocalEnhanceVO) other;
        return connectionState == vo.connectionState && vocalEnhanceStatus == vo.vocalEnhanceStatus;
    }

    @Override
    public int hashCode() {
        return Objects.hash(connectionState, vocalEnhanceStatus);
    }

    @Override
    public String toString() {
        return "VocalEnhanceVO{connectionState=" + connectionState + ", vocalEnhanceStatus=" + vocalEnhanceStatus + '}';
    }
}
