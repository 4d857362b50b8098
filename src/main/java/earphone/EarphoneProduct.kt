/*
 * Holds one earphone's display data, with defaults for brand, type and image URL.
 */
package earphone

import com.oplus.melody.common.data.ObjectCopier

data class EarphoneProduct(
    var productName: String? = null,
    var productId: String? = null,
    var brandName: String = "OPPO",
    var earphoneType: String = "T1",
    var imageUrl: String = ""
) : ObjectCopier()
