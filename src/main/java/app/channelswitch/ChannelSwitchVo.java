/*
 * Holds one snapshot of an earphone's channel switch flag, wear detection status, connection state
 * and MAC address, all read once from an EarphoneDTO. Every field is final, so later changes to
 * that DTO do not show up in an existing instance.
 */
package app.channelswitch;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;

public class ChannelSwitchVo extends ObjectCopier {

    private static final String TAG = "ChannelSwitchVO";
    private final int mWearDetectionStatus;
    private final int mConnectionState;
    private final boolean mChannelSwitchOn;
    private final String mAddress;

    public boolean isChannelSwitchOn() {
        return mChannelSwitchOn;
    }

    public int getWearDetectionStatus() {
        return mWearDetectionStatus;
    }

    public int getConnectionState() {
        return mConnectionState;
    }

    public String getAddress() {
        return mAddress;
    }

    /**
     * The DTO must be non-null, since every field is read from it. The channel switch flag is
     * worked out by EarphoneUtils, not read straight from a getter.
     */
    public ChannelSwitchVo(EarphoneDTO earphoneDTO) {
        this.mChannelSwitchOn = EarphoneUtils.isChannelSwitchOn(earphoneDTO);
        this.mWearDetectionStatus = earphoneDTO.getWearDetectionStatus();
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mAddress = earphoneDTO.getMacAddress();
    }
}
