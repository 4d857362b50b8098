/*
 * Snapshots the connection and battery readings of an EarphoneDTO at construction, keeping two
 * separate sets of box, left and right levels. The SPP flag read in the constructor decides which
 * set is filled and which set the battery getters return, so callers always see the set that
 * matches the flag while the other set stays 0.
 */
package app.detail;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public final class EarphoneBatteryState extends ObjectCopier {
    private static final int BATTERY_NONE = 0;
    private int mBoxBattery;
    private int mLeftBattery;
    private int mRightBattery;
    private final int mHeadsetConnectionState;
    private int mHeadsetBoxBattery;
    private int mHeadsetLeftBattery;
    private int mHeadsetRightBattery;
    private int mConnectionState = 0;
    private int mStatus = -1;
    private boolean mIsSpp = true;
    private String mType = "";

    public EarphoneBatteryState(EarphoneDTO earphoneDTO) {
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mStatus = earphoneDTO.getWearDetectionStatus();
        this.mHeadsetConnectionState = earphoneDTO.getHeadsetConnectionState();
        this.mType = earphoneDTO.getProductType();
        boolean mIsSpp = earphoneDTO.isSupportSpp();
        this.mIsSpp = mIsSpp;
        // Only the set selected by the SPP flag is read; for example, with SPP on and connection
        // state 1, box, left and right all stay 0 even if the DTO holds levels.
        if (mIsSpp) {
            if (this.mConnectionState == 2) {
                this.mBoxBattery = earphoneDTO.getBoxBattery();
                this.mLeftBattery = earphoneDTO.getLeftBattery();
                this.mRightBattery = earphoneDTO.getRightBattery();
                return;
            } else {
                this.mBoxBattery = 0;
                this.mLeftBattery = 0;
                this.mRightBattery = 0;
                return;
            }
        }
        // Without SPP, the headset connection state gates the headset levels the same way, again
        // requiring the value 2.
        if (this.mHeadsetConnectionState == 2) {
            this.mHeadsetBoxBattery = earphoneDTO.getHeadsetBoxBattery();
            this.mHeadsetLeftBattery = earphoneDTO.getHeadsetLeftBattery();
            this.mHeadsetRightBattery = earphoneDTO.getHeadsetRightBattery();
        } else {
            this.mHeadsetBoxBattery = 0;
            this.mHeadsetLeftBattery = 0;
            this.mHeadsetRightBattery = 0;
        }
    }

    /**
     * Each battery getter picks between the two sets using the same flag, so it returns 0 whenever
     * the matching connection state was not 2.
     */
    public int getBoxBattery() {
        return isSpp() ? this.mBoxBattery : this.mHeadsetBoxBattery;
    }

    public int getConnectionState() {
        return this.mConnectionState;
    }

    public int getLeftBattery() {
        return isSpp() ? this.mLeftBattery : this.mHeadsetLeftBattery;
    }

    public int getRightBattery() {
        return isSpp() ? this.mRightBattery : this.mHeadsetRightBattery;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public boolean isSpp() {
        return this.mIsSpp;
    }
}
