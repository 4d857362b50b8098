package mydeviceagent

/** Passes whether the earphones can connect and whether they are busy to the agent. */
class HeadsetWearTask(
    private val agent: MyDeviceInterfaceAgent,
    private val address: String?,
    private val deviceConnectable: Boolean,
    private val deviceBusy: Boolean
) : Runnable {
    override fun run() {
        agent.syncHeadsetWear(address, deviceConnectable, deviceBusy)
    }
}
