/*
 * Holds the control guide's shared state: ear resources, guide config and pages, guide mode and
 * visibility, and the earphone address. loadGuide downloads the product's control package and
 * parses two configs from the same file into observable values. completeGuide hides the guide and
 * turns the earphone's WelleVel mode off through EarphoneRepository2.
 */
package com.oplus.melody.ui.component.control.guide

import androidx.lifecycle.MutableLiveData
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.ui.base.BaseViewModel
import app.wellevel.CommandStatus
import wellevel.EarResInfo
import app.wellevel.WelleVelConfig
import app.wellevel.GuidePageData
import java.io.File
import java.util.concurrent.CompletableFuture
import app.service.speech.ObservableValue
import app.download.DownloadRepository
import app.melody.ZipConfigUtils
import com.oplus.melody.common.util.LogUtil

class WelleVelViewModel : BaseViewModel() {
    @JvmField
    val earResData: ObservableValue<EarResInfo> = ObservableValue<EarResInfo>()
    @JvmField
    val guideInfoData: ObservableValue<WelleVelConfig> = ObservableValue<WelleVelConfig>()
    @JvmField
    var guideMode = 0
    @JvmField
    val guideModeData: MutableLiveData<Int> = MutableLiveData<Int>()
    /**
     * Stays null until setGuideVisible or completeGuide assigns it.
     */
    @JvmField
    var guideVisible: Boolean? = null
    @JvmField
    var guideFile: File? = null
    @JvmField
    val tag = "WelleVelViewModel"
    @JvmField
    val connectStateData: ObservableValue<GuidePageData> = ObservableValue<GuidePageData>()
    @JvmField
    var earMode = 0
    @JvmField
    val guideStepData: ObservableValue<CommandStatus> = ObservableValue<CommandStatus>()
    @JvmField
    var earphoneAddress: String? = null

    /**
     * Passes the repository's future through unchanged. completeGuide discards it.
     */
    fun setWelleVelMode2(address: String, enable: Boolean): CompletableFuture<SetCommandStatusDTO> {
        return EarphoneRepository2.getInstance().setWelleVelMode(address, enable)
    }

    fun setGuideVisible(visible: Boolean) {
        this.guideVisible = visible
    }

    /**
     * Loads the product's control resource (downloadControl) and publishes its config: the guide
     * pages (connectStateData) and the guide config (guideInfoData).
     */
    fun loadGuide(productId: String?, colorId: Int) {
        // A null productId means no download and no update.
        if (productId == null) {
            return
        }
        // The callback runs on whichever thread completes the download. Any result that is not a
        // File is ignored.
        DownloadRepository.getInstance().downloadControl(colorId, productId).thenAccept { file ->
            if (file is File) {
                guideFile = file
                // Both configs come from the same file. Pages are published first, so an observer
                // of guideInfoData already finds connectStateData set.
                connectStateData.updateValue(ZipConfigUtils.parseConfig(file, GuidePageData::class.java))
                guideInfoData.updateValue(ZipConfigUtils.parseConfig(file, WelleVelConfig::class.java))
            }
        }.exceptionally { th ->
            LogUtil.w(tag, "loadGuide failed: $th")
            null
        }
    }

    /** The last guide page is done: the earphone leaves guide mode. */
    fun completeGuide() {
        guideVisible = false
        // Without an address, the guide is only marked hidden.
        earphoneAddress?.let { setWelleVelMode2(it, false) }
    }
}
