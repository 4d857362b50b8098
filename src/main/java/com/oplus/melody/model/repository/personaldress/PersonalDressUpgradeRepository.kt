package com.oplus.melody.model.repository.personaldress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oplus.melody.btsdk.api.data.UpgradeStateInfo
import com.oplus.melody.common.util.LogUtil

/**
 * The transfer of a personal dress file to the earphones (the file-transfer events 1048585 to
 * 1048587 that HeadsetCoreService publishes): keeps the last state it was told, for whoever follows
 * [transferState].
 */
class PersonalDressUpgradeRepository private constructor() {
    private val state = MutableLiveData<UpgradeStateInfo>()

    val transferState: LiveData<UpgradeStateInfo>
        get() = state

    fun onTransferStart(info: UpgradeStateInfo) = update("onTransferStart", info)

    fun onTransferProgress(info: UpgradeStateInfo) = update("onTransferProgress", info)

    fun onTransferFinish(info: UpgradeStateInfo) = update("onTransferFinish", info)

    private fun update(event: String, info: UpgradeStateInfo) {
        LogUtil.d(TAG, "$event $info")
        state.postValue(info)
    }

    object Holder {
        private val INSTANCE = PersonalDressUpgradeRepository()

        @JvmStatic
        fun getInstance(): PersonalDressUpgradeRepository = INSTANCE
    }

    companion object {
        private const val TAG = "PersonalDressUpgradeRepository"
    }
}
