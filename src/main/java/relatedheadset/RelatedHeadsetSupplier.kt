package relatedheadset

import com.oplus.melody.common.util.LogUtil
import process.RepositoryUtils
import java.util.function.Supplier

/**
 * The headsets that the device centre relates to this phone (kind 5, the triangle repository's
 * supportRelatedHeadset). The device centre's list is not in the tree, so none are known.
 */
class RelatedHeadsetSupplier(private val kind: Int) : Supplier<MutableList<String>> {
    override fun get(): MutableList<String> {
        LogUtil.debug("TriangleMyDeviceRepository", "getSupportRelatedHeadset kind=$kind")
        RepositoryUtils.logUnsupported()
        return ArrayList()
    }
}
