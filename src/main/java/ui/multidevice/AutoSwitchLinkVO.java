/*
 * Holds the three earphone fields the auto-switch link UI reads (address, connection state and
 * multi-connect switch status), copied once from an EarphoneDTO when the object is constructed.
 */
package ui.multidevice;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public class AutoSwitchLinkVO extends ObjectCopier {
    private static final String TAG = "AutoSwitchLinkVO";
    private String mAddress;
    private int mConnectionState = 0;
    /**
     * Only the value 1 reads as opened in isMultiConnectSwitchStatusOpened; -1 and every other
     * value read as closed.
     */
    private int mMultiConnectSwitchStatus = -1;

    public AutoSwitchLinkVO(EarphoneDTO earphoneDTO) {
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mMultiConnectSwitchStatus = earphoneDTO.getMultiConnectSwitchStatus();
        this.mAddress = earphoneDTO.getMacAddress();
    }

    public String getAddress() {
        return this.mAddress;
    }

    public int getConnectionState() {
        return this.mConnectionState;
    }

    public boolean isMultiConnectSwitchStatusOpened() {
        return this.mMultiConnectSwitchStatus == 1;
    }
}
