package com.oplus.melody.ui.component.detail.dropdetection

import Z.N_2
import Z.u_2
import app.async.LiveDataHelper
import fragment.callbacks.ReportLogger
import com.oplus.melody.model.repository.earphone.EarphoneRepository2

class DropDetectionViewModel(val address: String) : N_2() {

    /**
     * This is bound to the address given at construction, so another device needs a new model.
     */
    val deviceInfo: u_2<*> =
        LiveDataHelper.mapOnMain(
            EarphoneRepository2.getInstance().getEarphoneState(address),
            ReportLogger(7)
        )
}
