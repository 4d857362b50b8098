package app.service.speech

import android.os.Bundle
import summary.ipc.GlobalSummaryListener

class GlobalSummaryListenerStub(
    val summaryHelper: SummaryHelper,
) : GlobalSummaryListener.ListenerStub() {
    /** Told of each summary state change (state, type, extras) on the main thread; null: not listened to. */
    @JvmField
    var callback: ((Int, Int, Bundle?) -> Unit)? = null

    /**
     * Registers this stub under its descriptor, so a queryLocalInterface call in the same process
     * returns this object.
     */
    init {
        attachInterface(this, "com.oplus.summary.IGlobalSummaryListener")
    }
}
