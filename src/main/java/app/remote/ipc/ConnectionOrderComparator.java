/*
 * Orders lists for the multi-connect screens and the whitelist config, with the ordering chosen by
 * the int passed at construction. Kinds 0 and 2 put the current device first, then entries whose
 * connection state is 2, and otherwise report a tie. Kind 1 only lifts the current device. Every
 * other kind sorts WhitelistConfigDTO.ControlList by version, highest first. The comparator is
 * raw, so the caller must pair each kind with its element type.
 */
package app.remote.ipc;

import com.oplus.melody.btsdk.api.data.MultiConnectInformationElement;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;

import java.util.Comparator;

public final class ConnectionOrderComparator implements Comparator {
    /**
     * Fixed at construction and read on every compare call, so one instance always applies the
     * same ordering.
     */
    public final int kind;

    public ConnectionOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Each branch casts both arguments to its own element type, so a list of the wrong type
        // fails with ClassCastException on the first comparison.
        switch (this.kind) {
            case 0:
                MultiConnectInformationElement multiConnectInformationElement = (MultiConnectInformationElement) obj;
                MultiConnectInformationElement multiConnectInformationElement2 = (MultiConnectInformationElement) obj2;
                boolean isCurrentDevice = multiConnectInformationElement.isCurrentDevice();
                boolean isCurrentDevice2 = multiConnectInformationElement2.isCurrentDevice();
                // The current-device test runs before the connection-state test, so a current
                // device that is not in state 2 still sorts ahead of a device that is.
                if (isCurrentDevice || isCurrentDevice2) {
                    if (isCurrentDevice) {
                        return -1;
                    }
                    return 1;
                }
                boolean firstConnected = multiConnectInformationElement.getConnectionState() == 2;
                boolean secondConnected = multiConnectInformationElement2.getConnectionState() == 2;
                if (firstConnected || secondConnected) {
                    if (firstConnected) {
                        return -1;
                    }
                    return 1;
                }
                return 0;
            case 1:
                MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) obj;
                MultiConnectStateDTO.Element element2 = (MultiConnectStateDTO.Element) obj2;
                boolean isCurrentDevice3 = element.isCurrentDevice();
                boolean isCurrentDevice4 = element2.isCurrentDevice();
                // Connection state plays no part here, so two entries that are both not current
                // compare as 0 and keep their relative order under a stable sort.
                if (isCurrentDevice3) {
                    return -1;
                }
                if (isCurrentDevice4) {
                    return 1;
                }
                return 0;
            case 2:
                MultiConnectStateDTO.Element element3 = (MultiConnectStateDTO.Element) obj;
                MultiConnectStateDTO.Element element4 = (MultiConnectStateDTO.Element) obj2;
                boolean isCurrentDevice5 = element3.isCurrentDevice();
                boolean isCurrentDevice6 = element4.isCurrentDevice();
                if (isCurrentDevice5 || isCurrentDevice6) {
                    if (isCurrentDevice5) {
                        return -1;
                    }
                    return 1;
                }
                boolean thirdConnected = element3.getConnectionState() == 2;
                boolean fourthConnected = element4.getConnectionState() == 2;
                if (thirdConnected || fourthConnected) {
                    if (thirdConnected) {
                        return -1;
                    }
                    return 1;
                }
                return 0;
            case 6:
            default:
                // Subtracts the first argument's version from the second's, which gives a
                // descending order: versions 3 and 7 yield 7 - 3 = 4, so the version 7 list sorts
                // first.
                return ((WhitelistConfigDTO.ControlList) obj2).getVersion() - ((WhitelistConfigDTO.ControlList) obj).getVersion();
        }
    }
}
