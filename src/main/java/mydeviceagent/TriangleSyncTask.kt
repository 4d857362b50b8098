package mydeviceagent

import com.oplus.melody.btsdk.api.data.TriangleInfo

/**
 * One triangle sync for the agent: kind 1 passes the earphones' status (the flag: the buds'
 * status changed), any other kind sets them inactive (the flag: remove later on delete).
 */
class TriangleSyncTask(
    private val agent: MyDeviceInterfaceAgent,
    private val address: String?,
    private val triangleInfo: TriangleInfo?,
    private val flag: Boolean,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind == 1) {
            agent.syncEarphoneStatus(address, triangleInfo, flag)
        } else {
            agent.syncSetUnActive(address, triangleInfo, flag)
        }
    }
}
