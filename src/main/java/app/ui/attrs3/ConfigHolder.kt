package app.ui.attrs3

import app.dispatch4.TaskDispatcher
import config.ConfigBuilder

public object ConfigHolder {
    @JvmField
    val config: ConfigBuilder

    init {
        // Built once on first access. The builder is passed to the dispatcher before it is
        // published as the config.
        val dispatcher = TaskDispatcher(28)
        val builder = ConfigBuilder(0)
        dispatcher.invoke(builder)
        config = builder
    }
}
