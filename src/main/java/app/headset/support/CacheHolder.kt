package app.headset.support

import app.dispatch4.TaskDispatcher
import org.koin.core.module.Module

object CacheHolder {
    /**
     * The "spy" route table (TaskDispatcher 16), loaded with the app's other modules at start.
     */
    @JvmField
    val cache: Module = Module(false).apply {
        TaskDispatcher(16).invoke(this)
    }
}
