package app.ui.attrs3

import app.dispatch4.TaskDispatcher
import org.koin.core.module.Module

public object ConfigHolder {
    @JvmField
    val config: Module

    init {
        // Built once on first access. The module is passed to the dispatcher before it is
        // published as the config.
        val dispatcher = TaskDispatcher(28)
        val builder = Module()
        dispatcher.invoke(builder)
        config = builder
    }
}
