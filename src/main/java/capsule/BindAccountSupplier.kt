package capsule

import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import mydeviceagent.MyDeviceInterfaceAgent
import process.RepositoryUtils
import java.util.function.Supplier

/**
 * Binds the earphones to the account (or unbinds them) at the device centre, with the device's
 * feature bits and linkage version. The device centre's bind request is not in the tree, so the
 * result is 1, as when the repository has no agent.
 */
class BindAccountSupplier(
    private val client: MyDeviceInterfaceAgent.Client,
    private val ssoid: String?,
    private val accountKey: String?,
    private val dto: EarphoneDTO?,
    private val deactivation: Boolean,
    private val deviceFeature: Int,
    private val linkageVersion: Int,
    private val fireAndForget: Boolean
) : Supplier<Int> {
    override fun get(): Int {
        LogUtil.debug(
            "MyDeviceInterfaceAgent",
            "bindOrUnbindAccount mBound:${client.mBound} deactivation:$deactivation feature:$deviceFeature " +
                "linkageVersion:$linkageVersion fireAndForget:$fireAndForget adr = ${LogUtil.maskAddress(dto?.getMacAddress())}"
        )
        RepositoryUtils.logUnsupported()
        return 1
    }
}
