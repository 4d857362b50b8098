/*
 * Queries a device config asynchronously and hands the result to a callback. The default callback
 * stores an AI summary state in AISummaryFeature.
 */
package com.oplus.melody.ui.component.detail.aisummary

import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneConfig
import com.oplus.melody.model.repository.earphone.EarphoneRepository
import com.oplus.melody.ui.base.BaseViewModel

class AISummaryViewModel : BaseViewModel() {

    /**
     * JvmOverloads gives Java callers a two-argument form that uses the default handler.
     */
    @JvmOverloads
    fun queryAiSummaryState(
        address: String,
        typoCode: Int,
        handleAiSummaryState: (EarphoneConfig?) -> Unit = { earphoneConfig ->
            val mac = earphoneConfig?.address
            val configTypoCode = earphoneConfig?.typoCode
            val subConfigs = earphoneConfig?.subConfigs
            (subConfigs?.takeIf { it.isNotEmpty() }?.getOrNull(0)?.configDatas?.takeIf { it.isNotEmpty() }?.getOrNull(0))?.let {
                LogUtil.i("AISummaryViewModel", "EarphoneConfig aiSummaryState, mac = $mac, typoCode = $configTypoCode, configValue = ${it.configValue}")
                AISummaryFeature.setAiSummaryState(mac, it.configValue.toInt())
            }
        }
    ) {
        // The throwable is ignored, so a failed query hands the handler a null config. The default
        // handler then does nothing.
        EarphoneRepository.getInstance().queryConfigAsync(typoCode, address)?.whenComplete { earphoneConfig, _ ->
            handleAiSummaryState(earphoneConfig)
        }
    }
}
