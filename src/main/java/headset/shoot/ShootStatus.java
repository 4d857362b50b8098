/*
 * Holds an earphone's connected, click-to-take-photo and sound-record flags, taken once from an
 * EarphoneDTO for the shoot page.
 */
package headset.shoot;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

public class ShootStatus extends ObjectCopier {
    private boolean mDeviceConnected;
    private boolean mSoundRecordOpened;
    private boolean mTakePhotoOpened;

    /**
     * Each flag is true only for one exact value, status 1 or connection state 2; any other value
     * reads as false.
     */
    public ShootStatus(EarphoneDTO earphoneDTO) {
        this.mTakePhotoOpened = earphoneDTO.getClickToTakePicStatus() == 1;
        this.mDeviceConnected = earphoneDTO.getConnectionState() == 2;
        this.mSoundRecordOpened = earphoneDTO.getHeadsetSoundRecordStatus() == 1;
    }

    public boolean isDeviceConnected() {
        return this.mDeviceConnected;
    }

    public boolean isSoundRecordOpened() {
        return this.mSoundRecordOpened;
    }

    public boolean isTakePhotoOpened() {
        return this.mTakePhotoOpened;
    }
}
