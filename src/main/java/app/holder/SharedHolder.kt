package app.holder

import app.config.ConfigBuilder
import app.dispatch4.SwitchFunction

object SharedHolder {
    @JvmField
    val sharedInstance: ConfigBuilder = run {
        val configure = SwitchFunction(10)
        val builder = ConfigBuilder(0)
        // Configuration runs before the builder is published as the shared instance.
        configure.invoke(builder)
        builder
    }
}
