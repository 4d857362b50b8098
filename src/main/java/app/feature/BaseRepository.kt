/*
 * Base for Handler callbacks keyed by an integer code. Subclasses must override handleMessage,
 * since this one throws the error ErrorFactory builds for 501. When a debug build or logging is
 * on, construction logs the class. For any code but -1, it logs only in the main process and also
 * increments the shared sCount.
 */
package app.feature

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import app.async.ErrorFactory
import process.ProcessUtils
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import java.util.concurrent.atomic.AtomicInteger

abstract class BaseRepository(
    @JvmField val code: Int,
) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        throw ErrorFactory.create(501, "Not yet implemented")
    }

    companion object {

        @JvmField
        val sCount = AtomicInteger(0)

    }

    init {
        if (LogUtil.isDebugBuild() || LogUtil.isLogEnabled()) {
            val context = AppContextHolder.context
            val mainProcess = TextUtils.equals(context.packageName, ProcessUtils.getProcessName(context))
            // Code -1 is logged in any process and never counted.
            if (code == -1) {
                LogUtil.verbose("BaseRepository", "<init> " + javaClass + " mainProcess=" + mainProcess)
            } else if (mainProcess) {
                // Counts repository instances created in the main process.
                val incrementAndGet = sCount.incrementAndGet()
                LogUtil.verbose("BaseRepository", "<init> code=$code count=$incrementAndGet of ${javaClass}")
            }
        }
    }
}
