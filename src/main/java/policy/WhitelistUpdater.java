package policy;

import com.oplus.melody.common.data.WhitelistConfigDTO;

import java.util.Collections;
import java.util.List;

/**
 * The whitelist (supported earphones) that the RSSI discovery goes by, pushed at each
 * registration.
 */
public final class WhitelistUpdater {

    public static final class Holder {
        public static final WhitelistUpdater INSTANCE = new WhitelistUpdater();
    }

    private volatile List<WhitelistConfigDTO> whitelist = Collections.emptyList();

    public void update(List<WhitelistConfigDTO> list) {
        whitelist = Collections.unmodifiableList(new java.util.ArrayList<>(list));
    }

    public List<WhitelistConfigDTO> getWhitelist() {
        return whitelist;
    }
}
