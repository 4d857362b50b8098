package app.glide

import app.dispatch4.TaskDispatcher
import org.koin.core.module.Module

object GlobalConfig {
    val config: Module

    /**
     * Runs once, on first access. The module is fully declared before it is published as
     * config.
     */
    init {
        val configure = TaskDispatcher(26)
        val builder = Module(false)
        configure.invoke(builder)
        config = builder
    }
}
