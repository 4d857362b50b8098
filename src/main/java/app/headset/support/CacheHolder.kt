package app.headset.support

import app.dispatch4.TaskDispatcher
import config.ConfigBuilder

object CacheHolder {
    @JvmField
    val cache: ConfigBuilder = ConfigBuilder(0).apply {
        // Concurrency follows the processor count that TaskDispatcher reports.
        concurrency(TaskDispatcher.getAvailableProcessors())
    }
}
