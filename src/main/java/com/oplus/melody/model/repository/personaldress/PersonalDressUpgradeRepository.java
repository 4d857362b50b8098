package com.oplus.melody.model.repository.personaldress;

import androidx.lifecycle.MutableLiveData;

import com.oplus.melody.btsdk.api.data.UpgradeStateInfo;
import com.oplus.melody.common.util.LogUtil;

/**
 * The states of a tone file transfer to the earphones (events 1048585 start, 1048586 progress,
 * 1048587 finish), kept as ToneStateInfoDTO in toneStateLiveData (what message 17013 follows).
 * The finish also tells the dress repository that the transfer ended.
 */
public final class PersonalDressUpgradeRepository {
    private static final String TAG = "PersonalDressUpgradeRepository";

    public final MutableLiveData<ToneStateInfoDTO> toneStateLiveData = new MutableLiveData<>();

    public static final class Holder {
        private static final PersonalDressUpgradeRepository INSTANCE = new PersonalDressUpgradeRepository();

        public static PersonalDressUpgradeRepository getInstance() {
            return INSTANCE;
        }
    }

    public void onTransferStart(UpgradeStateInfo info) {
        publish(info);
    }

    public void onTransferProgress(UpgradeStateInfo info) {
        publish(info);
    }

    public void onTransferFinish(UpgradeStateInfo info) {
        publish(info);
        PersonalDressRepository.getInstance().onToneTransferFinished();
    }

    private void publish(UpgradeStateInfo info) {
        ToneStateInfoDTO state = new ToneStateInfoDTO(info.mAddress, info.mUpgradeState, info.mUpgradePercent, info.mUpgradeFinishStatus);
        LogUtil.d(TAG, "tone transfer " + state + ", mac: " + LogUtil.maskAddress(info.mAddress));
        toneStateLiveData.postValue(state);
    }
}
