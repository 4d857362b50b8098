package app.image

/**
 * The key of a device's cover picture in the scan list's image map (ScanViewModel.mImageMap). The
 * resource server gives the list pictures per product (CoverImageInfoDO: productId and picture),
 * so every colour of a product has the product's picture.
 */
object ImageKey {
    @JvmStatic
    fun of(colorId: Int, productId: String): String = productId
}
