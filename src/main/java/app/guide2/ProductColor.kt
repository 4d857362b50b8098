/*
 * Pairs a product id with a color id, buildable straight from an earphone's own ids.
 */
package app.guide2

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

data class ProductColor(
    val productId: String,
    val colorId: Int
) : ObjectCopier() {
    constructor(earphone: EarphoneDTO) : this(
        productId = earphone.productId,
        colorId = earphone.colorId
    )
}
