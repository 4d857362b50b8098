/*
 * Picks the spatial-audio guide text for a product from its whitelist config. The config's
 * spatialDescriptionType selects one of four string resources. A missing config, a missing
 * function or any other type falls back to the base string. The second method only forwards
 * non-null arguments to the first.
 */
package app.zendedex

import com.oplus.melody.R
import app.melody.task.WhitelistRepository
import com.oplus.melody.common.util.AppContextHolder

internal object SpatialDescriptionUtils {
    public fun getSpatialDescription(
        productId: String?,
        productName: String?
    ): String {
        val findConfig = WhitelistRepository.getInstance().findConfig(productId, productName)
        val spatialDescriptionType = findConfig?.function?.spatialDescriptionType
        val context = AppContextHolder.context
        var string: String? = null
        when (spatialDescriptionType) {
            1 -> string = context.getString(R.string.melody_ui_popup_guide_spatial_description)
            2 -> string = context.getString(R.string.melody_ui_popup_guide_spatial_description_v2)
            3 -> string = context.getString(R.string.melody_ui_popup_guide_spatial_description_v3)
            4 -> string = context.getString(R.string.melody_ui_popup_guide_spatial_description_v4)
        }
        // string stays null exactly when the type matched none of 1 to 4, which includes a null
        // type.
        if (string == null) {
            return context.getString(R.string.melody_ui_popup_guide_spatial_description)
        }
        return string
    }

    public fun getSpatialDescriptionByProduct(
        productId: String,
        productName: String
    ): String {
        return getSpatialDescription(productId, productName)
    }
}
