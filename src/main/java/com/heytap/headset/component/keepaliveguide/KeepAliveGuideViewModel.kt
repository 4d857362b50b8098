package com.heytap.headset.component.keepaliveguide

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.melody.PrivacyPreferences
import settings.guide.HelpConfig

/**
 * State of the keep-alive guide: the phone brands of the guide's resource config with their
 * setting steps, the brand chosen (saved in the settings), and the guide of that brand.
 */
class KeepAliveGuideViewModel : ViewModel() {
    /** Root directory of the guide's resources (images of the steps). */
    @JvmField
    var rootPath: String? = null

    /** Every brand of the config, in its order. */
    @JvmField
    val steps = ArrayList<HelpConfig.BrandConfig>()

    /** The brands the page offers. */
    val brandList = ArrayList<HelpConfig.BrandConfig>()

    /** The brand whose guide shows. */
    @JvmField
    var currentBrand: String = OTHER

    /** The brand picked in the choice dialog, saved by saveSelection. */
    @JvmField
    var selectedKey: String = PrivacyPreferences.getPreferences(PREFS).getString(KEY_BRAND, OTHER) ?: OTHER

    val guideInfo = MutableLiveData<HelpConfig.BrandConfig?>()

    /** Brand key to the name shown for it. */
    val brandNames = MutableLiveData<Map<String?, String>>()

    val allBrands: List<HelpConfig.BrandConfig>
        get() = steps

    /** Shows the guide of the current brand, or of "other" when the config has no such brand. */
    fun refresh() {
        guideInfo.value = brandList.firstOrNull { it.brand == currentBrand }
            ?: brandList.firstOrNull { it.brand == OTHER }
    }

    fun saveSelection() {
        PrivacyPreferences.getPreferences(PREFS).edit().putString(KEY_BRAND, selectedKey).apply()
    }

    /** The picked brand becomes the current one: saved, and its guide shown. */
    fun updateSelection() {
        saveSelection()
        currentBrand = selectedKey
        refresh()
    }

    companion object {
        private const val PREFS = "melody-model-settings"
        private const val KEY_BRAND = "keep_alive_guide_brand"
        const val OTHER = "other"
    }
}
