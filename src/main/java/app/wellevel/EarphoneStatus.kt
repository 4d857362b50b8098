/*
 * Builds an earphone's connection and wear flags from an EarphoneDTO. A connectionState of 2 means
 * connected, and an ear status of 2 means that ear is worn. Wear-check support comes from the
 * whitelist config matched by product id and name. A connected device without wear check is
 * treated as worn in both ears.
 */
package app.wellevel

import app.melody.task.WhitelistRepository
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarStatusDTO
import com.oplus.melody.model.repository.earphone.EarphoneDTO

/**
 * 用來存放目前耳機佩戴問題的資訊類,
 */
class EarphoneStatus(
    earphoneDTO: EarphoneDTO,
): ObjectCopier(){

    var mSupportWearSupport = true
    var mConnected = false
    var mLeftEarWeared = false
    var mRightEarWeared = false

    init {
        mConnected = earphoneDTO.connectionState == 2//非断开标识
        val earStatusDTO: EarStatusDTO? = earphoneDTO.earStatus
        // A null earStatus leaves both ear flags false.
        mLeftEarWeared = earStatusDTO != null && earStatusDTO.leftStatus == 2//佩戴
        val earStatusDTO2: EarStatusDTO? = earphoneDTO.earStatus
        mRightEarWeared = earStatusDTO2 != null && earStatusDTO2.rightStatus == 2//佩戴
        val supportWearCheck = WhitelistUtils.supportsWearCheck(
            WhitelistRepository.getInstance().findConfig(earphoneDTO.productId, earphoneDTO.name)
        )
        // The masked MAC address is logged only when debug logging is on.
        if (!supportWearCheck && LogUtil.isDebugEnabled()) {
            LogUtil.debug(
                "UiEarphoneUtils",
                "isSupportWearCheck: dev not support wear check. " + LogUtil.maskSensitive(earphoneDTO.macAddress)
            )
        }
        mSupportWearSupport = supportWearCheck


        //如果沒有佩戴檢測能力，帶入是耳機已連接的狀態
        if (!mSupportWearSupport && this.mConnected) {
            mLeftEarWeared = true
            mRightEarWeared = true
        }


    }
}
