package com.oplus.melody.ui.component.detail.dropdetection

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.async.LiveDataHelper
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository2

class DropDetectionViewModel(val address: String) : ViewModel() {

    /**
     * This is bound to the address given at construction, so another device needs a new model.
     * True while the earphone is connected (state 2): the drop-detection switch shows then.
     */
    val deviceInfo: LiveData<Boolean> =
        LiveDataHelper.mapOnMain(
            EarphoneRepository2.getInstance().getEarphoneState(address)
        ) { earphone: EarphoneDTO? -> earphone != null && earphone.connectionState == 2 }

    /** Turns the earphone's drop detection (safe-remind feature 22) on or off. */
    fun setDropDetectionEnableState(enabled: Boolean) {
        EarphoneRepository2.getInstance().setSafeRemindEnable(address, 22, enabled)
    }
}
