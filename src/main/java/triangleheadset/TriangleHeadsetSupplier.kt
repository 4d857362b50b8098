package triangleheadset

import com.oplus.melody.common.util.LogUtil
import process.RepositoryUtils
import java.util.function.Supplier

/**
 * The headsets that the device centre lists for the triangle link (kind 2, the triangle
 * repository's supportTriangleHeadset). The device centre's list is not in the tree, so none are
 * known.
 */
class TriangleHeadsetSupplier(private val kind: Int) : Supplier<MutableList<String>> {
    override fun get(): MutableList<String> {
        LogUtil.debug("TriangleMyDeviceRepository", "getSupportTriangleHeadset kind=$kind")
        RepositoryUtils.logUnsupported()
        return ArrayList()
    }
}
