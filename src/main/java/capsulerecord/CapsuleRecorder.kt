package capsulerecord

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * When a connect capsule was last shown for each address (elapsedRealtime), as the triangle
 * repository records it.
 */
class CapsuleRecorder {
    private val lastShown = ConcurrentHashMap<String, Long>()

    fun recordShow(address: String) {
        lastShown[address] = SystemClock.elapsedRealtime()
    }

    object Holder {
        @JvmField
        val INSTANCE = CapsuleRecorder()
    }
}
