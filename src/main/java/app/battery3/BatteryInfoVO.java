/*
 * Snapshot of an EarphoneDTO's connection and battery state, taken once at construction. SPP
 * devices fill the plain box, left, right and charging fields. Other devices fill the headset*
 * fields, and the unused set keeps the Java defaults of 0 and false. The connection states, SPP
 * flag and type are final. The levels and charging flags are non-final but are assigned only in
 * the constructor.
 */
package app.battery3;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public final class BatteryInfoVO extends ObjectCopier {
    private static final int BATTERY_NONE = 0;
    private final int mConnectionState;
    private int mBoxBattery;
    private int mHeadsetBoxBattery;
    private int mLeftBattery;
    private int mHeadsetLeftBattery;
    private int mRightBattery;
    private int mHeadsetRightBattery;
    private boolean mIsBoxCharging;
    private boolean mIsLeftCharging;
    private boolean mIsRightCharging;
    private final boolean mIsSpp;
    private final int mHeadsetConnectionState;
    private final String mType;

    /**
     * Which DTO values are copied depends on isSupportSpp and one connection state. For example,
     * an SPP device with connection state 2 gets all six SPP values, while its headset levels stay
     * 0.
     */
    public BatteryInfoVO(EarphoneDTO earphoneDTO) {
        this.mConnectionState = earphoneDTO.getConnectionState();
        this.mHeadsetConnectionState = earphoneDTO.getHeadsetConnectionState();
        this.mType = earphoneDTO.getProductType();
        boolean isSupportSpp = earphoneDTO.isSupportSpp();
        this.mIsSpp = isSupportSpp;
        if (isSupportSpp) {
            if (this.mConnectionState == 2) {
                this.mBoxBattery = earphoneDTO.getBoxBattery();
                this.mLeftBattery = earphoneDTO.getLeftBattery();
                this.mRightBattery = earphoneDTO.getRightBattery();
                this.mIsBoxCharging = earphoneDTO.isBoxCharging();
                this.mIsLeftCharging = earphoneDTO.isLeftCharging();
                this.mIsRightCharging = earphoneDTO.isRightCharging();
                return;
            }
            // A non-2 SPP state stores zero levels, and the charging flags stay false by default.
            this.mBoxBattery = 0;
            this.mLeftBattery = 0;
            this.mRightBattery = 0;
            return;
        }
        if (this.mHeadsetConnectionState == 2) {
            this.mHeadsetBoxBattery = earphoneDTO.getHeadsetBoxBattery();
            this.mHeadsetLeftBattery = earphoneDTO.getHeadsetLeftBattery();
            this.mHeadsetRightBattery = earphoneDTO.getHeadsetRightBattery();
            return;
        }
        // The same applies to non-SPP devices whose headset state is not 2; there are no headset
        // charging fields at all.
        this.mHeadsetBoxBattery = 0;
        this.mHeadsetLeftBattery = 0;
        this.mHeadsetRightBattery = 0;
    }

    public int getBoxBattery() {
        return this.mBoxBattery;
    }

    public int getConnectionState() {
        return this.mConnectionState;
    }

    public int getHeadsetBoxBattery() {
        return this.mHeadsetBoxBattery;
    }

    public int getHeadsetConnectionState() {
        return this.mHeadsetConnectionState;
    }

    public int getHeadsetLeftBattery() {
        return this.mHeadsetLeftBattery;
    }

    public int getHeadsetRightBattery() {
        return this.mHeadsetRightBattery;
    }

    public boolean getIsBoxCharging() {
        return this.mIsBoxCharging;
    }

    public boolean getIsLeftCharging() {
        return this.mIsLeftCharging;
    }

    public boolean getIsRightCharging() {
        return this.mIsRightCharging;
    }

    public boolean getIsSpp() {
        return this.mIsSpp;
    }

    public int getLeftBattery() {
        return this.mLeftBattery;
    }

    public int getRightBattery() {
        return this.mRightBattery;
    }

    public String getType() {
        return this.mType;
    }
}
