package app.glide

import app.dispatch4.TaskDispatcher
import config.ConfigBuilder

object GlobalConfig {
    val config: ConfigBuilder

    /**
     * Runs once, on first access. The builder is fully configured before it is published as
     * config.
     */
    init {
        val configure = TaskDispatcher(26)
        val builder = ConfigBuilder(0)
        configure.invoke(builder)
        config = builder
    }
}
