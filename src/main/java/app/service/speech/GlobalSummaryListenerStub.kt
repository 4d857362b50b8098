package app.service.speech

import summary.ipc.GlobalSummaryListener

class GlobalSummaryListenerStub(
    val summaryHelper: SummaryHelper,
) : GlobalSummaryListener.ListenerStub() {
    /**
     * Registers this stub under its descriptor, so a queryLocalInterface call in the same process
     * returns this object.
     */
    init {
        attachInterface(this, "com.oplus.summary.IGlobalSummaryListener")
    }
}
